package start;

import android.app.Application;

import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start on this machine: Robolectric is the Android host. The host's stand-in has
 * written the preferences and the database, SettingApplication has started; this prints what it set up.
 * Run: mvn -B test -Dtest=Start (the default test run skips it: its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getSuperclass().getName());
        System.out.println("dbName=" + AppConfig.dbName);
        System.out.println("dbDir2=" + AppConfig.dbDir2);
        System.out.println("zdDir2=" + AppConfig.zdDir2);
        System.out.println("configDir2=" + AppConfig.configDir2);
        System.out.println("helpDir=" + AppConfig.helpDir);
        System.out.println("logDir=" + AppConfig.logDir);
    }
}
