package com.jalroria.android.settingplugin.module.upload;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jalroria.android.commonlibrary.widget.SearchCloseListener;

class UploadFragment$1 implements CompoundButton.OnCheckedChangeListener{
    final  UploadFragment this$0;
    final  ImageView val$view;

    UploadFragment$1(UploadFragment fragment,ImageView view) {
        this.this$0 = fragment;
        this.val$view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checked shows the config layout and expands the view. Unchecked uses GONE so the layout
        // takes no space, and collapses the view.
        if (isChecked) {
            this.this$0.configLayout.setVisibility(View.VISIBLE);
            SearchCloseListener.rotateUp(this.val$view);
        } else {
            this.this$0.configLayout.setVisibility(View.GONE);
            SearchCloseListener.rotateDown(this.val$view);
        }
    }
}
