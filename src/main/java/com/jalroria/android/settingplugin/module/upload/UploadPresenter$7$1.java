package com.jalroria.android.settingplugin.module.upload;

class UploadPresenter$7$1 implements Runnable{
    final  UploadPresenter$7 this$1;
    final  int val$progress;
    final  String val$strSpeed;
    final  String val$strTime;

    UploadPresenter$7$1(UploadPresenter$7 outer, int progress, String strSpeed, String strTime) {
        this.this$1 = outer;
        this.val$progress = progress;
        this.val$strSpeed = strSpeed;
        this.val$strTime = strTime;
    }

    @Override
    public void run() {
        // Passes the speed and remaining-time text in the slots that backToZero fills with "" and
        // the tag.
        this.this$1.this$0.view.onProgress(this.val$progress, this.val$strSpeed, this.val$strTime);
    }
}
