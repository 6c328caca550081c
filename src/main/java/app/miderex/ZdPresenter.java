/*
 * Contract the panel uses to load menu state and start updates.
 */
package app.miderex;

import android.os.Bundle;

import java.util.Map;

public interface ZdPresenter {

    void showVersion(String functionName);

    void runUpdate(String data, Map<String, Bundle> pluginData);
}
