/*
 * Receives progress text and counts; indeterminate marks message-only updates from
 * ImportPresenter.
 */
package mapimport;

public interface ProgressListener {

	void showProgress(String msg, int progress, int max, boolean indeterminate);
}
