/*
 * Hosts the settings screen. It reads the host package name from the launching intent, loads that
 * skin package and initialises text sizing, then places a SettingFragment in the content frame.
 * Skin and text size are set up before the fragment is added because the fragment applies them to
 * its views.
 */
package com.jalroria.android.settingplugin.module.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.storage.AppPaths;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.settingplugin.R;

public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SettingFragment fragment = new SettingFragment();
        //初始化
        String packagename = getIntent().getStringExtra(AppPaths.HOST_PACKAGE_KEY);
        SkinManager.getInstance().loadSkinPackage(this, packagename);
        TextSizeManager.getInstance().init(this);
        this.getFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }
}
