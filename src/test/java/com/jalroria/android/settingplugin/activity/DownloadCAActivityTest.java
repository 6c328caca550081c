package com.jalroria.android.settingplugin.activity;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.dialogText;
import static com.jalroria.android.settingplugin.Screens.toast;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import ca.ShadowSmfApiJavah;
import host.HostStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** CA certificate download (job 5) through the security device's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCAActivityTest {

    private DownloadCAActivity activity;

    @Before
    public void setUp() throws Exception {
        // opened by the login screen before the host starts this one
        new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        // The host's account file names dcy01, which the screen is expected to show in its id
        // field; this password differs from the device's one.
        HostStandIn.writeAccount("dcy01", "Pass1234", "110101001001001");
        ShadowSmfApiJavah.reset();
        ShadowSmfApiJavah.setAccount("dcy01", "Ca123456");
        activity = Robolectric.buildActivity(DownloadCAActivity.class).setup().get();
    }

    private void download(String id, String password) throws InterruptedException {
        activity.accountInput.setText(id);
        activity.passwordInput.setText(password);
        // click waits just over a second before tapping, so several downloads in one test are not
        // dropped as double taps.
        click(activity.findViewById(R.id.bt_download));
    }

    @Test
    public void theCertificateIsDownloadedForTheLoggedInUser() throws Exception {
        assertEquals("dcy01", activity.accountInput.getText().toString());
        download("dcy01", "Ca123456");
        waitFor(() -> dialogText().contains("证书下载成功"));
        assertTrue(ShadowSmfApiJavah.hasCertificate("dcy01"));
    }

    @Test
    public void emptyFieldsAndWrongCredentialsAreRefused() throws Exception {
        download("", "Ca123456");
        assertEquals("请输入用户id", toast());
        download("dcy01", "");
        assertEquals("请输入密码", toast());

        download("dcy01", "Ca654321");
        waitFor(() -> dialogText().contains("用户ID或者密码输入错误, 请重新输入"));
        // Kept so the next wait can tell a new dialog from this one, which has the same text and
        // may still be the latest.
        Dialog wrongPassword = ShadowDialog.getLatestDialog();
        download("dcy02", "Ca123456");
        waitFor(() -> ShadowDialog.getLatestDialog() != wrongPassword
                && dialogText().contains("用户ID或者密码输入错误, 请重新输入"));
        assertFalse(ShadowSmfApiJavah.hasCertificate("dcy01"));
    }
}
