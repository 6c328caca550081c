/*
 * Shows a dialog with an optional title, message and custom view and up to three buttons, all set
 * by the static factories before the dialog is shown. When the view is created, onViewCreated
 * applies the skin. It then calls initViews to hide every part, populateViews to reveal only the
 * parts with content, and bindListeners to route each button to the dismiss handler. onStart sizes
 * the window once the Dialog exists. SkinManager.newSkinEnabled picks the layout and decides
 * whether the CardView or LinearLayout wrappers around the buttons are looked up and shown, so
 * every method must read the same flag.
 */
package com.jalroria.android.commonlibrary.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.CardView;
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
import dialog.CustomDialogDismissHandler;

public class CustomDialog extends DialogFragment {
	/**
	 * Receives every button click together with this dialog and decides what happens. When it is
	 * null, bindListeners sets no click handlers, so the buttons do nothing.
	 */
	CustomDialogDismissHandler listener;

	public static final String TAG = CustomDialog.class.getSimpleName();

	/**
	 * Texts, view and handler go into plain fields rather than fragment arguments, so only this
	 * live instance holds them. A null or blank text keeps its part hidden.
	 */
	public static CustomDialog newInstance(final String title, final String content, final String button1Text,
			final String button2Text, final String button3Text, View customView,
			final CustomDialogDismissHandler listener) {
		CustomDialog customDialog = new CustomDialog();
		customDialog.title = title;
		customDialog.content = content;
		customDialog.button1Text = button1Text;
		customDialog.button2Text = button2Text;
		customDialog.button3Text = button3Text;
		customDialog.listener = listener;
		customDialog.customView = customView;
		return customDialog;
	}

	/**
	 * customView is not assigned here, so it stays null and the custom view container stays
	 * hidden.
	 */
	public static CustomDialog newInstanceWithCustomView(final String title, final String content,
			final String button1Text, final String button2Text, final String button3Text,
			final CustomDialogDismissHandler listener) {
		CustomDialog customDialog = new CustomDialog();
		customDialog.title = title;
		customDialog.content = content;
		customDialog.button1Text = button1Text;
		customDialog.button2Text = button2Text;
		customDialog.button3Text = button3Text;
		customDialog.listener = listener;
		return customDialog;
	}

	/**
	 * Handles button 1; returning true dismisses the dialog. Buttons 2 and 3 only dismiss it.
	 */
	public interface onClickButton {
		boolean onClick(DialogFragment dialog);
	}

	/**
	 * Same as createWithView with no custom view.
	 */
	public static CustomDialog create(String title, String content, String button1Text,
			String button2Text, String button3Text, onClickButton clickButton) {
		return createWithView(title, content, button1Text, button2Text, button3Text, null, clickButton);
	}

