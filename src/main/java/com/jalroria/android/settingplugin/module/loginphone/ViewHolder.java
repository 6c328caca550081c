/*
 * Keeps a row's value TextView, looked up once at inflation, so ItemSpinnerAdapter can rebind
 * recycled rows without searching the view again.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.view.View;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;

class ViewHolder {

    TextView valueView;
    final ItemSpinnerAdapter adapter;

    public ViewHolder(ItemSpinnerAdapter adapter, View convertView) {
        super();
        this.adapter = adapter;
        valueView = (TextView) convertView.findViewById(R.id.spinner_item_value);
    }
}
