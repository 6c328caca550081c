/*
 * Callback that receives the two display lines once the version load finishes.
 */
package app.version;

public interface VersionView {
    void setVersions(String zdVersion, String apkVersion);
}
