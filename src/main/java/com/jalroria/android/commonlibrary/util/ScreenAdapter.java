/*
 * Rescales a context's display metrics so the shorter screen side spans designWidth dp, making dp-
 * and sp-based layouts match one design width on any screen. adjust applies this to each stored
 * context that is not null.
 */
package com.jalroria.android.commonlibrary.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenAdapter {

	/**
	 * The constructor always replaces 600 with its argument.
	 */
	private float designWidth=600f;
	private Application application;
	private Activity activity=null;
	
	public ScreenAdapter(Application application,float designWidth){
		this.application=application;
		this.designWidth=designWidth;
	}
	
	/**
	 * The width in pixels of the default display in its current orientation.
	 */
	public static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	private static void adjustDensity(Context context,float designWidth){
		//adjust density dynamically so that the shorter screen side spans designWidth dp
		Point point=new Point();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
		// The shorter side is used so the scale comes out the same in portrait and landscape.
		int screenWidth=point.x>point.y?point.y:point.x;
		
		// For example, a 1080x1920 screen with designWidth 600 gets density 1.8, scaledDensity 1.8
		// and densityDpi 288. Setting scaledDensity equal to density makes sp ignore the user's
		// font scale.
		context.getResources().getDisplayMetrics().density=screenWidth/designWidth;
		context.getResources().getDisplayMetrics().scaledDensity=screenWidth/designWidth;
		context.getResources().getDisplayMetrics().densityDpi=(int) (screenWidth/designWidth*160f);
	}
	
	public void adjust(){
		if(application!=null){
			adjustDensity(application, designWidth);
		}
		if(activity!=null){
			adjustDensity(activity, designWidth);
		}
	}
}
