/*
 * Part of the host app's stand-in: on a device the host has written the plugin's preferences and
 * made its database before the plugin's process starts. Robolectric gives every run a fresh data
 * folder, so this does that part at the moment the process starts, then SettingApplication starts
 * as it would on a device. robolectric.properties names it as the Application.
 */
package host;

import com.jalroria.android.settingplugin.congfig.SettingApplication;

import java.io.IOException;
import java.io.UncheckedIOException;

public class HostApplication extends SettingApplication {

    @Override
    public void onCreate() {
        HostStandIn.writePreferences(this);
        try {
            HostStandIn.createDatabases(this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
