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
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT));
            getFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commitNow();
        }
    }
}
