/*
 * Holds the views of one community row. They are looked up once by id when the holder is built, so
 * binding avoids repeated findViewById calls; the holder also keeps the adapter that created it.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;

class CommunityViewHolder extends RecyclerView.ViewHolder {
    final CommunityAdapter adapter;
    TextView nameText;
    TextView codeText;
    CheckBox deleteCheckBox;

    public CommunityViewHolder(CommunityAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        deleteCheckBox = (CheckBox) itemView.findViewById(R.id.delete_cb);
        nameText = (TextView) itemView.findViewById(R.id.xqmc_tv);
        codeText = (TextView) itemView.findViewById(R.id.xqdm_tv);
    }
}
