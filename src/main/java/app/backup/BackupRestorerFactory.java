/*
 * Maps a backup type to a restorer; only the default type yields a BackupRestoreWorker over a new
 * SettingDbHelper, and any other type returns null.
 */
package app.backup;

import com.jalroria.android.settinglibrary.config.StateEnum;

import app.report2.SettingDbHelper;

public class BackupRestorerFactory {

	public static BackupRestorer createDefault() {
		return create(StateEnum.BackUpOrRecoverType.BACKUP_RECOVER_DEFALUE);
	}

	public static BackupRestorer create(StateEnum.BackUpOrRecoverType type) {
		BackupRestorer result = null;
		switch (type) {
			case BACKUP_RECOVER_DEFALUE:
				result = new BackupRestoreWorker(new SettingDbHelper());
				break;
			default:
				break;
		}
		return result;
	}
}
