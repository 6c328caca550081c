package com.jalroria.android.commonlibrary.widget;

import android.view.View;

/**
 * Sends every click to toastUtil.showSearch().
 */
class SearchClickListener implements View.OnClickListener {
    final ToastUtil toastUtil;

    SearchClickListener(ToastUtil sliderButtonUtil) {
        this.toastUtil = sliderButtonUtil;
    }

    @Override
    public void onClick(View view) {
        toastUtil.showSearch();
    }
}
