/*
 * Handles the delete button by routing to the fragment's confirmDelete. It goes there directly or
 * after a tip dialog whose positive action continues to it.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.DialogStyler;

/**
 * Handler for the delete button. The tip dialog is shown first unless StringUtils.isEmpty accepts deleteTip.
 */
class CommunityFragmentDeleteClickListener implements View.OnClickListener {
    final CommunityFragment fragment;

    CommunityFragmentDeleteClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Repeat clicks are dropped before any dialog opens.
        if (!ClickUtils.isRepeatClick(v)) {
            if (org.apache.commons.lang3.StringUtils.isEmpty(fragment.deleteTip)) {
                fragment.confirmDelete();
                return;
            }
            // deleteTip is rendered as HTML, so markup in the DELETE text shows as formatting.
            Spanned fromHtml = Html.fromHtml(fragment.deleteTip);
            // The callback holds this listener and reaches the fragment through its fragment
            // field.
            DialogStyler.showMessageDialogNoActivity(fragment.getActivity(), "提示", fromHtml, new CommunityFragmentDeleteTipCallback(this));
        }
    }
}
