package com.jalroria.android.settingplugin.module.upload;

class UploadPresenter$5 implements Runnable{
    final  UploadPresenter this$0;
    final  int val$count;
    final  String val$tag;

    UploadPresenter$5(UploadPresenter presenter, int count, String tag) {
        this.this$0 = presenter;
        this.val$count = count;
        this.val$tag = tag;
    }

    @Override
    public void run() {
        // One step every 20 ms, at most 99 steps (about 2 s). Stops before count - step goes
        // negative: count 3 shows 2, 1, 0. An interrupted sleep is only logged and the loop
        // continues.
        int step = 1;

        while(true) {
            while(step < 100) {
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (this.val$count - step < 0) {
                    return;
                }

                this.this$0.getMainThread().post(new UploadPresenter$5$1(this, step));
                ++step;
            }

            return;
        }
    }
}
