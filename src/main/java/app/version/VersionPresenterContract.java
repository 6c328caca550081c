/*
 * Presenter contract with one load method that takes and returns nothing.
 */
package app.version;

public interface VersionPresenterContract {
    void load();
}
