/*
 * Displays one announcement: the title in the action bar and the message in a text view, both read
 * from Intent extras that AnnounceFragment sets. The skin is loaded from the host package named in
 * the extras. TextSizeManager is initialized before the 21sp size is applied to the message.
 */
package com.jalroria.android.settingplugin.module.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.storage.AppPaths;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ActionBarView;
import com.jalroria.android.settingplugin.R;

public class AnnounceDetailActivity extends AppCompatActivity {
    private void setupActionBar(String title) {
        FrameLayout actionBar = findViewById(R.id.actionBar);
        ActionBarView actionBarView = new ActionBarView(this, actionBar);
        // The return button only closes this activity.
        actionBarView.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBarView.showTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_detail);
        Intent intent = getIntent();
        String hostPkgName = intent.getStringExtra(AppPaths.HOST_PACKAGE_KEY);
        // The host name arrives empty when the sender had no SkinManager.appContext.
        SkinManager.getInstance().loadSkinPackage(this, hostPkgName);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        setupActionBar(title);
        TextView messageView = findViewById(R.id.message_tv);
        TextSizeManager.getInstance().init(this);
        TextSizeManager.getInstance().applyTextSize21sp(messageView, this);
        messageView.setText(message);
    }
}
