/*
 * Receives the clicked announcement and its position from AnnounceAdapter.
 */
package com.jalroria.android.settingplugin.module.announcement;

interface OnAnnounceClickListener {
    void onItemClick(AnnounceItem item, int position);
}
