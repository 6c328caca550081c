package com.jalroria.android.settingplugin.module.xqgl;

import android.widget.CheckBox;

interface ItemCallback {

    boolean isCheckable(int position);

    /**
     * checkBox is null when the adapter reports a long press.
     */
    void onCheckChanged(CheckBox checkBox, int position);

}
