/*
 * Keeps the app-wide text size choice and applies it to TextViews. The choice is a type string
 * held in static fields: "2" means middle, "3" means big and anything else means normal. init
 * loads it from preferences, setTextSizeType saves it, and checkTextSizeChanged compares it with
 * the stored value. Each applyTextSizeNNsp method names a family of three dimen resources and
 * passes them to setTextSizeFromDimens, which picks the one for the current type. Because the
 * state is static, every caller shares one setting.
 */
package com.jalroria.android.commonlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import app.storage.AppPaths;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;

/**************************************************************************
 * @ClassName: TextSizeManager
 * @Description: 管理字体大小的类
 ***************************************************************************/
public class TextSizeManager {
	
	/**
	 * Set by init. While it is null, applyTextSize falls back to SkinManager.appContext.
	 */
	public static Context appContext;
	
	/**
	 * Set only by setTextSizeType, so it stays empty until the size is first changed.
	 */
	public static String oldTextSizeType = "";//上一次的字体设置

	/**
	 * Any value other than "2" or "3" gives the normal size.
	 */
	public static String currentTextSizeType = "1";

	private static TextSizeManager instance;

	/**
	 * Created lazily on the first call.
	 */
	public static TextSizeManager getInstance() {
		if (instance == null) {
			instance = new TextSizeManager();
		}
		return instance;
	}

	/**
	 * 按提供的常规尺寸和中号、大号尺寸设置textView字体的尺寸
	 */
	private boolean setTextSizeFromDimens(View view, Context context, String commonRes, String middleRes, String bigRes) {
		boolean result = false;
		if (view != null && view instanceof TextView) {
			try {
				TextView textView = (TextView)view;
				// Resources are looked up by name. A missing name resolves to id 0,
				// getDimensionPixelSize then throws, and the catch leaves the view unchanged and
				// returns false. So all three names must exist, even though only one is used.
				int commonSize = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(commonRes, "dimen", context.getPackageName()));
				int middleSize = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(middleRes, "dimen", context.getPackageName()));
				int bigSize = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(bigRes, "dimen", context.getPackageName()));

