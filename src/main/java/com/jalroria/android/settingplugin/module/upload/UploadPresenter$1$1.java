package com.jalroria.android.settingplugin.module.upload;

import java.util.List;

class UploadPresenter$1$1 implements Runnable{
    final  UploadPresenter$1 this$1;
    final  List val$dtos;
    final  String val$title;

    UploadPresenter$1$1(UploadPresenter$1 outer, List dtos, String title) {
        this.this$1 = outer;

        this.val$dtos = dtos;
        this.val$title = title;
    }

    @Override
    public void run() {
        // Runs on the main thread; the title is empty when no menu row was found.
        this.this$1.this$0.view.showUploadData(this.val$dtos, this.val$title);
    }
}
