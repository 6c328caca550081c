/*
 * Reads the logged-in region code and trims it to 12 characters. It then reports the REGIONCODE
 * cut length and the district name through the presenter's main-thread result.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import java.util.Map;

import setting.update.AccountInfo;
import app.report2.SettingDbHelper;
import app.report2.SurveyAreaDao;

/**
 * Runs on the child thread for loadRegion. Nothing is reported when the login info lacks a
 * "RegionCode" entry or StringUtils.isNotBlank rejects the code.
 */
class CommunityPresenterLoadRegionRunnable implements Runnable {
    final CommunityPresenter presenter;

    CommunityPresenterLoadRegionRunnable(CommunityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Map<String, String> loginInfo = AccountInfo.getLoginInfo();
        String regionCode = "";
        if (loginInfo != null && loginInfo.containsKey("RegionCode")) {
            regionCode = loginInfo.get("RegionCode");
        }
        if (org.apache.commons.lang3.StringUtils.isNotBlank(regionCode)) {
            // substring(0, 12) needs at least 12 characters; a shorter code throws here.
            String substring = regionCode.substring(0, 12);
            // configReader is created here, so validateCommunityInput can only run after this
            // runnable has.
            presenter.configReader = new SettingDbHelper();
            int num = presenter.configReader.getCutNum("DC_EXPLAIN", "REGIONCODE", 15);
            String districtName = SurveyAreaDao.queryDistrictName(presenter.context, substring);
            this.presenter.postResult(num, substring, districtName);
        }
    }
}
