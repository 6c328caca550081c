/*
 * Delivers a community lookup result from the child thread to onCommunityLoaded on the main
 * thread, passing the values exactly as queryDistrictDetail returned them.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;

class CommunityPresenterCommunityLoadedRunnable implements Runnable {
    final CommunityPresenterQueryCommunityRunnable parent;
    final ContentValues values;

    CommunityPresenterCommunityLoadedRunnable(CommunityPresenterQueryCommunityRunnable parent, ContentValues contentValues) {
        this.parent = parent;
        this.values = contentValues;
    }

    @Override
    public void run() {
        parent.presenter.callback.onCommunityLoaded(values);
    }
}
