/*
 * Supplies one ViewPager page per picture name: each page is inflated fresh, added to the
 * container and returned as its own key, and destroyItem removes that same view. Pictures are
 * looked up by name through SkinManager, and a name with no drawable gets a page of text instead.
 */
package com.jalroria.android.commonlibrary.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;
import app.resource.IdRes;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;

import java.util.List;

/**
 * 
 * 引导面板的ViewPager适配器
 * 
 */
public class GuidePagerAdapter extends PagerAdapter {

	private Context context;

	private List<String> pictureNames;

	private LayoutInflater inflater;

	public GuidePagerAdapter(Context context, List<String> pictureNames) {
		this.context = context;
		this.pictureNames = pictureNames;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 页数
	 */
	@Override
	public int getCount() {
		return pictureNames.size();
	}

	/**
	 * 创建指定位置的页面，图片缺失时显示提示文字
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent because the page is attached explicitly by container.addView
		// below.
		View view = inflater.inflate(R.layout.common_guide_viewpage_item, null);
		ImageView imageView = (ImageView) view.findViewById(IdRes.guide_image);
		TextView tv = (TextView) view.findViewById(IdRes.guide_item_tv);
		tv.setVisibility(View.GONE);
		SkinManager skinManager = SkinManager.getInstance();
		Drawable drawable = skinManager.getSkinDrawable(pictureNames.get(position));
		// The image view is left empty and the text names the missing picture.
		if (drawable == null) {
			tv.setVisibility(View.VISIBLE);
			tv.setText("图片" + pictureNames.get(position) + "缺失");
		}
		else {
			imageView.setImageDrawable(drawable);
		}
		container.addView(view);
		return view;
	}

	/**
	 * 移除页面
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 判断页面视图是否与对象对应
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == object;
	}

}
