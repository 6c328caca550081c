/*
 * Carries the two strings that CheckAccessTask collected, the getApkVersion2 result and the latest
 * VERSION value, to view.showDeviceInfo, reaching the view through that task's presenter.
 */
package com.jalroria.android.settingplugin.module.loginphone;

class ShowDeviceInfoTask implements Runnable {
    final String deviceId;
    final String version;
    final CheckAccessTask checkAccessTask;

    ShowDeviceInfoTask(CheckAccessTask checkAccessTask, String deviceId, String version) {
        this.checkAccessTask = checkAccessTask;
        this.deviceId = deviceId;
        this.version = version;
    }

    public void run() {
        this.checkAccessTask.presenter.view.showDeviceInfo(this.deviceId, this.version);
    }
}
