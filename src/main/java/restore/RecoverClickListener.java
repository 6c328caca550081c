/*
 * Sends a click on the recover button to the fragment's confirmRestore.
 */
package restore;

import android.view.View;

/**
 * 恢复按钮监听
 */
class RecoverClickListener implements View.OnClickListener {
	final RestoreFragment fragment;

	RecoverClickListener(RestoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmRestore();
	}
}
