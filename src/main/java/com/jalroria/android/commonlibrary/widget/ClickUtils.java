/*
 * Suppresses repeated clicks by keeping the time of the last accepted click as a tag on the view
 * itself.
 */
package com.jalroria.android.commonlibrary.widget;

import android.util.Log;
import android.view.View;

import app.resource.IdRes;

public class ClickUtils {

    public static boolean isRepeatClick(View v) {
        return isRepeatClick(v, 1000);
    }

    /**
     * The tag changes only when a click is accepted, so the interval counts from that click. If a
     * click is accepted at 0 ms, a click at 600 ms returns true, and one at 1100 ms returns false
     * and becomes the new start.
     */
    public static boolean isRepeatClick(View v, long interval) {
        if (v == null) {
            throw new IllegalArgumentException("需要一个有效的 View 对象");
        }
        boolean result = false;
        Long lastClickTime = (Long) v.getTag(IdRes.repeat_click);
        Long currentTime = System.currentTimeMillis();
        
        Log.i("viewUtil", "the lastClick time is: " + lastClickTime);
        Log.i("viewUtil", "the currentClick time is: " + currentTime);
        
        if ((lastClickTime != null) && (currentTime - lastClickTime < interval)) {
            result = true;
        } else {
            result = false;
            v.setTag(IdRes.repeat_click, currentTime);
        }

        return result;
    }

}
