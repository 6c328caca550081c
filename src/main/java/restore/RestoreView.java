/*
 * Callbacks RestorePresenter uses to open, update and refresh the restore UI.
 */
package restore;

public interface RestoreView {

	void refresh();
	void showProgress(String msg, int progress, int max, boolean indeterminate);
	void initProgress(String msg);
}
