/*
 * Starts a map import; ImportPresenter implements it on a background executor.
 */
package mapimport;

public interface Importer {

	void startImport();
}
