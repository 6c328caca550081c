/*
 * Delivers a query result map to the presenter's view, taking the server name and DTO from the
 * query runnable that created it.
 */
package com.jalroria.android.settingplugin.module.upload;

import java.util.Map;

class UploadPresenterQueryResultRunnable implements Runnable{
    final  UploadPresenterQueryRunnable parent;
    final  Map resMap;

    UploadPresenterQueryResultRunnable(UploadPresenterQueryRunnable outer, Map resMap) {
        this.parent = outer;
        this.resMap = resMap;
    }

    @Override
    public void run() {
        this.parent.presenter.view.onQueryResult(this.parent.serverName, this.resMap, this.parent.dto);
    }
}
