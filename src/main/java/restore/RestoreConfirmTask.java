/*
 * Runs once a restore is confirmed, and opens the fragment's backup chooser in the default
 * restorer's backup folder.
 */
package restore;

import app.backup.BackupRestorerFactory;
import setting.plugin.Task;

/**
 * 确认恢复后，从备份目录选择备份包
 */
class RestoreConfirmTask implements Task {
	final RestoreFragment fragment;

	RestoreConfirmTask(RestoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void excute() {
		fragment.chooseBackupFile(BackupRestorerFactory.createDefault().getBackupPath());
	}
}
