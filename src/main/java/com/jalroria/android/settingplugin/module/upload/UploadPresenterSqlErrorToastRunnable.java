/*
 * Shows a fixed SQL-error toast through the presenter's view, reached via the upload runnable
 * passed in.
 */
package com.jalroria.android.settingplugin.module.upload;

class UploadPresenterSqlErrorToastRunnable implements Runnable{
    final  UploadPresenterUploadRunnable parent;

    UploadPresenterSqlErrorToastRunnable(UploadPresenterUploadRunnable outer) {
        this.parent = outer;
    }

    @Override
    public void run() {
        this.parent.presenter.view.showToast("sql执行异常");
    }
}
