/*
 * Part of the host app's stand-in: on a device the host has written the plugin's preferences and
 * made its database before the plugin's process starts. Robolectric gives every run a fresh data
 * folder, so this does that part at the moment the process starts, then SettingApplication starts
 * as it would on a device. robolectric.properties names it as the Application.
 */
package host;

import android.database.sqlite.SQLiteDatabase;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.SettingApplication;

import app.storage.AppPaths;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

public class HostApplication extends SettingApplication {

    @Override
    public void onCreate() {
        // On a device external storage is one folder for the process's life, and AppPaths.EXTERNAL_DIR
        // keeps the first one it saw; Robolectric gives each test a new one, so it is given that one.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppPaths.EXTERNAL_DIR));
        // A new process has no database open yet; Robolectric keeps the last test's one.
        if (AppDatabase.getInstance() != null) {
            ((SQLiteDatabase) ReflectionHelpers.getField(AppDatabase.getInstance(), "database")).close();
            ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        }
        HostStandIn.writePreferences(this);
        try {
            HostStandIn.createDatabases(this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
