/*
 * Converts design sizes into pixel sizes for the current display. One method scales by the shorter
 * screen side against 720. Another takes a percentage of one screen side. getTextSizeLevel maps
 * five text-level codes onto fixed design sizes and scales them through the first method. Each
 * call reads fresh DisplayMetrics from the window manager.
 */
package app.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenAdapter {
    public static float getScaledSizeFor720(Context context, float originSize) {
        // scales a size designed for a screen whose shorter side is 720 pixels

        final DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        float scaledDensity = dm.scaledDensity;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        // Example: on a 1080x1920 screen in either orientation, initWidth is 1080, so an
        // originSize of 24 becomes 1080*24/720 = 36.
        int initWidth = ((widthPixels >= heightPixels) ? heightPixels : widthPixels);
        return ((float) initWidth * originSize) / 720.0f;
    }

    public static float getPercentSize(Context context, float originSize,
                                       boolean isWidth) {

        final DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int longes = 0;
        int shortes = 0;
        longes = dm.widthPixels;
        shortes = dm.heightPixels;

        // After this swap, longes holds the smaller dimension and shortes the larger, in either
        // orientation. Example: on 1080x1920 an originSize of 10 gives 108 when isWidth is true
        // and 192 otherwise.
        if (shortes < longes) {
            longes = dm.heightPixels;
            shortes = dm.widthPixels;
        }

        if (isWidth) {
            return ((float) longes * originSize) / 100.0f;
        } else {
            return ((float) shortes * originSize) / 100.0f;
        }
    }

    public static float getTextSizeLevel(Context context, String textLevel) {
        //字体等级，范围[0, 4]。0代表小号字体,4代表超大号字体
        float level = 24.0F;
        if ("0".equals(textLevel))//小号字体
        {
            level = getScaledSizeFor720(context, 24.0F);
        } else if ("1".equals(textLevel))//中号字体
        {
            level = getScaledSizeFor720(context, 32.0F);
        } else if ("2".equals(textLevel))//大号字体
        {
            level = getScaledSizeFor720(context, 48.0F);
        } else if ("3".equals(textLevel))//超大号字体
        {
            level = getScaledSizeFor720(context, 60.0F);
        } else if ("4".equals(textLevel))//超超大号字体
        {
            level = getScaledSizeFor720(context, 72.0F);
        }
        return level;
    }
}
