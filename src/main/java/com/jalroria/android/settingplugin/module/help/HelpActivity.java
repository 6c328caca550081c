/*
 * Hosts the help screen. onCreate reads the function name, title and fallback title from the
 * intent, loads the host's skin, and puts a HelpFragment built from those values into load_frame.
 * A guide icon is shown only when no function name was passed and a "GUIDE" record with a
 * non-blank PICTURE_NAME exists. Tapping the icon opens that record as a CustomGuideDialog. The
 * text-size manager is set up before the layout.
 */
package com.jalroria.android.settingplugin.module.help;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import app.storage.AppPaths;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.GuideRecordQuery;
import com.jalroria.android.commonlibrary.guide.CustomGuideDialog;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import dialog.CustomGuideDialogDismissHandler;
import com.jalroria.android.settingplugin.R;

import org.apache.commons.lang3.StringUtils;

public class HelpActivity extends AppCompatActivity
{
    private SharedPreferences preferences;
    private ImageView guideImage;
    private String functionName;
    private String title;
    private String defaultTitle;
    private String skinPackage = "";

    /**
     * Is non-null only while a guide dialog opened from the icon is showing; the dismiss handler
     * clears it.
     */
    CustomGuideDialog guideDialog;     //用指导页对话框指导

    private void setupGuideImage()
    {
        guideImage = (ImageView)findViewById(R.id.guide_image);
        // Applies the loaded skin to the icon, which is why setupGuideImage runs after
        // loadSkinPackage in onCreate.
        SkinManager.getInstance().restoreSkin(guideImage);
        // The record is kept final so the click listener can pass the same values to the dialog.
        final ContentValues guideContent = GuideRecordQuery.queryPictureName("GUIDE");
        // functionName is the raw intent extra here. A missing extra is null, which is treated
        // like "", matching how HelpFragment maps null to "".
        if(StringUtils.isEmpty(functionName) && guideContent != null && StringUtils.isNotBlank(guideContent.getAsString("PICTURE_NAME")))
        {
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //用对话框的方式引导
                    guideDialog = CustomGuideDialog.newInstance(guideContent, new CustomGuideDialogDismissHandler()
                    {
                        @Override
                        public void dismissGuide(CustomGuideDialog dialog)
                        {
                            super.dismissGuide(dialog);
                            // Clearing the reference after the default dismiss handling marks that
                            // no guide dialog is open.
                            guideDialog = null;
                        }
                    });
                    guideDialog.show(getFragmentManager(), CustomGuideDialog.TAG);
                }
            });
        }
        else
        {
            guideImage.setVisibility(View.GONE);
        }
    }

    private void showHelpFragment()
    {
        // The fragment turns a null function name into "" and an empty title into defaultTitle, so
        // the raw intent extras can be passed straight through.
        Fragment helpFragment = HelpFragment.newInstance(functionName, title, defaultTitle);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Uses replace, so any fragment already in load_frame is removed before the help fragment
        // is shown.
        transaction.replace(R.id.load_frame, helpFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置字体大小
        TextSizeManager textSizeManager = TextSizeManager.getInstance();
        // Text sizes are set up before the layout is inflated and before HelpAdapter applies them
        // to rows.
        textSizeManager.init(this);

        setContentView(R.layout.activity_help);
        functionName = getIntent().getStringExtra("functionName");
        title = getIntent().getStringExtra("TITLE");
        defaultTitle = getIntent().getStringExtra("defaultTitle");
        skinPackage = getIntent().getStringExtra(AppPaths.HOST_PACKAGE_KEY);
        SkinManager.getInstance().loadSkinPackage(this, skinPackage);
        preferences = AppPaths.getPreferences(this);

        showHelpFragment();
        setupGuideImage();
    }
}
