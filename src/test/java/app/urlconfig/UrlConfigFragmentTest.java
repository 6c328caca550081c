/*
 * Tests the configUrl function page, which lists the server addresses for the signed-in region in
 * a ListView inside container_ll. A pick stores the address under server-prefixed keys and also as
 * the current CONFIG_URL and CONFIG_POST. Ticking a listed entry stores it at once and shows a
 * toast; ticking the manual entry shows an input panel whose button checks the IP and port before
 * storing. The section helper waits for the single section to be added and lays the list out, so
 * row views exist before the tests reach for them.
 */
package app.urlconfig;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.layout;
import static com.jalroria.android.settingplugin.Screens.openFunction;
import static com.jalroria.android.settingplugin.Screens.texts;
import static com.jalroria.android.settingplugin.Screens.toast;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;

import host.HostStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 26: the server address of each function (configUrl rows), filtered by the region, stored in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class UrlConfigFragmentTest {

    /**
     * The sharePre preferences of the signed-in context; every assertion reads the stored address
     * from here.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The account signs in at Screens.REGION, the region whose list leaves out the 120101
        // entry.
        prefs = Screens.signIn(Screens.REGION, true).getSharedPreferences("sharePre", 0);
    }

    @Test
    public void choosingAnAddressStoresItForTheFunctionAndAsTheCurrentOne() throws Exception {
        Activity page = openFunction("configUrl", "服务器地址", null);
        ListView list = section(page);
        assertEquals("数据服务器", ((TextView) page.findViewById(R.id.uel_title_tv)).getText().toString());
        // the entry for region 120101 is left out
        assertEquals(Arrays.asList("本机服务器", "手动输入"), texts(list, R.id.url_info_text));

        click(list.getChildAt(0).findViewById(R.id.url_radio_box));
        assertEquals("数据服务器 地址设置成功", toast());
        assertEquals("127.0.0.1", prefs.getString("serverCONFIG_URL", ""));
        assertEquals("18080", prefs.getString("serverCONFIG_POST", ""));
        // The stored position is the picked row's index in the list, defaulting to -1 when nothing
        // is stored.
        assertEquals(0, prefs.getInt("serverCONFIG_POSITION", -1));
        assertEquals("127.0.0.1", prefs.getString("CONFIG_URL", ""));
        assertEquals("18080", prefs.getString("CONFIG_POST", ""));

        // Laid out again so the rows are present before the second row's radio box is clicked.
        layout(list);
        click(list.getChildAt(1).findViewById(R.id.url_radio_box));
        // Picking the manual row shows the panel with the IP and port fields.
        assertEquals(View.VISIBLE, page.findViewById(R.id.setting_url_linear_layout).getVisibility());
        EditText ip = page.findViewById(R.id.path_et);
        EditText port = page.findViewById(R.id.port_et);
        ip.setText("10.0.0.8");
        port.setText("18081");
        click(page.findViewById(R.id.setting_url_btn));
        assertEquals("10.0.0.8", prefs.getString("serverCONFIG_URL", ""));
        assertEquals("18081", prefs.getString("serverCONFIG_POST", ""));
        // Position 1 is the manual row's index, kept together with the typed address.
        assertEquals(1, prefs.getInt("serverCONFIG_POSITION", -1));
        assertEquals("10.0.0.8", prefs.getString("CONFIG_URL", ""));
    }

    @Test
    public void typedAddressWithAnInvalidIpOrPortIsRefused() throws Exception {
        Activity page = openFunction("configUrl", "服务器地址", null);
        ListView list = section(page);
        click(list.getChildAt(1).findViewById(R.id.url_radio_box));
        EditText ip = page.findViewById(R.id.path_et);
        EditText port = page.findViewById(R.id.port_et);
        // 256 is outside the 0–255 range of an IPv4 octet, so the IP field gets an error.
        ip.setText("10.0.0.256");
        port.setText("18081");
        click(page.findViewById(R.id.setting_url_btn));
        assertEquals("IP地址格式错误", String.valueOf(ip.getError()));
        ip.setText("10.0.0.8");
        // 65536 is one above the largest port, 65535, so this time the port field gets the error.
        port.setText("65536");
        click(page.findViewById(R.id.setting_url_btn));
        assertEquals("端口号格式错误", String.valueOf(port.getError()));
        // Neither attempt stored anything: the server key stays empty and CONFIG_URL was never
        // written.
        assertEquals("", prefs.getString("serverCONFIG_URL", ""));
        assertNull(prefs.getString("CONFIG_URL", null));
    }

    @Test
    public void anotherRegionAlsoSeesItsOwnServerAndAPickAfterReopeningIsStored() throws Exception {
        // An account in region 120101 also sees the server left out for the default region, as a
        // third row.
        HostStandIn.writeAccount("dcy02", "pwd", "120101001001001");
        ListView list = section(openFunction("configUrl", "服务器地址", null));
        assertEquals(Arrays.asList("本机服务器", "手动输入", "其他地区服务器"), texts(list, R.id.url_info_text));
        click(list.getChildAt(0).findViewById(R.id.url_radio_box));
        assertEquals(0, prefs.getInt("serverCONFIG_POSITION", -1));

        // reopened, the stored address is kept on display; another pick replaces it
        list = section(openFunction("configUrl", "服务器地址", null));
        // Clears the toast from the first pick so that toast() reads the one caused by the next
        // click.
        ShadowToast.reset();
        // The third row is index 2, which becomes the stored position and replaces the earlier
        // pick.
        click(list.getChildAt(2).findViewById(R.id.url_radio_box));
        assertEquals("数据服务器 地址设置成功", toast());
        assertEquals(2, prefs.getInt("serverCONFIG_POSITION", -1));
    }

    /**
     * Waits for exactly one child in container_ll, then takes its url_info_list and lays it out so
     * getChildAt returns row views.
     */
    private static ListView section(Activity page) throws Exception {
        final LinearLayout sections = page.findViewById(R.id.container_ll);
        waitFor(() -> sections.getChildCount() == 1);
        ListView list = sections.findViewById(R.id.url_info_list);
        layout(list);
        return list;
    }
}
