/*
 * Task run when the user accepts the backup confirmation; it starts the backup with the fragment's
 * current plugin data map.
 */
package app.backup2;

import setting.plugin.Task;

class BackupConfirmAction implements Task {

    final BackupFragment owner;

    BackupConfirmAction(BackupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void excute() {
        owner.presenter.backupData(owner.data);
    }
}
