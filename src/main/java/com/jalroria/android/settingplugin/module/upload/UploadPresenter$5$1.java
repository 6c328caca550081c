package com.jalroria.android.settingplugin.module.upload;

class UploadPresenter$5$1 implements Runnable{
    final  UploadPresenter$5 this$1;
    final  int val$step;

    UploadPresenter$5$1(UploadPresenter$5 outer, int step) {
        this.this$1 = outer;
        this.val$step = step;
    }

    @Override
    public void run() {
        // Shows count minus step, counting down toward zero.
        this.this$1.this$0.view.onProgress(this.this$1.val$count - this.val$step, "", this.this$1.val$tag);
    }
}
