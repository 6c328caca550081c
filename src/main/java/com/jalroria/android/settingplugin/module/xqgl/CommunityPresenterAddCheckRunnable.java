package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;

import com.jalroria.android.commonlibrary.db.OperationLogger;

/**
 * Validation step of addCommunity. It stores nothing itself and only asks the callback to import.
 */
class CommunityPresenterAddCheckRunnable implements Runnable {
    final CommunityPresenter presenter;

    final String regionCode;

    final String regionName;

    final String communityCode;

    final String communityName;

    final ContentValues values;

    CommunityPresenterAddCheckRunnable(CommunityPresenter presenter, String regionCode, String regionName, String communityCode, String communityName, ContentValues values) {
        this.presenter = presenter;
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.communityCode = communityCode;
        this.communityName = communityName;
        this.values = values;
    }

    @Override
    public void run() {
        // validateCommunityInput yields "" on success. When StringUtils.isNotBlank accepts the result, the add is
        // logged as failed and the message is shown instead of importing. The ID is the region
        // code followed by the community code.
        String validateCommunityInput = presenter.validateCommunityInput(regionCode, regionName, communityCode, communityName);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(validateCommunityInput)) {
            OperationLogger.writeLogFromPrefs("新增小区", false, validateCommunityInput, "XQID:" + regionCode + communityCode);
            presenter.postToast(validateCommunityInput);
            return;
        }
        presenter.getMainThread().post(new CommunityPresenterImportRequestRunnable(this));
    }
}
