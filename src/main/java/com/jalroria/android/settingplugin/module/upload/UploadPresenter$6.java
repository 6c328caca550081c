package com.jalroria.android.settingplugin.module.upload;

class UploadPresenter$6 implements Runnable{
    final  UploadPresenter this$0;
    final  String val$content;
    final  String val$type;

    UploadPresenter$6(UploadPresenter presenter, String type, String content) {
        this.this$0 = presenter;
        this.val$type = type;
        this.val$content = content;
    }

    @Override
    public void run() {
        // Runs on the main thread; type is "1" on the success path and "" for failure and progress
        // messages.
        this.this$0.view.onUploadResult(this.val$type, this.val$content);
    }
}
