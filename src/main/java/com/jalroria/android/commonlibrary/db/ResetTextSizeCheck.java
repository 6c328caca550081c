package com.jalroria.android.commonlibrary.db;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;

/**
 * Whether a text size other than the default is active. The default follows TextSizeManager.init:
 * "1" on pads or when pad detection is off, "2" on phones.
 */
public class ResetTextSizeCheck {

	public static boolean isResetTextSize() {
		String defaultType = (SkinManager.isPad || !SkinManager.judgePadOrPhone) ? "1" : "2";
		return !defaultType.equals(TextSizeManager.currentTextSizeType);
	}
}
