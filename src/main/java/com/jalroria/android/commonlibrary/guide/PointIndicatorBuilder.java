/*
 * Adds one round indicator point per picture to a LinearLayout, the first enabled and the rest
 * disabled, so select_point_round can show the current page; a count of zero adds none.
 */
package com.jalroria.android.commonlibrary.guide;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalroria.android.settingplugin.R;

/**
 * 
 * 分页指示点生成器
 * 
 */
public class PointIndicatorBuilder {

	/**
	 * 根据图片数量添加指示点
	 * 
	 */
	public void addPoints(LinearLayout pointLayout, int pictureNameCount) {
		for (int indexPage = 0; indexPage < pictureNameCount; indexPage++) {
			ImageView imageView = new ImageView(pointLayout.getContext());
			imageView.setBackgroundResource(R.drawable.select_point_round);
			// LayoutParams sizes are pixels, so each point is 20x20 px with 25 px above and below.
			LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(20,
					20);
			linearLayout.topMargin = 25;
			linearLayout.bottomMargin = 25;
			if (indexPage == 0) {
				imageView.setEnabled(true);
			}
			else {
				imageView.setEnabled(false);
				// Only points after the first get a left margin, so spacing falls between points
				// and not before the first.
				linearLayout.leftMargin = 20;
			}
			imageView.setLayoutParams(linearLayout);
			pointLayout.addView(imageView);
		}
	}

}
