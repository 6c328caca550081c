package app.account;

import android.content.ContentValues;

import java.util.Map;

/**
 * Hands the loaded login map and region values to the view, login data first. In phone mode
 * showRegionInfo does nothing, so the two calls never write the same field.
 */
class UiDataRunnable implements Runnable{
    final LoadAccountRunnable outerClass;
    final Map map;
    final ContentValues values;


    UiDataRunnable(LoadAccountRunnable loadAccountRunnable, Map userLoginInfo, ContentValues regionInfo) {
        outerClass = loadAccountRunnable;
        map = userLoginInfo;
        values = regionInfo;
    }

    @Override
    public void run() {
        outerClass.presenter.view.showAccount(map);
        outerClass.presenter.view.showRegionInfo(values);
    }
}
