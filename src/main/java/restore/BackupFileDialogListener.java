package restore;

import com.jalroria.android.commonlibrary.widget.FileListDialog;

import java.io.File;

/**
 * With isShowDetail set, deletes the backup at path and lists the folder again.
 */
class BackupFileDialogListener implements FileListDialog.OnButtonClicked {
	final RestoreFragment fragment;

	BackupFileDialogListener(RestoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onOk(String path, boolean isShowDetail) {
		if (isShowDetail) {
			org.apache.commons.io.FileUtils.deleteQuietly(new File(path));
			fragment.chooseBackupFile(new File(path).getParent());
		}
		return true;
	}
}
