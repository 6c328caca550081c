/*
 * Callbacks the presenter uses to show progress and the backup warning on the page.
 */
package app.backup2;

public interface BackupView {
    void showProgress(String message, int value, int max,boolean intermediate);

    void initProgress(String title);

    void showWarning(String pathName, String count);
}
