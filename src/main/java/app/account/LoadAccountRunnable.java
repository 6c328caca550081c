/*
 * Gathers the login map and the region values, then posts both through the presenter's
 * getMainThread for UiDataRunnable to pass to the view.
 */
package app.account;

import android.content.ContentValues;

import app.report2.SurveyAreaDao;
import setting.update.AccountInfo;

import java.util.Map;

class LoadAccountRunnable implements Runnable{
    final AccountModifierImpl presenter;

    LoadAccountRunnable(AccountModifierImpl accountModifier) {
        this.presenter = accountModifier;
    }

    @Override
    public void run() {
        Map userLoginInfo = AccountInfo.getLoginInfo();
        ContentValues regionInfo = SurveyAreaDao.queryUnselectedAreas();
        presenter.getMainThread().post(new UiDataRunnable(this,userLoginInfo,regionInfo));
    }
}
