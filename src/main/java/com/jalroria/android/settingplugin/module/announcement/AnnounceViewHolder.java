/*
 * Holds one announcement row's title, time, message and state views, looked up by id once so
 * AnnounceAdapter can bind them directly. It also keeps the adapter that created it.
 */
package com.jalroria.android.settingplugin.module.announcement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;

class AnnounceViewHolder extends RecyclerView.ViewHolder {
    final AnnounceAdapter adapter;

    TextView timeView;
    ImageView stateView;
    TextView titleView;
    TextView messageView;

    public AnnounceViewHolder(final AnnounceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.title_tv);
        timeView = itemView.findViewById(R.id.time_tv);
        messageView = itemView.findViewById(R.id.message_tv);
        stateView = itemView.findViewById(R.id.state_iv);

    }

}
