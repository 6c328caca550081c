/*
 * Main-thread step of UploadPresenterBackToZeroRunnable's countdown, one posted per 20 ms tick; it
 * keeps only the step and reads count, tag and the view through that parent.
 */
package com.jalroria.android.settingplugin.module.upload;

class UploadPresenterCountdownStepRunnable implements Runnable{
    final  UploadPresenterBackToZeroRunnable parent;
    final  int step;

    UploadPresenterCountdownStepRunnable(UploadPresenterBackToZeroRunnable outer, int step) {
        this.parent = outer;
        this.step = step;
    }

    @Override
    public void run() {
        // Shows count minus step, counting down toward zero.
        this.parent.presenter.view.onProgress(this.parent.count - this.step, "", this.parent.tag);
    }
}
