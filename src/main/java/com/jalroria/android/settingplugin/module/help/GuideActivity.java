/*
 * Shows a swipeable series of guide pictures, with one indicator point per picture and a finish
 * button that closes the activity. The picture names come from the comma-separated PICTURE_NAME
 * value of the "GUIDE" record. onCreate loads the skin package named in the intent, then runs
 * initViews before loadGuide, because loadGuide fills views that initViews has already looked up.
 * Page callbacks keep the points and the button in step with the current page: the button appears
 * on the last page, or at once when there is only one picture.
 */
package com.jalroria.android.settingplugin.module.help;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.storage.AppPaths;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.GuideRecordQuery;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.commonlibrary.guide.GuidePagerAdapter;
import com.jalroria.android.commonlibrary.guide.PointIndicatorBuilder;

import org.apache.commons.lang3.StringUtils;

import java.util.Arrays;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private ViewPager viewPager;

    private GuidePagerAdapter guideAdapter;

    private LinearLayout pointLayout;

    private Button finishButton;

    /**
     * Holds one entry until loadGuide splits the record; setupIndicators sizes the row of points
     * from its length.
     */
    private String[] pictureNames = {""};

    /**
     * Index of the point that is enabled now; onPageScrolled disables this point before it enables
     * the new position.
     */
    private int currentPage = 0;

    private String intentSkin;

    private void initViews()
    {
        finishButton = (Button)findViewById(R.id.guide_finish_button);
        // Stays hidden until the last page is reached, as onPageSelected decides.
        finishButton.setVisibility(View.GONE);
        // 指示引导页面
        viewPager = (ViewPager)findViewById(R.id.guide_view_pager);
        pointLayout = (LinearLayout)findViewById(R.id.point_linear_layout);
    }

    private void loadGuide()
    {
        ContentValues contentValues = GuideRecordQuery.queryPictureName("GUIDE");

        // Runs only for a record whose PICTURE_NAME is not blank. Otherwise the pager
        // stays empty and the finish button stays hidden.
        if(contentValues != null && StringUtils.isNotBlank(contentValues.getAsString("PICTURE_NAME")))
        {
            // For example, "a.png,b.png,c.png" gives three pages and three points.
            pictureNames = contentValues.getAsString("PICTURE_NAME").split(",");

            // Keeps every page alive off screen (3 for three pictures), so swiping back never
            // rebuilds a page that was already shown.
            viewPager.setOffscreenPageLimit(pictureNames.length);

            // With one picture, the only page is also the last one. The page listener is
            // registered only after this point, so no selection callback would show the button for
            // page 0; it is shown here instead.
            if(pictureNames.length == 1)
            {
                finishButton.setVisibility(View.VISIBLE);
            }

            guideAdapter = new GuidePagerAdapter(this, Arrays.asList(pictureNames));
            viewPager.setAdapter(guideAdapter);

            viewPager.setCurrentItem(0);

            setupIndicators();

            finishButton.setOnClickListener(this);

            // 面页滑动事件监听
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // The last page is the count minus one; with three pictures that is position 2.
        if(position == guideAdapter.getCount() - 1)
        {
            finishButton.setVisibility(View.VISIBLE);
        }
        else
        {
            finishButton.setVisibility(View.GONE);
        }
    }

    /**
     * Points are addressed by page, one point per picture.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // 取消上一页指示点的效果
        pointLayout.getChildAt(currentPage).setEnabled(false);

        // 设置当前页指示点的效果
        pointLayout.getChildAt(position).setEnabled(true);

        // 更新当前页的位置
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    private void setupIndicators()
    {
        PointIndicatorBuilder indicatorBuilder = new PointIndicatorBuilder();
        indicatorBuilder.addPoints(pointLayout, pictureNames.length);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.guide_finish_button:
                // Closes the guide without setting a result.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        intentSkin = getIntent().getStringExtra(AppPaths.HOST_PACKAGE_KEY);
        // The host package name from the intent selects which skin package is loaded.
        SkinManager.getInstance().loadSkinPackage(this, intentSkin);

        initViews();

        loadGuide();
    }
}
