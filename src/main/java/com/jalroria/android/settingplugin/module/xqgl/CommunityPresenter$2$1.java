package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;

/**
 * Main-thread half of queryCommunity. It hands the queried ContentValues to the callback
 * unchanged.
 */
class CommunityPresenter$2$1 implements Runnable {
    final CommunityPresenter$2 parent;
    final ContentValues values;

    CommunityPresenter$2$1(CommunityPresenter$2 parent, ContentValues contentValues) {
        this.parent = parent;
        this.values = contentValues;
    }

    @Override
    public void run() {
        parent.presenter.callback.onCommunityLoaded(values);
    }
}
