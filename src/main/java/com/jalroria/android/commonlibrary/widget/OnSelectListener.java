/*
 * Row contract for ScrollTask: layout id, a one-time view lookup, then binding for each position.
 */
package com.jalroria.android.commonlibrary.widget;

import android.view.View;

/**
 * 用于匹配器的条目布局
 *
 */
public interface OnSelectListener {

    public int getLayoutId();

    public void initViews(View v);

    public void bindView(ScrollTask adapter, int position);
}
