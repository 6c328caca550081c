/*
 * Builds drawables from images in assets or on external storage, scaling each bitmap with
 * BitmapScaler. createCheckedSelector derives a checked image name from the normal name and loads
 * that image from a file path or from assets. When skinning is enabled, it prefers the skin
 * context's asset of the same name. It then wraps the image in a StateListDrawable. Asset read
 * errors are logged and give null.
 */
package com.jalroria.android.settingplugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.log.LogHelper;
import app.display.BitmapScaler;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil {

	/**
	 * 读取asset的图片文件，返回Drawable对象
	 */
	public static Drawable loadAssetDrawable(Context context, String imgPath) {
		Drawable d = null;
		// A null path returns null without opening assets; try-with-resources closes the stream on
		// both success and failure.
		if (imgPath != null) {
			try (InputStream input = context.getAssets().open(imgPath)) {
				Bitmap bm = BitmapFactory.decodeStream(input);
				bm = BitmapScaler.scaleBitmap(bm, context);// 适配不同的分辨率
				d = new BitmapDrawable(context.getResources(), bm);
			} catch (IOException e) {
				LogHelper
						.logError("图片未找到", "FileNotFoundException" + ":"
								+ imgPath);
			}
		}
		return d;
	}

	/**
	 * 加载图片的check状态
	 * @param contains 上下文
	 * @param subDir 目录
	 * @param flag 是否路径读取
	 * @return Drawable
     */
	public static StateListDrawable createCheckedSelector(Context contains, String imgNormal, String subDir, boolean flag) {
		String imgChecked = "";
		Drawable dNormal;

		// Returns null whenever imgNormal is blank.
		if (StringUtils.isBlank(imgNormal)) {
			return null;
		}
		try {
			// For example, "btn_home_normal.png" gives "btn_home_checked.png" and "home" gives
			// "home_checked.png". A name with no underscore but with an extension, such as
			// "home.png", gives "home.png_checked.png".
			if(imgNormal.contains("_")) {
				// 去掉最后一个下划线及其后的部分，再拼接_checked.png
				imgChecked = imgNormal.substring(0, imgNormal
						.lastIndexOf("_"))
						+ "_checked.png";
			} else {
				imgChecked = imgNormal
						+ "_checked.png";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// When flag is true the image is read from external storage as sdPath/subDir/name; when
		// false it is read from the asset subDir/name.
		if(flag){
			dNormal = loadFileDrawable(contains, sdPath+"/"+subDir+"/"+imgChecked);
		}else{
			dNormal = loadAssetDrawable(contains, subDir
					+ "/" + imgChecked);
			// With skinning on, an asset of the same name from the skin context replaces the
			// default when it loads; errors in that lookup keep the default.
			if(SkinManager.skinEnabled) {
                try {					
                	Drawable temp = loadAssetDrawable(SkinManager.appContext,
    						subDir + "/" + imgChecked);
                	if (temp != null) {
    					dNormal = temp;
    				} 
				} catch (Exception e) {
					
				}
			}
		}

		if (dNormal == null) {
			return null;
		} else {
			if(flag){
				StateListDrawable selector = new StateListDrawable();
				// An empty state set matches every state, so the selector shows this one drawable
				// in all states.
				selector.addState(new int[] {}, dNormal);
					
	        		return selector;
	        	
			}else{
					StateListDrawable selector = new StateListDrawable();
		                selector.addState(new int[] {}, dNormal);
		                return selector;

			}
		}
	}

	
	/**
	 * 读取SD卡上的图片文件，返回Drawable对象
	 */
	public static Drawable loadFileDrawable(Context context, String imgPath) {
		Drawable drawable = null;
		// A null path returns null. An exception during decoding or scaling is printed and also
		// gives null, because the drawable is assigned only after both steps succeed.
		if (imgPath != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
				bitmap = BitmapScaler.scaleBitmap(bitmap, context);// 适配不同的分辨率
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}

}
