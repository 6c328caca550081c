/*
 * Hosts the login screen by placing a LoginFragment in the fragment_content container, passing it
 * an empty map under "PlUGINS_METAS" so the fragment finds that argument present when it attaches.
 */
package com.jalroria.android.settingplugin.module.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalroria.android.settingplugin.R;

import java.util.HashMap;

/**
 * 统一登录界面
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        LoginFragment loginFragment = new LoginFragment();
        // No "UPDATE_PLUGIN_MESSAGE" entry is added, so the fragment reads null for it on this
        // path.
        HashMap<String, Bundle> oldpluginsDatas = new HashMap<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlUGINS_METAS", oldpluginsDatas);
        loginFragment.setArguments(bundle);

        getFragmentManager().beginTransaction().replace(R.id.fragment_content, loginFragment).commit();
    }
}
