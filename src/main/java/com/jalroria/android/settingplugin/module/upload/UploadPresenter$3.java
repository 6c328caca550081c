package com.jalroria.android.settingplugin.module.upload;

import com.jalroria.android.settinglibrary.upload.UploadDTO;

import download.UrlChecker;

class UploadPresenter$3 implements Runnable{
    final  UploadPresenter this$0;
    final  UploadDTO val$dto;

    UploadPresenter$3(UploadPresenter presenter, UploadDTO dto) {
        this.this$0 = presenter;
        this.val$dto = dto;
    }

    @Override
    public void run() {
        String serverUrl = UploadPresenter$3.this.val$dto.getUrl();
        String port = UploadPresenter$3.this.val$dto.getPort();
        String serverContextPath = UploadPresenter$3.this.val$dto.getServerContextPath();
        // A context path starting with "/" supplies its own separator: "h", "8080", "app" or
        // "/app" both give "h:8080/app". An empty path gives "h:8080/".
        String url = serverUrl + ":" + port + "/" ;
        if( serverContextPath.startsWith("/")){
            url = serverUrl + ":" + port  ;
        }
        String testUrl = url + serverContextPath;
        // The blocking check runs here on the child thread; only the boolean goes to the main
        // thread.
        boolean connected = UrlChecker.check(testUrl);
        this.this$0.getMainThread().post(new UploadPresenter$3$1(this, connected));
    }
}
