/*
 * Static helpers that report facts about the device and its display, for layout and
 * identification. Density and dp conversion read the context's DisplayMetrics. Screen size needs
 * an Activity's window manager. The model, brand and OS version come from Build. The identifiers
 * come from Settings.System and from a sysfs file read by a shell command. When the public debug
 * flag is set, density and screen size are logged as warnings through LogHelper.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Display;

import com.jalroria.android.commonlibrary.log.LogHelper;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 终端设备信息
 *
 */
public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    public static boolean debug = false;

    public static int flags = 0;

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (debug) {
            LogHelper.logWarn(DeviceInfo.class.getName(), "density=" + density);
        }
        return density;
    }

    /**
     * measure text width
     *
     * @param fontSize fontSize
     * @param text     text
     */
    public static int measureTextWidth(float fontSize, String text) {
        Paint TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TextPaint.setTextSize(fontSize);
        // Measures with an anti-aliased Paint at the given size and truncates the float width
        // toward zero.
        int width = (int) TextPaint.measureText(text);
        return width;
    }

    /**
     * 获取像素
     *
     * @param dp      dpi
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 7dp at density 1.5
        // is 10.5, plus 0.5 gives 11.0.
        float px = (dp * getDensity(context)) + 0.5F;
        int pxint = 0;
        if (String.valueOf(px).split(".").length > 1) {
            if (Integer.parseInt(String.valueOf(px).split(".")[1]) > 0) {
                pxint = (int) px + 1;
            }
        } else {
            pxint = (int) px;
        }
        return pxint;
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        return version;
    }

    /**
     * 获取机型
     */
    public static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    /**
     * 获取屏幕的长度和宽度
     *
     * @return 返回长度为2的int数组，0为屏幕宽度，1为屏幕高度
     */
    public static int[] getScreenSize(Context context) {
        Display display = null;
        // The Display comes from the window manager of an Activity context. FragmentActivity is
        // tested first, although it is itself an Activity.
        if (context instanceof FragmentActivity) {
            display = ((FragmentActivity) context).getWindowManager().getDefaultDisplay();
        } else if (context instanceof Activity) {
            display = ((Activity) context).getWindowManager().getDefaultDisplay();
        }
        int height = display.getHeight();
        int width = display.getWidth();

        if (debug) {
            LogHelper.logWarn(DeviceInfo.class.getName(), "height=" + height + " .width=" + width);
        }
        // The array holds width first and then height, which is the reverse of the order in the
        // log line above.
        return new int[]{width, height};
    }

    /**
     * Returns the brand (e.g., carrier) the software is customized for, if any.
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取唯一识别码
     */
    public static String getDeviceId(Context ctx) {
        // Delegates to getAndroidId, so it returns exactly what that method returns.
        return getAndroidId(ctx);
    }

    /**
     * 获取手机mac地址
     */
    public static String getMacAddress() {

        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Runs cat on the wlan0 address file in sysfs and reads the process output through a
            // LineNumberReader.
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // The loop ends after one readLine. A non-null line is trimmed and kept. A null line
            // ends the next pass and leaves macSerial null, which is also the result after any
            // exception.
            while (true) {
                if (str == null) {
                    break;
                }
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }

    /**
     * 获取ANDROID机器ID，即：android_id
     */
    public static String getAndroidId(Context ctx) {
        String sAndroidId = "";
        try {
            // Reads the "android_id" key from Settings.System, which is null if the setting is
            // absent. Any exception is printed, and the initial empty string is returned.
            sAndroidId = Settings.System.getString(ctx.getContentResolver(),
                    "android_id");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sAndroidId;
    }
}
