/*
 * Ties a checkable button to the fragment's configuration panel: when checked, the panel becomes
 * visible and the given icon rotates up; when unchecked, the panel is removed from the layout and
 * the icon rotates down.
 */
package com.jalroria.android.settingplugin.module.upload;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jalroria.android.commonlibrary.widget.SearchCloseListener;

class UploadFragmentConfigToggleListener implements CompoundButton.OnCheckedChangeListener{
    final  UploadFragment fragment;
    final  ImageView view;

    UploadFragmentConfigToggleListener(UploadFragment fragment,ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.fragment.configLayout.setVisibility(View.VISIBLE);
            SearchCloseListener.rotateUp(this.view);
        } else {
            this.fragment.configLayout.setVisibility(View.GONE);
            SearchCloseListener.rotateDown(this.view);
        }
    }
}
