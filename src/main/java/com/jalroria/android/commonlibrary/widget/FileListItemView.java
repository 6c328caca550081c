/*
 * Binds one row of a file list. It names the row layout, caches the title and checkbox views from
 * the inflated row, and on each bind fills them from the Bundle the adapter returns for that
 * position. initViews must run before bindView.
 */
package com.jalroria.android.commonlibrary.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;
import app.resource.IdRes;
import com.jalroria.android.commonlibrary.util.TextSizeManager;

public class FileListItemView implements OnSelectListener {
	/**
	 * These are the Bundle keys for each item's fields. bindView reads the name, checkable and
	 * checked entries.
	 */
	public static String KEY_NAME = "FIELD_NAME";
	public static String KEY_PATH = "FIELD_PATH";
	public static String KEY_ICON = "FIELD_ICON";
	public static String KEY_CHECKABLE = "FIELD_CHECKABLE";
	public static String KEY_CHECKED = "FIELD_CHECKED";
	public static String KEY_BGQ = "FIELD_BGQ";
	public static String KEY_XZQHDM = "FIELD_XZQHDM";
	
	private TextView titleView;
	private ImageView checkBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_openfile_listitem;
    }

    @Override
    public void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById( IdRes.title);
        checkBox = (ImageView)rootView.findViewById(IdRes.checkbox);
    }

    @Override
    public void bindView(ScrollTask adapter, int position) {
        Bundle item = adapter.getItemAt(position);
        String title = item.getString(KEY_NAME);
        titleView.setText(title);
        TextSizeManager.getInstance().applyTextSize21sp(titleView, adapter.getContext());
        // A missing checkable entry counts as false and hides the checkbox. Both branches set
        // visibility, so nothing from an earlier bind of these views carries over. The checked
        // state is shown as the ImageView's selected state.
        if(item.getBoolean(KEY_CHECKABLE, false)) {
        	boolean checked = item.getBoolean(KEY_CHECKED, false);
        	checkBox.setSelected(checked);
        	checkBox.setVisibility(View.VISIBLE);
        } else {
        	checkBox.setVisibility(View.GONE);
        }
    }

}
