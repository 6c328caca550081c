/*
 * Shows a dialog with an optional title, message and custom view and up to three buttons, built on
 * the support-library DialogFragment with one layout and no skin-dependent button wrappers.
 * onViewCreated applies the skin, then calls initViews to hide every part, populateViews to reveal
 * the parts that have content, and bindListeners to route each button to the matching close method
 * of the handler. onStart sizes the window once the Dialog exists.
 */
package com.jalroria.android.commonlibrary.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.resource.DimenRes;
import com.jalroria.android.settingplugin.R;
import app.resource.IdRes;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import dialog.CustomDialogV4DismissHandler;

public class CustomDialogV4 extends DialogFragment {
	/**
	 * Receives the button clicks together with this dialog. When it is null, no click handlers are
	 * set.
	 */
	CustomDialogV4DismissHandler listener;

	public static final String TAG = CustomDialogV4.class.getSimpleName();

	/**
	 * Only the exact empty string hides a part here, so text made only of whitespace is still
	 * shown.
	 */
	private String title = "";
	private String content = "";
	private String button1Text = "";
	private String button2Text = "";
	private String button3Text = "";
	
	private TextView titleView;
	private TextView contentView;
	private LinearLayout customViewContainer;
	private Button button1;
	private Button button2;
	private Button button3;
	private int dialogWidth = 0;
	private View customView = null;

	public CustomDialogV4() {

	}

	/**
	 * Relies on initViews having already hidden every part.
	 */
	private void populateViews() {
		if (!"".equals(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		if (!"".equals(content)) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(content);
		}
		if (!"".equals(button1Text)) {
			button1.setVisibility(View.VISIBLE);
			button1.setText(button1Text);
		}
		if (!"".equals(button2Text)) {
			button2.setVisibility(View.VISIBLE);
			button2.setText(button2Text);
		}
		if (!"".equals(button3Text)) {
			button3.setVisibility(View.VISIBLE);
			button3.setText(button3Text);
		}
		if (customView != null) {
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.removeAllViews();
			// A View can have only one parent, so customView is detached before it is added. Here
			// every child of the old parent is removed, not just customView.
			ViewGroup parentView = (ViewGroup) customView.getParent();
			if (parentView != null) {
				parentView.removeAllViews();
			}
			customViewContainer.addView(customView);

		}
	}

	/**
	 * Must run before populateViews and bindListeners, which use these fields.
	 */
	private void initViews(View container) {
		titleView = (TextView) container.findViewById(IdRes.custom_dialog_title);
		contentView = (TextView) container.findViewById(IdRes.custom_dialog_content_msg);
		customViewContainer = (LinearLayout) container.findViewById(IdRes.custom_dialog_content_customview);
		button1 = (Button) container.findViewById(IdRes.custom_dialog_button_1);
		button2 = (Button) container.findViewById(IdRes.custom_dialog_button_2);
		button3 = (Button) container.findViewById(IdRes.custom_dialog_button_3);

		titleView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		customViewContainer.setVisibility(View.GONE);
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
	}

	private void bindListeners() {
		if (listener != null) {
			button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.closeOne(CustomDialogV4.this);
				}
			});
			button2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.closeTwo(CustomDialogV4.this);
				}
			});
			button3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.closeThree(CustomDialogV4.this);
				}
			});

		}
	}

	/**
	 * Has no effect while getDialog() is null, so it is called from onStart. Width 0 selects the
	 * custom_dialog_width dimension in pixels, and the height wraps its content.
	 */
	public void setDialogWidth(int width) {
		Dialog dialog = getDialog();
		if (dialog != null) {
			if (width == 0) {
				width = getResources().getDimensionPixelOffset(DimenRes.custom_dialog_width);
			}
			dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void setStyle(int style, int theme) {
		super.setStyle(style, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set before the Dialog is built so that the no-title style and theme take
		// effect.
		setStyle(STYLE_NO_TITLE, R.style.dialog_style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same layout is inflated whatever the skin flag, so initViews needs no wrapper
		// lookups.
		View v = inflater.inflate(R.layout.custom_dialog, container, false);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		setDialogWidth(dialogWidth);
	}

	@Override
	public void onViewCreated(View container, Bundle savedInstanceState) {
		// The skin is applied before the views are found, hidden and filled.
		SkinManager.getInstance().applySkin(container);
		super.onViewCreated(container, savedInstanceState);
		initViews(container);
		populateViews();
		bindListeners();
	}

}
