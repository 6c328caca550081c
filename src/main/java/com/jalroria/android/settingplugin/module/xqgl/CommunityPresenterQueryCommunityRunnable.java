/*
 * Looks up the details for a region and community code pair on the child thread, then posts the
 * result to the main thread, where onCommunityLoaded receives it.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;

import app.report2.SurveyAreaDao;

class CommunityPresenterQueryCommunityRunnable implements Runnable {
    final CommunityPresenter presenter;

    final String regionCode;

    final String communityCode;

    CommunityPresenterQueryCommunityRunnable(CommunityPresenter presenter, String regionCode, String communityCode) {
        this.presenter = presenter;
        this.regionCode = regionCode;
        this.communityCode = communityCode;
    }

    @Override
    public void run() {
        // The lookup result is passed on unchecked; this runnable does not inspect it before
        // posting.
        final ContentValues queryDistrictDetail = SurveyAreaDao.queryDistrictDetail(presenter.context, regionCode, communityCode);
        this.presenter.getMainThread().post(new CommunityPresenterCommunityLoadedRunnable(this, queryDistrictDetail));
    }
}
