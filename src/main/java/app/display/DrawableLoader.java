/*
 * Loads images for several view states from assets or external storage, scales each to the screen
 * through BitmapScaler, and combines them into a StateListDrawable. loadStateListDrawable is the
 * entry point. It calls loadStateDrawables, which derives one file name per key of the shared
 * stateAttrs map and loads each file. buildStateList then maps the results onto Android state
 * attributes in a fixed priority order.
 */
package app.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.storage.AppPaths;

public class DrawableLoader {

	/**
	 * Built once at class load. Its keys both name the image files and select the state
	 * attributes. A key added here is tried as a file, but it only takes effect if buildStateList
	 * also reads it.
	 */
	public static Map<String, Integer> stateAttrs = createStateAttrMap();

	public static Drawable loadAssetDrawable(Context context, String assetPath) {
		InputStream inputStream = null;
		Drawable tempDrawable;
		if (assetPath != null) {
			try {
				// An asset that cannot be opened raises IOException and gives null. The stream is
				// closed in finally either way.
				inputStream = context.getAssets().open(assetPath);
				Bitmap tempBitmap = BitmapScaler.scaleBitmap(
						BitmapFactory.decodeStream(inputStream), context);
				tempDrawable = new BitmapDrawable(context.getResources(),
						tempBitmap);
			} catch (IOException e) {
				tempDrawable = null;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			tempDrawable = null;
		}
		return tempDrawable;
	}

	public static StateListDrawable buildStateList(Map<String, Drawable> stateDrawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();

		//important to preserve order, we need more specialized states first (A more restrictive state should be ahead of more general state)
		stateListDrawable.addState(new int[]{
						stateAttrs.get("checked")},
				stateDrawable.get("checked"));

		// The pressed image applies only while the view is also enabled.
		stateListDrawable.addState(new int[]{
						stateAttrs.get("pressed"),
						stateAttrs.get("enabled")}, stateDrawable.get("pressed"));

		stateListDrawable.addState(new int[]{
						stateAttrs.get("long_pressed")},
				stateDrawable.get("long_pressed"));

		stateListDrawable.addState(new int[]{
						stateAttrs.get("selected")},
				stateDrawable.get("selected"));

		stateListDrawable.addState(new int[]{
						stateAttrs.get("enabled")},
				stateDrawable.get("enabled"));

		stateListDrawable.addState(new int[]{
						stateAttrs.get("focused")},
				stateDrawable.get("focused"));

		stateListDrawable.addState(new int[0], stateDrawable.get("no_state"));

		return stateListDrawable;
	}

	public static Map<String, Integer> createStateAttrMap() {
		Map<String, Integer> stateAttrs = new HashMap<String, Integer>();
		stateAttrs.put("checked", android.R.attr.state_checked);
		stateAttrs.put("pressed", android.R.attr.state_pressed);
		stateAttrs.put("long_pressed", android.R.attr.state_long_pressable);
		stateAttrs.put("selected", android.R.attr.state_selected);
		stateAttrs.put("enabled", android.R.attr.state_enabled);
		stateAttrs.put("checkable", android.R.attr.state_checkable);
		stateAttrs.put("focused", android.R.attr.state_focused);
		stateAttrs.put("window_focused", android.R.attr.state_window_focused);
		stateAttrs.put("single", android.R.attr.state_single);
		stateAttrs.put("multiline", android.R.attr.state_multiline);
		stateAttrs.put("no_state", 0); // no attr in android.R.attr
		return stateAttrs;
	}

	public static Map<String, Drawable> loadStateDrawables(Context context, String defaultStateDrawablePath, String extension, String packagePath, boolean loadFromSDCard) {
		Map<String, Drawable> stateDrawable = new HashMap<String, Drawable>();
		if (defaultStateDrawablePath == null
				|| defaultStateDrawablePath.length() == 0)
			return stateDrawable;
		if (extension == null || extension.length() == 0)
			extension = ".png";
		String stateKey = "";

		// The base name loses its last underscore part and gets an underscore back, then each key
		// is appended. Example: "btn_normal" becomes "btn_", which gives "btn_pressed.png",
		// "btn_checked.png" and so on. A name with no underscore, such as "btn", becomes "btn_".
		if (defaultStateDrawablePath.contains("_")) {
			stateKey = defaultStateDrawablePath.substring(0,
					defaultStateDrawablePath.lastIndexOf("_"));
			stateKey += "_";
		} else {
			stateKey = defaultStateDrawablePath + "_";
		}

		// Every key of stateAttrs is tried, including keys that buildStateList never reads. A file
		// that fails to load stores null under its key.
		for (String key : stateAttrs.keySet()) {
			String assetPath = "";
			Drawable tempDrawable;
			if (loadFromSDCard) {
				// On external storage the path is rooted at AppPaths.EXTERNAL_DIR, with
				// packagePath as an optional subfolder. For assets, the same name is relative to
				// the asset root.
				if (packagePath == null || packagePath.length() == 0)
					assetPath = AppPaths.EXTERNAL_DIR + File.separator
							+ stateKey + key + extension;
				else
					assetPath = AppPaths.EXTERNAL_DIR + File.separator
							+ packagePath + File.separator + stateKey + key
							+ extension;
				tempDrawable = loadFileDrawable(context, assetPath);
			} else {
				if (packagePath == null || packagePath.length() == 0)
					assetPath = stateKey + key + extension;
				else
					assetPath = packagePath + File.separator + stateKey + key
							+ extension;
				tempDrawable = loadAssetDrawable(context, assetPath);
				// With skins enabled, the same asset path is loaded again from
				// SkinManager.appContext. That result replaces the one from context, even when it
				// is null because the skin lacks the file. Other exceptions are swallowed.
				if (SkinManager.skinEnabled) {
					try {
						tempDrawable = loadAssetDrawable(SkinManager.appContext,
								assetPath);
					} catch (Exception e) {
					}
				}

			}
			stateDrawable.put(key, tempDrawable);
		}
		return stateDrawable;
	}

	public static Drawable loadFileDrawable(Context context, String assetPath) {
		Drawable tempDrawable = null;
		// BitmapFactory.decodeFile returns null for a file it cannot read or decode, which leaves
		// the result null and skips scaling.
		Bitmap decodedBitmap = assetPath != null ? BitmapFactory.decodeFile(assetPath) : null;
		if (decodedBitmap != null) {
			Bitmap tempBitmap = BitmapScaler.scaleBitmap(
					decodedBitmap, context);
			tempDrawable = new BitmapDrawable(context.getResources(),
					tempBitmap);
		}
		return tempDrawable;
	}

	public static StateListDrawable loadStateListDrawable(Context context, String defaultStateDrawablePath, String extension, String assetPackagePath, boolean loadFromSDCard) {
		if (null == defaultStateDrawablePath
				|| defaultStateDrawablePath.length() == 0)
			return null;

		Map<String, Drawable> stateMap = loadStateDrawables(context,
				defaultStateDrawablePath, extension, assetPackagePath,
				loadFromSDCard);

		return buildStateList(stateMap);
	}
}
