/*
 * Checks on a background thread whether the upload server answers, then posts the boolean result
 * to the main thread.
 */
package com.jalroria.android.settingplugin.module.upload;

import com.jalroria.android.settinglibrary.upload.UploadDTO;

import download.UrlChecker;

class UploadPresenterNetCheckRunnable implements Runnable{
    final  UploadPresenter presenter;
    final  UploadDTO dto;

    UploadPresenterNetCheckRunnable(UploadPresenter presenter, UploadDTO dto) {
        this.presenter = presenter;
        this.dto = dto;
    }

    @Override
    public void run() {
        String serverUrl = UploadPresenterNetCheckRunnable.this.dto.getUrl();
        String port = UploadPresenterNetCheckRunnable.this.dto.getPort();
        String serverContextPath = UploadPresenterNetCheckRunnable.this.dto.getServerContextPath();
        String url = serverUrl + ":" + port + "/" ;
        if( serverContextPath.startsWith("/")){
            url = serverUrl + ":" + port  ;
        }
        String testUrl = url + serverContextPath;
        boolean connected = UrlChecker.check(testUrl);
        this.presenter.getMainThread().post(new UploadPresenterNetStateRunnable(this, connected));
    }
}
