/*
 * Routes clicks on the backup button to the owning fragment's confirmBackup, which runs its checks
 * before asking the user to confirm.
 */
package app.backup2;

import android.view.View;

class BackupClickListener implements View.OnClickListener {

    final BackupFragment owner;

    BackupClickListener(BackupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmBackup();
    }
}
