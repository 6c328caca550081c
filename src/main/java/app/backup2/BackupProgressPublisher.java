/*
 * Adapts the backup's ProgressListener calls into presenter posts. A bare message goes through
 * postMessage, while updates with value and max go through postProgress with the flag false.
 */
package app.backup2;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

class BackupProgressPublisher implements ProgressListener {

    final BackupPresenter owner;

    BackupProgressPublisher(BackupPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void publishProgress(String message) {
        owner.postMessage(message);
    }

    @Override
    public void publishProgress(String message, int value, int max) {
        owner.postProgress(message, value, max,false);
    }
}
