/*
 * Starts a restore with the chosen backup path and the fragment's bundles when the file dialog's
 * OK is pressed. isShowDetail is ignored.
 */
package restore;

import com.jalroria.android.commonlibrary.widget.FileListDialog;

/**
 * 选中备份包后开始恢复
 */
class BackupFileChosenListener implements FileListDialog.OnButtonClicked {
	final RestoreFragment fragment;

	BackupFileChosenListener(RestoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onOk(String path, boolean isShowDetail) {
		fragment.presenter.startRestore(path, fragment.bundles);
		return true;
	}
}
