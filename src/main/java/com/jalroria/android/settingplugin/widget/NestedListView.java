/*
 * ListView that measures itself to the full height of all its rows instead of scrolling, so it can
 * sit inside a scrolling parent.
 */
package com.jalroria.android.settingplugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestedListView extends ListView {
    
    public NestedListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }
    
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, because its top two bits
        // carry the mode; AT_MOST lets the list sum its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }
}
