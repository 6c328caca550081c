/*
 * Keeps the fragment's recover button in step with the confirm checkbox. Checking enables it with
 * the normal background, and unchecking disables it with the gray one. Each branch also registers
 * the same drawable name with SkinManager, and the padding is set last, after the background swap.
 */
package restore;

import android.widget.CompoundButton;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;

/**
 * 恢复确认框监听：勾选后恢复按钮可用，按钮背景随之切换
 */
class ConfirmCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RestoreFragment fragment;

	ConfirmCheckListener(RestoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.recoverButton.setEnabled(isChecked);
		if (isChecked) {
			fragment.recoverButton.setBackgroundResource(R.drawable.common_button_ok_bg_with_shadow);
			// The name string repeats the drawable set on the line above, so the two calls in each
			// branch must change together.
			SkinManager.getInstance().updateSkinAttr(fragment.recoverButton, "background", "common_button_ok_bg_with_shadow");
		} else {
			fragment.recoverButton.setBackgroundResource(R.drawable.common_button_ok_bg_with_shadow_gray);
			SkinManager.getInstance().updateSkinAttr(fragment.recoverButton, "background", "common_button_ok_bg_with_shadow_gray");
		}
		// Changing the background resets padding to the drawable's, as in initData.
		int topBottom = fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.common_space_10dp);
		int leftRight = fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.common_space_20dp);
		fragment.recoverButton.setPadding(leftRight, topBottom, leftRight, topBottom);
	}
}