				// The sizes are already in pixels, hence COMPLEX_UNIT_PX. For example, with type
				// "3" and a positive common_text_size_18sp_big, the big size is used; if that
				// resource is 0, the normal size is used instead.
				if ("2".equals(currentTextSizeType) && middleSize > 0) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleSize);
				} else if ("3".equals(currentTextSizeType) && bigSize > 0) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigSize);
				} else {
					if (commonSize > 0) {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonSize);
					}
				}
				// True means the three resources resolved, even if none was positive and nothing
				// changed.
				result = true;
			} catch (Exception e) {
				// 缺少尺寸资源时不改变字体
			}
		}
		return result;
	}

	public void init(Context context) {
		// A null context leaves the defaults untouched.
		if (context != null) {
			appContext = context;
			
			SharedPreferences sharedPre = AppPaths.getPreferences(context);

			// The default when nothing is stored is "1" on a pad or when no pad/phone check is
			// made, and "2" on a phone. oldTextSizeType is not touched here.
			if(SkinManager.isPad || (!SkinManager.judgePadOrPhone)){
			
				currentTextSizeType = sharedPre.getString(AppPaths.TEXT_SIZE_TYPE_KEY, "1");
			    
			}else{
			
				currentTextSizeType = sharedPre.getString(AppPaths.TEXT_SIZE_TYPE_KEY, "2");
			    
			}
            
		    Log.i("主题替换","init_currentTextSizeType(初始化，当前字体大小):"+currentTextSizeType);
			
		}
	}

	public void setTextSizeType(Context context, String textSizeType) {
		if (context != null) {
			SharedPreferences sharedPre = AppPaths.getPreferences(context);
			SharedPreferences.Editor editor = sharedPre.edit();
			
			// commit writes synchronously, so the value is stored before the static fields change.
			editor.putString(AppPaths.TEXT_SIZE_TYPE_KEY, textSizeType);
			editor.commit();
			// Keeps the previous type, so checkTextSizeChanged can still report a change after the
			// cached type already matches the stored one.
			oldTextSizeType = currentTextSizeType;
			currentTextSizeType = textSizeType;
		}
	}
	

	/**
	 * 自动应用label布局使用的字体大小，视需求可以添加其他字体类型
	 * @param tag：以对应的字号数字字符串来判断（从大到小，以sp数值为准）
	 */
	public void applyTextSize(View view, String tag) {
		// Views that are not TextViews are ignored, as are tags with no matching branch. Tags are
		// written like "18sp".
		if (view instanceof TextView) {
			Context context = appContext;
			if(context ==null){
				context = SkinManager.appContext;
			}
			if("27sp".equals(tag)){
				this.applyTextSize27sp(view, context);
			}
				
			if("25sp".equals(tag)){
				this.applyTextSize25sp(view, context);
				}
			

			if("23sp".equals(tag)){
				this.applyTextSize23sp(view, context);
				}
			
			if("21sp".equals(tag)){
				this.applyTextSize21sp(view, context);
				}

			if("18sp".equals(tag)){
				this.applyTextSize18sp(view, context);
				}
			if("16sp".equals(tag)){
				this.applyTextSize16sp(view, context);
				}
			if("15sp".equals(tag)){
				this.applyTextSize15sp(view, context);
				}
			if("21sp".equals(tag)){
				this.applyTextSize21sp(view, context);
				}
			if("14sp".equals(tag)){
				this.applyTextSize14sp(view, context);
				}

		}
	}

	/**
	 * 应用构建27号字体
	 */
	public boolean applyTextSize27sp(View view, Context context) {
		// Returns false when the view is not a TextView or one of the three dimen names is
		// missing.
		return setTextSizeFromDimens(view, context, "common_text_size_27sp", "common_text_size_27sp_middle", "common_text_size_27sp_big");
	}

	/**
	 * 检查当前使用的字号是否已改变
	 * @return true：字号已改变
	 */
	public boolean checkTextSizeChanged(Context context) {
		// A null context reports a change.
		boolean result = true;
		if (context != null) {
			SharedPreferences sharedPre = AppPaths.getPreferences(context);
			String newtype;
			
			// Uses the same defaults as init, so an unset preference compares equal to what init
			// loaded.
			if(SkinManager.isPad || (!SkinManager.judgePadOrPhone)){
				
				newtype = sharedPre.getString(AppPaths.TEXT_SIZE_TYPE_KEY, "1");
				
			}else{
				
				newtype = sharedPre.getString(AppPaths.TEXT_SIZE_TYPE_KEY, "2");
				
			}
            
		    Log.i("主题替换","checkCurrentTextSizeType_newtype(检测，当前记录字体设置):"+newtype);
		    Log.i("主题替换","checkCurrentTextSizeType_currentTextSizeType(检测，当前缓存字体设置):"+currentTextSizeType);
		    Log.i("主题替换","checkCurrentTextSizeType_oldTextSizeType(检测，上一次的字体设置):"+oldTextSizeType);
		    
			// A stored type that differs from the cache is adopted and reported as a change.
			// Otherwise the result is true only when the last explicit change moved away from a
			// different type. For example, after setTextSizeType("2") with a previous type of "1",
			// the stored and cached types are both "2" but old is "1", so the result is true.
			if(!currentTextSizeType.equals(newtype)){
				currentTextSizeType = newtype;
				result = true;
			}else{
				result =  StringUtils.isNotBlank(oldTextSizeType) && !oldTextSizeType.equals(currentTextSizeType);
			}
		}
		
		return result;
	}
	

	/**
	 * 应用构建25号字体
	 */
	public boolean applyTextSize25sp(View view, Context context) {
		return setTextSizeFromDimens(view, context, "common_text_size_25sp", "common_text_size_25sp_middle", "common_text_size_25sp_big");
	}

	
	/**
	 * 应用构建23号字体
	 */
	public boolean applyTextSize23sp(View view, Context context) {
		return setTextSizeFromDimens(view, context, "common_text_size_23sp", "common_text_size_23sp_middle", "common_text_size_23sp_big");
	}
	
	/**
	 * 应用构建21号字体
	 */
	public boolean applyTextSize21sp(View view, Context context) {
		return setTextSizeFromDimens(view, context, "common_text_size_21sp", "common_text_size_21sp_middle", "common_text_size_21sp_big");
	}
	
	/**
	 * 应用构建18号字体
	 */
	public boolean applyTextSize18sp(View view, Context context) {
		return setTextSizeFromDimens(view, context, "common_text_size_18sp", "common_text_size_18sp_middle", "common_text_size_18sp_big");
	}
	
	/**
	 * 应用构建16号字体
	 */
	public boolean applyTextSize16sp(View view, Context context) {
		return setTextSizeFromDimens(view, context, "common_text_size_16sp", "common_text_size_16sp_middle", "common_text_size_16sp_big");
	}
	
	
	/**
	 * 应用构建15号字体
	 */
	public boolean applyTextSize15sp(View view, Context context) {
		return setTextSizeFromDimens(view, context, "common_text_size_15sp", "common_text_size_15sp_middle", "common_text_size_15sp_big");
	}
	
	//14sp
	public boolean applyTextSize14sp(View view, Context context) {
		return setTextSizeFromDimens(view, context, "common_text_size_14sp", "common_text_size_14sp_middle", "common_text_size_14sp_big");
	}
}
