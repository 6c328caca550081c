/*
 * Loads the upload screen's data on a background thread: the menu title for the upload function,
 * the configured connection timeout, and the menu items of the requested type, which are posted to
 * the main thread for display.
 */
package com.jalroria.android.settingplugin.module.upload;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import com.jalroria.android.settinglibrary.upload.UploadUtils;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;

import java.util.List;

class UploadPresenterLoadDataRunnable implements Runnable{
    final  UploadPresenter presenter;
    final  String dataType;

    UploadPresenterLoadDataRunnable(UploadPresenter presenter, String dataType) {
        this.presenter = presenter;
        this.dataType = dataType;
    }

    @Override
    public void run() {
        GeneralControlDao dao = new GeneralControlDao();
        GeneralControlDto controlDto = dao.getMenuItem("FUNCTION_NAME", FUNCTION_TYPE.uploadData.toString());
        String title = "";
        if (controlDto != null) {
            title = controlDto.getData();
        }
        SettingDbHelper settingDB = new SettingDbHelper();
        // CONNECT_TIME from the setting database, or "30" when unset, is copied into the
        // presenter's preferences.
        String CONNECT_TIME = settingDB.getConfigValue("CONNECT_TIME", "30");
        this.presenter.sharePreference.edit().putString("CONNECT_TIME",CONNECT_TIME).apply();


        final List dtos = dao.listMenuItems("3", this.dataType);
        // An empty list posts nothing, so the view stays as it was.
        if (dtos.size() > 0) {
            this.presenter.getMainThread().post(new UploadPresenterShowDataRunnable(this, dtos, title));
        }
        UploadUtils.getUploadDtos();
    }
}
