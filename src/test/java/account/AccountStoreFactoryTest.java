/*
 * Seeds the TB_PDA_COMMON_CONFIG keys the factory reads. For each login type it then repoints
 * LOGIN_TYPE and XML_FILE_PATH, builds a store, and walks it through verify before and after a
 * save, then a rejected save, then a check of the XML file on disk. A final store, built after
 * MAJOR_CODE changes, reuses the last type's file.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settinglibrary.config.StateEnum.AccountStatus;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.storage.AppPaths;

/** The store LOGIN_TYPE names keeps one account and tells a right password, a wrong one and an unknown user apart. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreFactoryTest {

    /**
     * Builds an account map with the keys the store reads; only the name and password vary, and
     * the id is derived from the name.
     */
    private static Map<String, String> account(String name, String pwd) {
        Map<String, String> account = new HashMap<>();
        account.put("AccountId", "id-" + name);
        account.put("AccountDisplayName", name);
        account.put("AccountPwd", pwd);
        account.put("PhoneNumber", "13800000000");
        account.put("RegionCode", "110101001001000");
        return account;
    }

    @Test
    public void plainAndEncryptedStoresVerifyTheSavedAccount() throws Exception {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        db.execSql("CREATE TABLE IF NOT EXISTS TB_PDA_COMMON_CONFIG (ZD TEXT, MRSJZ TEXT)");
        // Old rows are cleared first so a rerun leaves one row per key for the UPDATEs below.
        db.execSql("DELETE FROM TB_PDA_COMMON_CONFIG WHERE ZD IN ('LOGIN_TYPE', 'XML_FILE_PATH', 'MAJOR_CODE', 'XML_IS_ENCRPY')");
        db.execSql("INSERT INTO TB_PDA_COMMON_CONFIG (ZD, MRSJZ) VALUES ('LOGIN_TYPE', 'MDMLOGIN'), "
                + "('XML_FILE_PATH', '/accounts/'), ('MAJOR_CODE', 'M1'), ('XML_IS_ENCRPY', '1')");

        for (String type : new String[]{"MDMLOGIN", "MDMSLOGIN"}) {
            db.execSql("UPDATE TB_PDA_COMMON_CONFIG SET MRSJZ = '" + type + "' WHERE ZD = 'LOGIN_TYPE'");
            db.execSql("UPDATE TB_PDA_COMMON_CONFIG SET MRSJZ = '/accounts/" + type + ".xml' WHERE ZD = 'XML_FILE_PATH'");
            AccountStore store = new AccountStoreFactory().createStore();

            // Before any save the user is unknown to the file, so the result is NOACCOUNT rather
            // than USERNAME_ERROR.
            assertEquals(type, AccountStatus.NOACCOUNT, store.verify(account("zhang", "pw-1")));
            assertTrue(type, store.save(account("zhang", "pw-1")));
            assertEquals(type, AccountStatus.SUCCESS, store.verify(account("zhang", "pw-1")));
            assertEquals(type, AccountStatus.PASSWORD_ERROR, store.verify(account("zhang", "pw-2")));
            assertEquals(type, AccountStatus.USERNAME_ERROR, store.verify(account("li", "pw-1")));
            Map<String, String> noPhone = account("zhang", "pw-3");
            noPhone.remove("PhoneNumber");
            // Dropping PhoneNumber makes save fail, and the next assert shows the stored account
            // is still the first one.
            assertFalse(type, store.save(noPhone));
            assertEquals(type + " keeps the account a failed save left", AccountStatus.SUCCESS, store.verify(account("zhang", "pw-1")));

            String stored = FileUtils.readFileToString(new File(AppPaths.EXTERNAL_DIR + "/accounts/" + type + ".xml"), "UTF-8");
            // Both types run with XML_IS_ENCRPY at 1, yet only MDMSLOGIN is expected to hide the
            // password in the file.
            assertEquals(type + " keeps the password in the clear only when plain", "MDMLOGIN".equals(type), stored.contains("pw-1"));
        }
        db.execSql("UPDATE TB_PDA_COMMON_CONFIG SET MRSJZ = 'M2' WHERE ZD = 'MAJOR_CODE'");
        // The store still reads MDMSLOGIN's file from the last pass, so NOACCOUNT means accounts
        // are kept per MAJOR_CODE.
        assertEquals("another major has no account", AccountStatus.NOACCOUNT,
                new AccountStoreFactory().createStore().verify(account("zhang", "pw-1")));
    }
}
