/*
 * Holds one inflated function tile for SettingFunctionAdapter. It looks up the icon and name views
 * once at construction, so each later bind can set them directly without another findViewById.
 */
package com.jalroria.android.settingplugin.module.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;

class FunctionViewHolder extends RecyclerView.ViewHolder {
    final SettingFunctionAdapter adapter;
    ImageView icon;
    TextView name;

    public FunctionViewHolder(SettingFunctionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (ImageView) itemView.findViewById(R.id.icon_iv);
        name = (TextView) itemView.findViewById(R.id.name_tv);
    }
}
