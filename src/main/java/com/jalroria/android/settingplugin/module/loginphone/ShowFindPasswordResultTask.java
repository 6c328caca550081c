/*
 * Shows the text that FindPasswordTask built, whether a success text, the server's message or the
 * parse-error text, through view.showResult, reaching the view through that task's presenter.
 */
package com.jalroria.android.settingplugin.module.loginphone;

class ShowFindPasswordResultTask implements Runnable {
    final String message;
    final FindPasswordTask findPasswordTask;

    ShowFindPasswordResultTask(FindPasswordTask findPasswordTask, String message) {
        this.findPasswordTask = findPasswordTask;
        this.message = message;
    }

    public void run() {
        this.findPasswordTask.presenter.view.showResult(this.message);
    }
}
