/*
 * Posted after a code "4" reply has removed the restored database folder; when run, it only calls
 * view.showProgress.
 */
package com.jalroria.android.settingplugin.module.loginphone;

class ShowRestoredTask implements Runnable {
    final CheckAccessTask checkAccessTask;

    ShowRestoredTask(CheckAccessTask checkAccessTask) {
        this.checkAccessTask = checkAccessTask;
    }

    public void run() {
        this.checkAccessTask.presenter.view.showProgress();
    }
}
