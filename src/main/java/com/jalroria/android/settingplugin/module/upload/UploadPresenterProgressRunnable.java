/*
 * Carries one progress report to the presenter's view when run: a progress value plus ready-made
 * speed and time texts. All three are fixed when the runnable is constructed.
 */
package com.jalroria.android.settingplugin.module.upload;

class UploadPresenterProgressRunnable implements Runnable{
    final  UploadPresenterProgressListener parent;
    final  int progress;
    final  String strSpeed;
    final  String strTime;

    UploadPresenterProgressRunnable(UploadPresenterProgressListener outer, int progress, String strSpeed, String strTime) {
        this.parent = outer;
        this.progress = progress;
        this.strSpeed = strSpeed;
        this.strTime = strTime;
    }

    @Override
    public void run() {
        this.parent.presenter.view.onProgress(this.progress, this.strSpeed, this.strTime);
    }
}
