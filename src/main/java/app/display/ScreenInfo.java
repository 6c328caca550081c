/*
 * Captures the default display's metrics once, at construction, so the width and height getters
 * report the screen as it was then. BitmapScaler creates a new instance on each call.
 */
package app.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenInfo {
	private static final String TAG = ScreenInfo.class.getSimpleName();
	private DisplayMetrics metrics;
	private Context context;

	public ScreenInfo(Context context) {
		this.context = context;
		this.metrics = new DisplayMetrics();
		WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(metrics);
	}

	public int getWidthPixels() {
		return this.metrics.widthPixels;
	}

	public int getHeightPixels() {
		return this.metrics.heightPixels;
	}

}
