/*
 * Keeps one static Toast with a custom layout found by resource name. The toast is rebuilt only
 * when a different Context is passed, and otherwise just has its text replaced. The last duration
 * is stored so the two-argument show reuses it. Its starting value of 0 equals Toast.LENGTH_SHORT.
 * All of this state is static and shared by every caller.
 */
package com.jalroria.android.commonlibrary.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.display.DeviceInfo;
import app.resource.DimenRes;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import org.apache.commons.lang3.StringUtils;

/**
 * Toast工具
 */
public class ToastUtils {
	 /**
     * 上一个执行的Toast
     */
	private static Toast toast = null;
	private static View view = null;
	private static Context context = null;
	private static int lastDuration = 0;

	/**
	 * The base size comes from the TextView, or else from the 21sp dimension read through the
	 * context cached by makeToast, so that case needs an earlier makeToast call. A size of zero or
	 * more overrides it, and -1 keeps it. The returned width comes from
	 * DeviceInfo.measureTextWidth.
	 */
	public static int measureTextWidth(View view, String text, float size) {
		int textSize;
		if(view != null && view instanceof TextView) {
			textSize = (int)((TextView)view).getTextSize();
		} else {
			textSize = (int)context.getResources().getDimension(DimenRes.common_text_size_21sp);
		}
		
		if(size >= 0) {
			textSize = (int)size;
		}
		
		Rect bounds = new Rect();
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		textSize = DeviceInfo.measureTextWidth(textSize, text);
		return textSize;
	}
	
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        // getIdentifier returns 0 for a name it cannot find. If the inflated layout has no such
        // TextView, the toast keeps the default view from makeText.
        if(toast == null || ToastUtils.context == null || !ToastUtils.context.equals(context)) {
        	ToastUtils.context = context;
        	toast = Toast.makeText(context, text, duration);
        	int layoutId = context.getResources().getIdentifier("common_toast_tv", "layout", context.getPackageName());
        	int childTextViewId = context.getResources().getIdentifier("common_toast_textview", "id", context.getPackageName());
        	view = LayoutInflater.from(context).inflate(layoutId, null);
        	TextView childTextView = (TextView)view.findViewById(childTextViewId);
        	if(view != null && childTextView != null) {
        		childTextView.setText(text);
        		TextSizeManager.getInstance().applyTextSize21sp(childTextView, context);
        		toast.setView(view);
        	}
        } else {
        	updateToastText(toast, text, context);
        }
        
        // A new toast is already built with the given duration, so setDuration is needed only when
        // a reused toast must change from lastDuration.
        if(lastDuration != duration) {
        	lastDuration = duration;
        	toast.setDuration(duration);
        }
        return toast;
    }
    
    public static void show(Context context, String text) {
    	show(context, text, lastDuration);
    }
    
    public static void show(Context context, String text, int duration) {
    	toast = makeToast(context, text, duration);
		toast.show();
    }
    
    /**
     * 更新字符串
     * @param toast
     * @param text
     * @param context
     */
    public static void updateToastText(Toast toast, CharSequence text, Context context) {
    	// When the view has the text view, the 21sp size is reapplied, the layout params are set
    	// to match parent width, and the text is replaced.
    	View toastView = toast.getView();
    	int childTextViewId = context.getResources().getIdentifier("common_toast_textview", "id", context.getPackageName());
    	TextView childTextView = (TextView)toastView.findViewById(childTextViewId);
    	// When StringUtils.isNotBlank(text) is false, the toast is left unchanged.
    	if(childTextView != null && StringUtils.isNotBlank(text)) {
    		TextSizeManager.getInstance().applyTextSize21sp(childTextView, context);
    		int fixWidth =  measureTextWidth(childTextView, text.toString(), -1);
    		fixWidth = fixWidth + childTextView.getPaddingLeft() + childTextView.getPaddingRight() +5;
    		childTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    		childTextView.setText(text);
    	} else if(StringUtils.isNotBlank(text)){
    		int layoutId = context.getResources().getIdentifier("common_toast_tv", "layout", context.getPackageName());
    		int childTextViewId1 = context.getResources().getIdentifier("common_toast_textview", "id", context.getPackageName());
    		View view = LayoutInflater.from(context).inflate(layoutId, null);
    		if(view != null && view.findViewById(childTextViewId1) != null) {
    			TextView childTextView1 = (TextView)view.findViewById(childTextViewId1);
    			childTextView1.setText(text);
        		TextSizeManager.getInstance().applyTextSize21sp(childTextView1, context);
        		ToastUtils.toast.setView(view);
    		} else {
    			toast.setText(text);
    		}
    		
    	}
    }
    
}
