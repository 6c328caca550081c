/*
 * Collects a new community under the region that loadRegion reports and hands it to
 * CommunityPresenter, receiving results through the CommunityCallback methods below. onCreate
 * wires the views and listeners, then creates the presenter and calls loadRegion, whose answer in
 * onResultReported fixes the code length and fills the region texts. Each edit of the code resets
 * the looked-up row and name; a complete code calls queryCommunity, and onCommunityLoaded stores
 * the row it returns. The add button sends the four texts and the row to addCommunity, and
 * importCommunity runs only after the user confirms the dialog in onCommunityImportRequested.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.storage.AppPaths;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.ActionBarView;
import com.jalroria.android.commonlibrary.widget.DialogCallback;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.R;

/**
 * 新增小区: opened by CommunityFragment with the host package and the "noticeInfo" tip. The region
 * comes from the login; a community code of the configured length is looked up in the common
 * database, and the add is validated by the presenter before it asks for the import.
 */
public class AddXqActivity extends AppCompatActivity implements CommunityCallback {
    CommunityActions presenter;
    private TextView regionCodeText;
    private TextView regionNameText;
    private EditText communityCodeEdit;
    private TextView communityNameText;
    /**
     * Length a community code must have: the DC_EXPLAIN cut length minus the 12 of the region.
     */
    private int communityCodeLength;
    /**
     * The MV_CJ_XZQH_XQ row of the last looked-up code; empty until a lookup answers.
     */
    private ContentValues communityValues = new ContentValues();

    /**
     * The return button only finishes the activity; nothing is sent back to the caller.
     */
    private void setupActionBar(String title) {
        FrameLayout actionBar = findViewById(R.id.actionBar);
        ActionBarView actionBarView = new ActionBarView(this, actionBar);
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
        setContentView(R.layout.activity_add_xq);
        Intent intent = getIntent();
        // An empty host package arrives when CommunityFragmentAddClickListener has no SkinManager
        // app context.
        SkinManager.getInstance().loadSkinPackage(this, intent.getStringExtra(AppPaths.HOST_PACKAGE_KEY));
        setupActionBar("新增小区");

        TextView noticeText = findViewById(R.id.notice_tv);
        String noticeInfo = intent.getStringExtra("noticeInfo");
        // An absent or empty tip leaves the notice view with its layout text; otherwise the tip is
        // rendered as HTML.
        if (!TextUtils.isEmpty(noticeInfo)) {
            noticeText.setText(Html.fromHtml(noticeInfo));
        }
        regionCodeText = findViewById(R.id.region_code_tv);
        regionNameText = findViewById(R.id.region_name_tv);
        communityCodeEdit = findViewById(R.id.xq_code_et);
        communityNameText = findViewById(R.id.xq_name_tv);
        Button addButton = findViewById(R.id.add_bt);

        // A code of the full length is looked up at once; any other length clears the name.
        communityCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                communityValues = new ContentValues();
                communityNameText.setText("");
                // communityCodeLength stays 0 until onResultReported runs, so nothing is queried
                // before the region is known. With length 3, typing "001" queries with the region
                // code and "001"; a fourth character is cut by the length filter.
                if (communityCodeLength > 0 && s.length() == communityCodeLength) {
                    presenter.queryCommunity(regionCodeText.getText().toString(), s.toString());
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatClick(v)) {
                    return;
                }
                String regionCode = regionCodeText.getText().toString();
                String regionName = regionNameText.getText().toString();
                String communityCode = communityCodeEdit.getText().toString();
                String communityName = communityNameText.getText().toString();
                // The import script's placeholders are filled from these keys and the looked-up row.
                ContentValues values = new ContentValues(communityValues);
                // The copy leaves communityValues as looked up; these four puts override any keys
                // of the same name from that row.
                values.put("DCQBM", regionCode);
                values.put("DCQMC", regionName);
                values.put("DCXQBM", communityCode);
                values.put("DCXQMC", communityName);
                // communityName is the shown text, so it is empty when no lookup has answered for
                // the current code.
                presenter.addCommunity(regionCode, regionName, communityCode, communityName, "1", values);
            }
        });

        // Created after the listeners are registered; loadRegion's answer arrives in
        // onResultReported.
        presenter = new CommunityPresenter(this, this);
        presenter.loadRegion();
    }

    @Override
    public void onResultReported(int code, String regionCode, String regionName) {
        // A code of 15 gives length 3, a three-character filter and the hint 请输入3位小区码; a code of
        // 12 or less means the watcher never queries.
        communityCodeLength = code - 12;
        communityCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(communityCodeLength)});
        communityCodeEdit.setHint("请输入" + communityCodeLength + "位小区码");
        regionCodeText.setText(regionCode);
        regionNameText.setText(regionName);
    }

    @Override
    public void onCommunityLoaded(ContentValues result) {
        // The MC column supplies the shown name; the next edit of the code discards this row.
        communityValues = result;
        communityNameText.setText(result.getAsString("MC"));
    }

    @Override
    public void onMessage(String content) {
        // Presenter messages only raise a toast and change no fields.
        ToastUtils.show(this, content);
    }

    @Override
    public void onCommunityImportRequested(final String regionCode, final String regionName, final String communityCode,
                                           final String communityName, final ContentValues result) {
        // Cancel does nothing, leaving the entered code and looked-up row in place for another
        // try.
        DialogStyler.showMessageDialogNoActivity(this, "提示", "确定要新增小区" + communityName + "？", new DialogCallback() {
            @Override
            public void execute() {
                presenter.importCommunity(regionCode, regionName, communityCode, communityName, result);
            }

            @Override
            public void cancel() {
            }
        });
    }
}
