/*
 * Holds one progress update queued by postProgress; when run through getMainThread(), it passes
 * message, value, max and the indeterminate flag unchanged to the view's showProgress.
 */
package app.backup2;

class BackupProgressRunnable implements Runnable {

    final BackupPresenter owner;
    final String message;
    final int value;
    final int max;
    final boolean indeterminate;

    BackupProgressRunnable(BackupPresenter owner, String message, int value, int max, boolean indeterminate) {
       this.owner = owner;
       this.message = message;
       this.value = value;
       this.max = max;
       this.indeterminate = indeterminate;
    }

    @Override
    public void run() {
        owner.view.showProgress(message,value,max,indeterminate);
    }
}
