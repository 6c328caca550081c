/*
 * A Button that keeps the name of the function it stands for and repaints itself through the
 * shared SkinManager instance. Callers set the skin tag with changeSkinTag before applySkin, as
 * RightViewUpdateDc does.
 */
package com.jalroria.android.settinglibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;

/**
 * 功能按钮：记录所属功能名，按皮肤标签换肤
 */
public class GeneralControlButton extends Button {

    /**
     * Set by callers from the menu row the button is built for.
     */
    private String functionName;

    public GeneralControlButton(Context context) {
        super(context);
    }

    public GeneralControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * 按当前皮肤标签应用皮肤
     */
    public void applySkin() {
        SkinManager.getInstance().applySkin(this);
    }
}
