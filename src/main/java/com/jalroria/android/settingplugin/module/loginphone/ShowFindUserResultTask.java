/*
 * Delivers the FindUserTask outcome text to view.showResult, reaching the view through the
 * originating task's presenter field.
 */
package com.jalroria.android.settingplugin.module.loginphone;

class ShowFindUserResultTask implements Runnable {
    final String message;
    final FindUserTask findUserTask;

    ShowFindUserResultTask(FindUserTask findUserTask, String msg) {
        this.findUserTask = findUserTask;
        this.message = msg;
    }

    public void run() {
        this.findUserTask.presenter.view.showResult(this.message);
    }
}
