/*
 * Holds the cut length, 12-character region code and district name from the region load, and
 * passes them to onResultReported when run on the main thread.
 */
package com.jalroria.android.settingplugin.module.xqgl;

class CommunityPresenterRegionResultRunnable implements Runnable {
    final String regionName;
    final String regionCode;
    final int code;
    final CommunityPresenter presenter;

    CommunityPresenterRegionResultRunnable(CommunityPresenter presenter, int code, String regionCode, String regionName) {
        this.presenter = presenter;
        this.code = code;
        this.regionCode = regionCode;
        this.regionName = regionName;
    }

    @Override
    public void run() {
        presenter.callback.onResultReported(code, regionCode, regionName);
    }
}
