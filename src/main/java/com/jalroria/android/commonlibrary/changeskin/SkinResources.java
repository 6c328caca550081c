/*
 * Resolves resources by name in one package's Resources, adding an optional suffix to every name.
 * Each getter turns the name into an id with getIdentifier and reads it, returning false, an empty
 * string, null or 0 when the resource is missing. getColor is the one getter that lets
 * NotFoundException reach its caller, and BACKGROUND relies on catching it.
 */
package com.jalroria.android.commonlibrary.changeskin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 皮肤资源管理类
 */
public class SkinResources {
	private Resources resources;
	private String packageName;
	private String skinSuffix;

	public SkinResources(Resources resources, String packageName, String skinSuffix) {
		this.resources = resources;
		this.packageName = packageName;
		// A null suffix is stored as empty, so withSuffix leaves names unchanged.
		if (skinSuffix == null) {
			skinSuffix = "";
		}
		this.skinSuffix = skinSuffix;
	}

	private String withSuffix(String skinName) {
		if (!TextUtils.isEmpty(skinSuffix)) {
			// Example: the suffix night turns bg_main into bg_main_night.
			skinName += "_" + skinSuffix;
		}
		return skinName;
	}

	// 根据name获取bool值
	public boolean getBoolean(String resourceName) {
		boolean colorInt = false;
		try {
			resourceName = withSuffix(resourceName);
			// getIdentifier returns 0 for an unknown name, and reading id 0 throws
			// NotFoundException, which is how a missing resource reaches the catch.
			int resId = resources.getIdentifier(resourceName, "bool",
					packageName);
			colorInt = resources.getBoolean(resId);
		} catch (Resources.NotFoundException e) {
			// skin包中没有这个资源
		}
		return colorInt;
	}

	/**
	 * 返回bool资源的字符串形式，资源不存在时返回空字符串
	 */
	public String getBooleanString(String resourceName) {
		String colorInt = "";
		try {
			resourceName = withSuffix(resourceName);
			int resId = resources.getIdentifier(resourceName, "bool",
					packageName);
			// Concatenation yields true or false, so an empty result can only mean the bool is
			// missing.
			colorInt = resources.getBoolean(resId) + "";
		} catch (Resources.NotFoundException e) {
			// skin包中没有这个资源
		}
		return colorInt;
	}

	// 根据 drawable name获取drawable对象
	public Drawable getDrawable(String resourceName) {
		Drawable colorInt = null;
		try {
			resourceName = withSuffix(resourceName);
			int resId = resources.getIdentifier(resourceName, "drawable",
					packageName);
			colorInt = resources.getDrawable(resId);
		} catch (Resources.NotFoundException e) {
			// skin包中没有这个资源
		}
		return colorInt;
	}

	// 根据name获取dimen
	public float getDimension(String resourceName) {
		float size = 0;
		try {
			resourceName = withSuffix(resourceName);
			int resId = resources.getIdentifier(resourceName, "dimen",
					packageName);
			// The value is in pixels. A dimen that really is 0 cannot be told apart from a missing
			// one.
			size = resources.getDimension(resId);
		} catch (Resources.NotFoundException e) {
			// skin包中没有这个资源
		}
		return size;
	}

	// 根据name获取string
	public String getString(String resourceName) {
		String colorInt = "";
		try {
			resourceName = withSuffix(resourceName);
			int resId = resources.getIdentifier(resourceName, "string",
					packageName);
			colorInt = resources.getString(resId);
		}  catch (Resources.NotFoundException e) {
			// skin包中没有这个资源
		}
		return colorInt;
	}

	// 根据 color name 获取颜色值
	public int getColor(String resourceName) throws Resources.NotFoundException {
		resourceName = withSuffix(resourceName);
		int resId = resources.getIdentifier(resourceName, "color", packageName);
		int colorInt = resources.getColor(resId);
		return colorInt;
	}

	// 根据 color name 获取颜色值
	public ColorStateList getColorStateList(String resourceName) {
		ColorStateList colorStateList = null;
		try {
			resourceName = withSuffix(resourceName);
			int resId = resources.getIdentifier(resourceName, "color", packageName);
			// A plain color resource also resolves here, as a list with a single state.
			colorStateList = resources.getColorStateList(resId);
		} catch (Resources.NotFoundException e) {
			// skin包中没有这个color
		}
		return colorStateList;
	}

}
