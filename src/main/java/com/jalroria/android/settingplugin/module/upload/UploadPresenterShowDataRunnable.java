/*
 * Hands a loaded list of upload DTOs and its title to the presenter's view, reaching the presenter
 * through the load runnable passed in.
 */
package com.jalroria.android.settingplugin.module.upload;

import java.util.List;

class UploadPresenterShowDataRunnable implements Runnable{
    final  UploadPresenterLoadDataRunnable parent;
    final  List dtos;
    final  String title;

    UploadPresenterShowDataRunnable(UploadPresenterLoadDataRunnable outer, List dtos, String title) {
        this.parent = outer;

        this.dtos = dtos;
        this.title = title;
    }

    @Override
    public void run() {
        this.parent.presenter.view.showUploadData(this.dtos, this.title);
    }
}
