/*
 * Full-screen dialog that pages through guide pictures named in the comma-separated PICTURE_NAME
 * value passed to newInstance. onCreate reads the values from the arguments; onViewCreated applies
 * the skin and calls bindViews, which finds the views and runs setupPager to build the
 * GuidePagerAdapter and one indicator point per picture. Paging moves the enabled point, and the
 * finish button shows only on the last page and hands the dialog to the dismiss handler. onStart
 * stretches the window to match its parent.
 */
package com.jalroria.android.commonlibrary.guide;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalroria.android.settingplugin.R;
import app.resource.IdRes;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;

import dialog.CustomGuideDialogDismissHandler;

import java.util.Arrays;

public class CustomGuideDialog extends DialogFragment {

	public static final String TAG = CustomGuideDialog.class.getSimpleName();

	Button finishButton;

	LinearLayout pointLayout;


	private String[] pictureNames = {""};

	/**
	 * Index of the indicator point now enabled; onPageScrolled disables it before enabling the new
	 * one.
	 */
	int currentPage = 0;

	GuidePagerAdapter pagerAdapter;

	// A dialog the system rebuilds has no handler of its caller; its finish button then only dismisses it.
	CustomGuideDialogDismissHandler callback = new CustomGuideDialogDismissHandler() {
	};

	private ViewPager viewPager;

	private ContentValues guideValues;
	private RelativeLayout hostLayout;

	/**
	 * guideValues must hold a non-null PICTURE_NAME and the handler must be non-null, since
	 * setupPager and the finish button use both without checks. guideValues goes into the
	 * arguments, so a dialog the system rebuilds shows the same pages.
	 */
	public static CustomGuideDialog newInstance(ContentValues guideValues, CustomGuideDialogDismissHandler customGuideDialogDismissHandler) {
		CustomGuideDialog guideDialog = new CustomGuideDialog();
		guideDialog.callback = customGuideDialogDismissHandler;
		Bundle arguments = new Bundle();
		arguments.putParcelable("guideValues", guideValues);
		guideDialog.setArguments(arguments);
		return guideDialog;
	}

	private void setupPager() {
		hostLayout.setVisibility(View.VISIBLE);
		// String.split drops trailing empty strings: "a,b,c" gives three pages, "a,b," gives two.
		pictureNames = guideValues.getAsString("PICTURE_NAME").split(",");
		// A limit equal to the page count keeps every page instantiated on either side of the
		// current one.
		viewPager.setOffscreenPageLimit(pictureNames.length);
		// With a single page onPageSelected never fires for the last page, so the button is shown
		// here.
		if (pictureNames.length == 1) {
			finishButton.setVisibility(View.VISIBLE);
		}
		pagerAdapter = new GuidePagerAdapter(getActivity(), Arrays.asList(pictureNames));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		PointIndicatorBuilder pointIndicatorBuilder = new PointIndicatorBuilder();

		pointIndicatorBuilder.addPoints(pointLayout, pictureNames.length);

		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.dismissGuide(CustomGuideDialog.this);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				// Called repeatedly while dragging; disabling the old point first means that when
				// position equals currentPage the point stays enabled, and only one point is ever
				// enabled.
				pointLayout.getChildAt(currentPage).setEnabled(false);

				pointLayout.getChildAt(position).setEnabled(true);
				currentPage = position;
			}

			@Override
			public void onPageSelected(int i) {
				// 只在最后一页显示完成按钮
				if (i == pagerAdapter.getCount() - 1) {
					finishButton.setVisibility(View.VISIBLE);
				}
				else {
					finishButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	public void fillScreen() {
		// 填充屏幕
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	protected void bindViews(View rootView) {
		hostLayout = (RelativeLayout) rootView.findViewById(IdRes.host_guide_layout);
		// Hidden until setupPager has built the pages and makes it visible.
		hostLayout.setVisibility(View.GONE);
		finishButton = (Button) rootView.findViewById(IdRes.guide_finish_button);
		TextSizeManager.getInstance().applyTextSize21sp(finishButton, getActivity());
		finishButton.setVisibility(View.GONE);
		viewPager = (ViewPager) rootView.findViewById(IdRes.guide_view_pager);
		pointLayout = (LinearLayout) rootView.findViewById(IdRes.point_linear_layout);
		setupPager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading from the arguments gives a rebuilt dialog the same picture names.
		guideValues = getArguments().getParcelable("guideValues");
		setStyle(STYLE_NO_TITLE, R.style.dialog_style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.custom_guide_dialog, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		fillScreen();
	}

	/**
	 * 界面加载后，对可换肤资源重新换肤
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Skinning runs before bindViews, so setupPager works on views that already carry the
		// skin.
		SkinManager.getInstance().applySkin(view);
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	@Override
	public void setStyle(int style, int theme) {
		super.setStyle(style, theme);

	}
}
