package com.jalroria.android.settingplugin.module.upload;

class UploadPresenter$4$1 implements Runnable{
    final  UploadPresenter$4 this$1;

    UploadPresenter$4$1(UploadPresenter$4 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        // Posted once per failing statement, so several failures give several toasts.
        this.this$1.this$0.view.showToast("sql执行异常");
    }
}