	/**
	 * Wraps onClickButton in a dismiss handler that overrides only dismissOne. Button 1 closes the
	 * dialog only when the callback returns true, so a false result keeps it open, for example to
	 * reject input. clickButton is called on every button 1 click and must not be null.
	 */
	public static CustomDialog createWithView(String title, String content, String button1Text,
			String button2Text, String button3Text, View customView, final onClickButton clickButton) {
		return newInstance(title, content, button1Text, button2Text, button3Text, customView,
				new CustomDialogDismissHandler() {
					@Override
					public void dismissOne(CustomDialog dialog) {
						if (clickButton.onClick(dialog)) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * The empty defaults mean the part is not shown: populateViews reveals a part only when
	 * StringUtils.isNotBlank holds, so null, empty and whitespace-only text all stay hidden.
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
	/**
	 * Passed to setDialogWidth in onStart. While it is 0, the width comes from the
	 * custom_dialog_width dimension.
	 */
	private int dialogWidth = 0;
	private View customView = null;
	/**
	 * These are looked up only when the new skin is enabled, because only that layout has the
	 * wrappers; otherwise they stay null and are never touched.
	 */
	private LinearLayout button3Layout = null;
	private CardView button2Layout = null;
	private CardView button1Layout = null;

	public CustomDialog() {

	}

	/**
	 * Runs after initViews has set everything to GONE. Under the new skin, a button's wrapper must
	 * be made visible too, or the button would stay inside a GONE parent.
	 */
	private void populateViews() {
		if (org.apache.commons.lang3.StringUtils.isNotBlank(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		if (org.apache.commons.lang3.StringUtils.isNotBlank(content)) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(content);
		}
		if (org.apache.commons.lang3.StringUtils.isNotBlank(button1Text)) {
			if (SkinManager.newSkinEnabled) {
				button1Layout.setVisibility(View.VISIBLE);
			}
			button1.setVisibility(View.VISIBLE);
			button1.setText(button1Text);
		}
		if (org.apache.commons.lang3.StringUtils.isNotBlank(button2Text)) {
			if (SkinManager.newSkinEnabled) {
				button2Layout.setVisibility(View.VISIBLE);
			}
			button2.setVisibility(View.VISIBLE);
			button2.setText(button2Text);
		}
		if (org.apache.commons.lang3.StringUtils.isNotBlank(button3Text)) {
			if (SkinManager.newSkinEnabled) {
				button3Layout.setVisibility(View.VISIBLE);
			}
			button3.setVisibility(View.VISIBLE);
			button3.setText(button3Text);
		}
		if (customView != null) {
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.removeAllViews();
			// A View can have only one parent, and addView throws IllegalStateException if
			// customView is still attached. Only customView is removed from the old parent; its
			// other children stay.
			ViewGroup parentView = (ViewGroup) customView.getParent();
			if (parentView != null) {
				parentView.removeView(customView);
			}
			customViewContainer.addView(customView);

		}
	}

	/**
	 * Must run before populateViews and bindListeners, which read these fields.
	 */
	private void initViews(View container) {
		titleView = (TextView) container.findViewById(IdRes.custom_dialog_title);
		contentView = (TextView) container.findViewById(IdRes.custom_dialog_content_msg);
		customViewContainer = (LinearLayout) container.findViewById(IdRes.custom_dialog_content_customview);
		button1 = (Button) container.findViewById(IdRes.custom_dialog_button_1);
		button2 = (Button) container.findViewById(IdRes.custom_dialog_button_2);
		button3 = (Button) container.findViewById(IdRes.custom_dialog_button_3);
		if (SkinManager.newSkinEnabled) {
			button1Layout = (CardView) container.findViewById(IdRes.custom_dialog_button_1_layout);
			button2Layout = (CardView) container.findViewById(IdRes.custom_dialog_button_2_layout);
			button3Layout = (LinearLayout) container.findViewById(IdRes.custom_dialog_button_3_layout);
		}
		titleView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		customViewContainer.setVisibility(View.GONE);
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
		if (SkinManager.newSkinEnabled) {
			button1Layout.setVisibility(View.GONE);
			button2Layout.setVisibility(View.GONE);
			button3Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each button passes this dialog to its own handler method (one, two or three), and the
	 * handler decides whether to dismiss.
	 */
	private void bindListeners() {
		if (listener != null) {
			button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.dismissOne(CustomDialog.this);
				}
			});
			button2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.dismissTwo(CustomDialog.this);
				}
			});
			button3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.dismissThree(CustomDialog.this);
				}
			});

		}
	}

	/**
	 * Does nothing while getDialog() is null, which is why onStart calls it rather than onCreate.
	 * Width 0 selects the dimension resource in pixels, and any other value is used as is, for
	 * example 600 gives a 600 px wide window. The height always wraps its content.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog the system rebuilds has lost its caller's texts, view and listener, so it closes.
		if (savedInstanceState != null) {
			dismiss();
		}
		// The style has to be set here, before the Dialog is built, for the no-title style and
		// theme to apply.
		setStyle(STYLE_NO_TITLE, R.style.dialog_style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// The new-skin layout is the one that holds the button wrapper ids that initViews looks up
		// under the same flag.
		if (SkinManager.newSkinEnabled) {
			v = inflater.inflate(R.layout.custom_dialog_new_skin, container, false);
		} else {
			v = inflater.inflate(R.layout.custom_dialog, container, false);
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		setDialogWidth(dialogWidth);
	}

	@Override
	public void onViewCreated(View container, Bundle savedInstanceState) {
		// The skin is applied to the freshly inflated tree before any view is found or shown.
		SkinManager.getInstance().applySkin(container);
		super.onViewCreated(container, savedInstanceState);
		initViews(container);
		populateViews();
		bindListeners();
	}

	@Override
	public void setStyle(int style, int theme) {
		super.setStyle(style, theme);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// commitAllowingStateLoss lets the dialog be shown even after the host has saved its
		// state, where a plain commit would throw IllegalStateException.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
		ft.show(this);
	}

}
