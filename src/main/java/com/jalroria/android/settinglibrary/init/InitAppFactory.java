/*
 * Picks the app initialisation strategy from an InitType, either passed by the caller or read from
 * the INIT_TYPE setting through a new SettingDbHelper, and builds the result on that helper.
 */
package com.jalroria.android.settinglibrary.init;

import app.report2.SettingDbHelper;

import com.jalroria.android.settinglibrary.config.StateEnum;

public class InitAppFactory
{

    public static InitAppInterface createInitAppModle()
    {
        SettingDbHelper settingDbHelper = new SettingDbHelper();
        // valueOf throws unless the stored string exactly matches an InitType constant name.
        return createInitAppModle(settingDbHelper,StateEnum.InitType.valueOf(settingDbHelper.getConfigValue("INIT_TYPE","INIT_APP_DEFAULT")));
    }

    public static InitAppInterface createInitAppModle(SettingDbHelper dataManager, StateEnum.InitType initType)
    {
        InitAppInterface initAppInterface = null;
        // Only INIT_APP_DEFAULT is handled, and it gives an InitAppSql; any other type returns
        // null.
        switch (initType)
        {
            case INIT_APP_DEFAULT: //返回默认方式
                initAppInterface = new InitAppSql(dataManager);
                break;
            default: //默认
                break;
        }
        return initAppInterface;
    }
}
