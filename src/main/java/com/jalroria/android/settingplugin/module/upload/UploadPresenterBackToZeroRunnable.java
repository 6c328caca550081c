/*
 * Counts up from 1, one step every 20 ms on the background thread, and posts each step to the main
 * thread until count or 99 is reached. So count 5 posts steps 1 to 5, and count 0 posts nothing.
 */
package com.jalroria.android.settingplugin.module.upload;

class UploadPresenterBackToZeroRunnable implements Runnable{
    final  UploadPresenter presenter;
    final  int count;
    final  String tag;

    UploadPresenterBackToZeroRunnable(UploadPresenter presenter, int count, String tag) {
        this.presenter = presenter;
        this.count = count;
        this.tag = tag;
    }

    @Override
    public void run() {
        int step = 1;

        while(true) {
            while(step < 100) {
                try {
                    // An interrupt is only printed, and the counting carries on.
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (this.count - step < 0) {
                    return;
                }

                this.presenter.getMainThread().post(new UploadPresenterCountdownStepRunnable(this, step));
                ++step;
            }

            return;
        }
    }
}
