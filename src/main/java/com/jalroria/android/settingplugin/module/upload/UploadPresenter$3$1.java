package com.jalroria.android.settingplugin.module.upload;

class UploadPresenter$3$1 implements Runnable{
    final  UploadPresenter$3 this$1;
    final  boolean val$connected;

    UploadPresenter$3$1(UploadPresenter$3 outer, boolean connected) {
        this.this$1 = outer;
        this.val$connected = connected;
    }

    @Override
    public void run() {
        // Reports reachability under the dto's display title.
        this.this$1.this$0.view.setNetState(this.this$1.val$dto.getUploadShowTitle(), this.val$connected);
    }
}
