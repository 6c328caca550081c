/*
 * Builds the zd updater for a given type. The no-argument form asks for UPDATEZD, which gets an
 * UpdateZdSql backed by a new SettingDbHelper.
 */
package com.jalroria.android.settinglibrary.zd;

import app.report2.SettingDbHelper;

import com.jalroria.android.settinglibrary.config.StateEnum;

public class UpdateZdFactory {

    /**
     * 创建默认的制度管理
     */
    public static UpdateZdInterface createUpdateZdModle() {
        return createUpdateZdModle(StateEnum.UpdateZdType.UPDATEZD);
    }

    /**
     * 创建制度管理
     */
    public static UpdateZdInterface createUpdateZdModle(StateEnum.UpdateZdType zdType) {
        UpdateZdInterface updateZd = null;

        switch (zdType) {
            case UPDATEZD:
                updateZd = new UpdateZdSql(new SettingDbHelper());
                break;
        }

        // Null for any type other than UPDATEZD.
        return updateZd;
    }
}
