/*
 * Row events the adapter forwards with the row position: long press and checkbox change.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.widget.CheckBox;

interface ItemCallback {

    boolean isCheckable(int position);

    void onCheckChanged(CheckBox checkBox, int position);

}
