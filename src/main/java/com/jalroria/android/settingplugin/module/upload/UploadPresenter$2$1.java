package com.jalroria.android.settingplugin.module.upload;

import java.util.Map;

class UploadPresenter$2$1 implements Runnable{
    final  UploadPresenter$2 this$1;
    final  Map val$resMap;

    UploadPresenter$2$1(UploadPresenter$2 outer, Map resMap) {
        this.this$1 = outer;
        this.val$resMap = resMap;
    }

    @Override
    public void run() {
        // Runs on the main thread and hands back the same server name and dto that were queried.
        this.this$1.this$0.view.onQueryResult(this.this$1.val$serverName, this.val$resMap, this.this$1.val$dto);
    }
}
