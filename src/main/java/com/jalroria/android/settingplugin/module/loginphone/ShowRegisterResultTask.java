/*
 * Shows the RegisterTask outcome text through view.showResult, the same view method that the
 * find-password and find-user results use.
 */
package com.jalroria.android.settingplugin.module.loginphone;

class ShowRegisterResultTask implements Runnable {
    final String message;
    final RegisterTask registerTask;

    ShowRegisterResultTask(RegisterTask registerTask, String message) {
        this.registerTask = registerTask;
        this.message = message;
    }

    public void run() {
        this.registerTask.presenter.view.showResult(this.message);
    }
}
