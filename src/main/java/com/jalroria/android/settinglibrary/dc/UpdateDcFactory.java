/*
 * Maps an update type to an UpdateDcInterface implementation, and the no-argument overload picks
 * the CSV type. Only CSV_UPDATE_DCTYPE is handled; any other value returns null, so callers must
 * check the result.
 */
package com.jalroria.android.settinglibrary.dc;

import app.report2.SettingDbHelper;

import com.jalroria.android.settinglibrary.config.StateEnum;

public class UpdateDcFactory {

    /**
     * 创建默认的底册管理
     */
    public static UpdateDcInterface createUpdateModle() {
        return createUpdateModle(StateEnum.UpdateDcType.CSV_UPDATE_DCTYPE);
    }

    /**
     * 创建底册管理
     */
    public static UpdateDcInterface createUpdateModle(StateEnum.UpdateDcType dtType) {
        UpdateDcInterface updateDc = null;


        switch (dtType) {
            case CSV_UPDATE_DCTYPE:
                // Each call builds a new SettingDbHelper for the new updater.
                updateDc = new UpdateDcForCsvSql(new SettingDbHelper());
                break;
        }

        return updateDc;
    }
}
