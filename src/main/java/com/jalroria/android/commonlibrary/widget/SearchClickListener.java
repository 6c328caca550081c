/*
 * Click listener holding the ActionBarView it was built with; the final field is set once in the
 * package-private constructor.
 */
package com.jalroria.android.commonlibrary.widget;

import android.view.View;

/**
 * Sends every click to actionBarView.showSearch().
 */
class SearchClickListener implements View.OnClickListener {
    final ActionBarView actionBarView;

    SearchClickListener(ActionBarView sliderButtonUtil) {
        this.actionBarView = sliderButtonUtil;
    }

    @Override
    public void onClick(View view) {
        actionBarView.showSearch();
    }
}
