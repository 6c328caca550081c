/*
 * Hosts a caller-supplied view inside a styled dialog fragment with no title. newInstance stores
 * the view and onCreateView inflates a container layout. onViewCreated then applies the skin and
 * adds the stored view into the container's LinearLayout. onStart sets the window width from a
 * dimension resource, and the size setters act only once the dialog exists.
 */
package com.jalroria.android.settingplugin.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;

public class CustomViewDialog extends DialogFragment {

    public final static String TAG = CustomViewDialog.class.getSimpleName();

    /**
     * Held only in a field, not in the fragment arguments, so a fragment rebuilt by the system
     * through its no-argument constructor has it null and shows an empty container.
     */
    private View customView = null ;

    public static CustomViewDialog newInstance(View customView) {
        CustomViewDialog dialog = new CustomViewDialog();
        dialog.customView = customView;
        return dialog;
    }

    private void addCustomView(View view){
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.activity_customview_dialog);
        // A null view leaves the container empty instead of failing.
        if( customView != null) {
            layout.addView(customView);
        }
    }

    /**
     * Does nothing before the dialog is created. A width of 0 falls back to the
     * custom_dialog_width dimension, and the height always wraps content.
     */
    public void setDialogWidth(int width) {
        Dialog dialog = getDialog();
        if(dialog != null) {
            if(width == 0 ) {
                width = getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width);
            }
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Uses the same fallback for a width of 0. The height is applied as given, so it may be a
     * pixel size or a LayoutParams constant.
     */
    public void setDialogSize(int width, int height) {
        Dialog dialog = getDialog();
        if(dialog != null) {
            if(width == 0 ) {
                width = getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width);
            }
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the no-title style
        // and theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customview_dialog, container, false /* 是否绑定到root*/) ;
        return view ;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog has been built, so getDialog is non-null here and the width is
        // applied each time the dialog starts.
        setDialogWidth(getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SkinManager.getInstance().applySkin(view);
        super.onViewCreated(view, savedInstanceState);
        // The custom view is added after the skin is applied, so applySkin runs over the container
        // and not over the added view.
        addCustomView(view);
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

}
