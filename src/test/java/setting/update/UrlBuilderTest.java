/*
 * Seeds the AREA and IP_ENCRYPT_KEY rows of TB_PDA_COMMON_CONFIG before each test. It then checks
 * the URLs UrlBuilder.buildUrl builds from JSON addresses: a plain query, an encrypted key
 * parameter, and the path with no parameters added.
 */
package setting.update;

import static org.junit.Assert.assertEquals;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/** A JSON address becomes scheme://ip:port/path with its parameters (TYPE sql ones looked up) plain or encrypted. */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    /**
     * a is a literal value; n is a query whose result, 110101, becomes its value.
     */
    private static final String PARAMS = "\"HTTP_PARAMS\":{\"a\":{\"TYPE\":\"str\",\"VALUE\":\"1\"},"
            + "\"n\":{\"TYPE\":\"sql\",\"VALUE\":\"SELECT MRSJZ FROM TB_PDA_COMMON_CONFIG WHERE ZD = 'AREA'\"}}";

    @Before
    public void config() {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        db.execSql("CREATE TABLE IF NOT EXISTS TB_PDA_COMMON_CONFIG (ZD TEXT, MRSJZ TEXT)");
        // Deleted first so repeated runs do not leave duplicate rows for these keys.
        db.execSql("DELETE FROM TB_PDA_COMMON_CONFIG WHERE ZD IN ('AREA', 'IP_ENCRYPT_KEY')");
        db.execSql("INSERT INTO TB_PDA_COMMON_CONFIG (ZD, MRSJZ) VALUES ('AREA', '110101'), ('IP_ENCRYPT_KEY', 'k-1')");
    }

    @Test
    public void parametersArePlainOrEncryptedAndIpPortComeFromJsonWhenNotGiven() throws Exception {
        String json = "{\"HTTP_URL\":\"10.0.0.1\",\"HTTP_PORT\":\"80\",\"HTTP_CONTEXT_PATH\":\"dc/get\"," + PARAMS + "}";
        assertEquals("http://10.0.0.1:80/dc/get?a=1&n=110101", UrlBuilder.buildUrl(json, "", "", false, "0"));
        // With true and "1" instead of false and "0", the scheme is https and the given ip and
        // port win. The parameters go out as one JSON object encrypted with the IP_ENCRYPT_KEY
        // value and URL-encoded into key.
        assertEquals("https://127.0.0.1:8443/dc/get?key="
                        + URLEncoder.encode(CryptoUtil.encrypt("k-1", "{\"a\":\"1\",\"n\":\"110101\"}"), "UTF-8"),
                UrlBuilder.buildUrl(json, "127.0.0.1", "8443", true, "1"));
    }

    @Test
    public void noParametersGiveThePathAlone() {
        // A leading slash in the path is not doubled, and a query already in the path is kept as
        // it is.
        assertEquals("http://127.0.0.1:8080/dc/get", UrlBuilder.buildUrl("{\"HTTP_CONTEXT_PATH\":\"/dc/get\","
                + "\"HTTP_PARAMS\":{}}", "127.0.0.1", "8080", false, "0"));
        assertEquals("http://127.0.0.1:8080/dc/get?v=2", UrlBuilder.buildUrl("{\"HTTP_CONTEXT_PATH\":\"/dc/get?v=2\","
                + "\"HTTP_PARAMS\":{}}", "127.0.0.1", "8080", false, "0"));
    }
}
