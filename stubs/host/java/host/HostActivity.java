/*
 * Part of the host app's stand-in: the host embeds some of the plug-in's fragments
 * (LoginPhoneFragment, SimpleSettingMenuFragment) in its own screens. This plain Activity holds the
 * fragment named by the extra "fragment", as the host's screen would.
 */
package host;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.HashMap;

public class HostActivity extends Activity {

    public static final String EXTRA_FRAGMENT = "fragment";
    private static final int CONTAINER_ID = 0x00ff0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null) {
            // The host hands the embedded fragment the plugins' metadata and update messages (none here).
            Bundle args = new Bundle();
            args.putSerializable("PlUGINS_METAS", new HashMap<String, Bundle>());
            args.putSerializable("UPDATE_PLUGIN_MESSAGE", new HashMap<String, String>());
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), args);
            getFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commitNow();
        }
    }
}
