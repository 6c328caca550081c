package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import host.HostActivity;
import host.HostStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start on this machine, where Robolectric is the Android host. The host's stand-in
 * has written the preferences and the database and SettingApplication has started. With no -Dstart
 * it prints the paths the app derived; with -Dstart=<screen> it opens that screen the way Android
 * does, with the extras given as -Dextra.<name>=<value>, prints its view tree and writes
 * target/<screen>.png. Screens: an Activity class name (simple names of the app's Activities work,
 * e.g. LoginActivity, FunctionActivity) or one of the fragments the host embeds (LoginPhoneFragment,
 * SimpleSettingMenuFragment).
 * Run: mvn -B test -Dtest=Start -Dstart=FunctionActivity -Dextra.functionName=exportData
 * (the default test run skips it: its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final String[] PACKAGES = {
            "com.jalroria.android.settingplugin.module.login.",
            "com.jalroria.android.settingplugin.module.loginphone.",
            "com.jalroria.android.settingplugin.module.mainmenu.",
            "com.jalroria.android.settingplugin.module.setting.",
            "com.jalroria.android.settingplugin.module.function.",
            "com.jalroria.android.settingplugin.module.help.",
            "com.jalroria.android.settingplugin.module.announcement.",
            "com.jalroria.android.settingplugin.module.xqgl.",
            "com.jalroria.android.settingplugin.activity.",
            "com.jalroria.android.commonlibrary.log.",
    };

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getSuperclass().getName());
        System.out.println("dbName=" + AppConfig.dbName);
        System.out.println("dbDir2=" + AppConfig.dbDir2);
        System.out.println("zdDir2=" + AppConfig.zdDir2);
        System.out.println("configDir2=" + AppConfig.configDir2);
        System.out.println("helpDir=" + AppConfig.helpDir);
        System.out.println("logDir=" + AppConfig.logDir);
        String screen = System.getProperty("start", "");
        if (screen.isEmpty()) {
            return;
        }
        Class<?> type = find(screen);
        // As on a device: the screen that leads here has opened the app database, and the host's
        // SSO service has placed the account file.
        new AppDatabase(app, AppConfig.dbDir2, AppConfig.dbName);
        HostStandIn.writeAccount("dcy01", "123456", "110101001001001");
        Intent intent = new Intent();
        intent.putExtra("hostContextPackageNameKey", HostStandIn.PACKAGE);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                intent.putExtra(name.substring("extra.".length()), System.getProperty(name));
            }
        }
        Activity activity;
        if (Activity.class.isAssignableFrom(type)) {
            activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        } else {
            intent.putExtra(HostActivity.EXTRA_FRAGMENT, type.getName());
            activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        writePng(root, new File("target", type.getSimpleName() + ".png"));
    }

    private static Class<?> find(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        for (String prefix : PACKAGES) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void writePng(View root, File file) throws IOException {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
