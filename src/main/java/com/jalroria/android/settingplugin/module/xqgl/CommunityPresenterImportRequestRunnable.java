/*
 * Posted on the main thread once the add check passes, it hands the validated codes, names and
 * values to onCommunityImportRequested.
 */
package com.jalroria.android.settingplugin.module.xqgl;

class CommunityPresenterImportRequestRunnable implements Runnable {
    final CommunityPresenterAddCheckRunnable parent;

    CommunityPresenterImportRequestRunnable(CommunityPresenterAddCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.presenter.callback.onCommunityImportRequested(parent.regionCode, parent.regionName, parent.communityCode, parent.communityName, parent.values);
    }
}
