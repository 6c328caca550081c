/*
 * Main-thread half of UploadPresenterNetCheckRunnable: it carries only the boolean from the
 * blocking URL check and reads the dto and presenter through that parent to update the view.
 */
package com.jalroria.android.settingplugin.module.upload;

class UploadPresenterNetStateRunnable implements Runnable{
    final  UploadPresenterNetCheckRunnable parent;
    final  boolean connected;

    UploadPresenterNetStateRunnable(UploadPresenterNetCheckRunnable outer, boolean connected) {
        this.parent = outer;
        this.connected = connected;
    }

    @Override
    public void run() {
        // Reports reachability under the dto's display title.
        this.parent.presenter.view.setNetState(this.parent.dto.getUploadShowTitle(), this.connected);
    }
}
