/*
 * Reads the backup path and the number of backups to keep, then posts both through the presenter's
 * getMainThread() handler for the fragment's warning text.
 */
package app.backup2;

import app.backup.BackupRestorerFactory;
import app.report2.SettingDbHelper;

class BackupCountLoadRunnable implements Runnable {

    final BackupPresenter presenter;

    BackupCountLoadRunnable(BackupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        String recoverable = BackupRestorerFactory.createDefault().getBackupPath();
        SettingDbHelper settingDbHelper = new SettingDbHelper();
        // "3" is passed as the fallback value for BACKUP_RESTORE_COUNT.
        String backUpCount = settingDbHelper.getConfigValue("BACKUP_RESTORE_COUNT", "3");
        presenter.getMainThread().post(new BackupCountPostRunnable(this, recoverable, backUpCount));
    }
}
