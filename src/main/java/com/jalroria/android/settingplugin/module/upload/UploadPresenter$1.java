package com.jalroria.android.settingplugin.module.upload;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import com.jalroria.android.settinglibrary.upload.UploadUtils;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;

import java.util.List;

class UploadPresenter$1 implements Runnable{
    final  UploadPresenter this$0;
    final  String val$dataType;

    UploadPresenter$1(UploadPresenter presenter, String dataType) {
        this.this$0 = presenter;
        this.val$dataType = dataType;
    }

    @Override
    public void run() {
        GeneralControlDao dao = new GeneralControlDao();
        // The menu row for the upload function supplies the title; if it is missing the title
        // stays "".
        GeneralControlDto controlDto = dao.getMenuItem("FUNCTION_NAME", FUNCTION_TYPE.uploadData.toString());
        String title = "";
        if (controlDto != null) {
            title = controlDto.getData();
        }
        SettingDbHelper settingDB = new SettingDbHelper();
        // Defaults to "30" when not configured and is copied into preferences for readers that use
        // them.
        String CONNECT_TIME = settingDB.getConfigValue("CONNECT_TIME", "30");
        this.this$0.sharePreference.edit().putString("CONNECT_TIME",CONNECT_TIME).apply();


        final List dtos = dao.listMenuItems("3", this.val$dataType);
        // An empty list posts nothing, so the view keeps what it showed before.
        if (dtos.size() > 0) {
            this.this$0.getMainThread().post(new UploadPresenter$1$1(this, dtos, title));
        }
        UploadUtils.getUploadDtos();
    }
}
