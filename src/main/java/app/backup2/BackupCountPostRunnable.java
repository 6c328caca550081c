/*
 * Carries the loaded backup path and retention count; when run through getMainThread(), it hands
 * them to the view's showWarning.
 */
package app.backup2;

class BackupCountPostRunnable implements Runnable {

    final BackupCountLoadRunnable owner;
    final String backupName;
    final String backupCount;

    BackupCountPostRunnable(BackupCountLoadRunnable owner, String backupName, String backupCount) {
        this.owner = owner;
        this.backupName = backupName;
        this.backupCount = backupCount;
    }

    @Override
    public void run() {
        owner.presenter.view.showWarning(backupName, backupCount);
    }
}
