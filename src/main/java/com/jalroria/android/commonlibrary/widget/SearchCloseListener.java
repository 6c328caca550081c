/*
 * Static animation helpers: a window transition that slides the next screen in from the right, and
 * 100 ms rotations of a view between 0 and 90 degrees.
 */
package com.jalroria.android.commonlibrary.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.jalroria.android.settingplugin.R;

public class SearchCloseListener {

    public static void slideInFromRight(Activity activity) {
        // Must be called right after startActivity or finish for that transition to apply.
        activity.overridePendingTransition(R.anim.anim_from_right_in_window, R.anim.anim_fixed_in_window);
    }

    /**
     * view旋转效果
     */
    public static void rotateUp(View view) {
        ObjectAnimator oaanim = ObjectAnimator.ofFloat(view, "rotation", 0f, 90f);
        oaanim.setDuration(100);
        oaanim.start();
    }

    public static void rotateDown(View view) {
        ObjectAnimator oadownanim = ObjectAnimator.ofFloat(view, "rotation", 90f, 0f);
        oadownanim.setDuration(100);
        oadownanim.start();
    }
}
