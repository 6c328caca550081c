package com.jalroria.android.settingplugin.module.mainmenu;

import app.report2.GeneralControlDto;

import java.util.List;

/**
 * Pairs a view that shows a list of GeneralControlDto entries with a presenter that loads them and
 * resolves server URLs.
 */
public interface SimpleSettingMenuFragmentContract {
    interface MenuView {
        void showMenu(List<GeneralControlDto> list);
    }

    interface MenuPresenter {
        void getFunctionData();

        /** 获取URL */
        void getURL();
    }
}
