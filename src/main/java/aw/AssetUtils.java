/*
 * Reports whether a name matches a top-level asset; only the root listing is searched, so names
 * inside asset subfolders are never found.
 */
package aw;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetUtils {

	public static boolean assetExists(Context context, String name)throws IOException{
		AssetManager am = context.getAssets();
		String aname[] = am.list("");
		if (aname == null || aname.length == 0) {
			return false;
		}
		for (String sn : aname) {
			if (name.equals(sn)) {
				return true;
			}
		}
		return false;
	}
}
