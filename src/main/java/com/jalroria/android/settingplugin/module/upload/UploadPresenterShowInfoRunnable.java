/*
 * Passes one upload result, its type and content text, to the presenter's view; both values are
 * fixed when the runnable is constructed.
 */
package com.jalroria.android.settingplugin.module.upload;

class UploadPresenterShowInfoRunnable implements Runnable{
    final  UploadPresenter presenter;
    final  String content;
    final  String type;

    UploadPresenterShowInfoRunnable(UploadPresenter presenter, String type, String content) {
        this.presenter = presenter;
        this.type = type;
        this.content = content;
    }

    @Override
    public void run() {
        this.presenter.view.onUploadResult(this.type, this.content);
    }
}
