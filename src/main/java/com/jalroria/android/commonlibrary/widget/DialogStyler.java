/*
 * Builds and styles AlertDialogs in one of two looks, picked by SkinManager.newSkinEnabled. The
 * skinned look first inflates a shared layout through createContentView and wraps it with
 * createDialog. It then shows the dialog, binds up to three buttons to DialogCallback hooks
 * through bindButton or bindButtonWithLayout, and sets the window width. The stock look uses
 * AlertDialog.Builder buttons. After show(), applyDialogSkin sizes that window and restyles its
 * title, message and buttons by reading AlertDialog internals through reflection. Every builder
 * uses the Activity when one is given and falls back to the Context.
 */
package com.jalroria.android.commonlibrary.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource.IdRes;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.ScreenAdapter;

import java.lang.reflect.Field;

public class DialogStyler {
    /**
     * 显示Message Dialog
     */
    public static AlertDialog showMessageDialog(
            Context context,
            Activity activity,
            CharSequence title,
            CharSequence message,
            final DialogCallback callback) {
        // Both branches return a dialog that is already showing and cancelable.
        AlertDialog dialog;
        if (SkinManager.newSkinEnabled) {
            // Skinned path: a layout-based dialog whose OK and Cancel buttons call execute and
            // cancel.
            dialog = showDialogWithView(context, activity, title, message, callback, null, true);
        } else {
            AlertDialog.Builder builder;
            if (activity == null) {
                builder = new AlertDialog.Builder(context);
            } else {
                builder = new AlertDialog.Builder(activity);
            }
            builder.setTitle(title).setCancelable(true)
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The hook runs while the dialog is still showing; dismiss comes after
                            // it.
                            callback.execute();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.cancel();
                            dialog.dismiss();
                        }
                    });
            dialog = builder.create();
            dialog.show();
            // Must follow show(), since the title, message and button views it restyles belong to
            // the shown dialog.
            applyDialogSkin(context, dialog);
        }

        return dialog;
    }

    /**
     * 使用自定义布局显示对话框
     */
    private static AlertDialog showDialogWithView(Context context, Activity activity,
                                                  CharSequence title, CharSequence message,
                                                  DialogCallback callback, View customView, boolean cancelable) {
        View contentView = createContentView(context, title, message, customView);
        final AlertDialog dialog = createDialog(context, activity, cancelable, contentView);
        dialog.show();
        // Passing "" as the third label makes bindButton hide button 3 and its wrapper, so only OK
        // (execute) and Cancel (cancel) remain.
        setupButtons(contentView, "确定", "取消", "", callback, dialog);
        styleAlertDialog(context, dialog);
        return dialog;
    }

    /**
     * 显示自定义Dialog，包含自定义View
     */
    public static AlertDialog showCustomDialog(
            Context context,
            Activity activity,
            CharSequence title,
            CharSequence message,
            CharSequence button1Msg,
            CharSequence button2Msg,
            CharSequence button3Msg,
            DialogCallback callback,
            View customView,
            boolean cancelable) {
        View contentView = createContentView(context, title, message, customView);
        Button button1 = (Button) contentView.findViewById(IdRes.custom_dialog_button_1);
        Button button2 = (Button) contentView.findViewById(IdRes.custom_dialog_button_2);
        Button button3 = (Button) contentView.findViewById(IdRes.custom_dialog_button_3);
        LinearLayout b3Layout = (LinearLayout) contentView.findViewById(IdRes.custom_dialog_button_3_layout);
        final AlertDialog dialog = createDialog(context, activity, cancelable, contentView);
        dialog.show();
        // The mapping differs from setupButtons: button1 drives the execute hooks, button2 the
        // custom hooks and button3 cancel. With dismissOnClick false, button1 and button2 call
        // executeUnDismiss or customUnDismiss with the dialog and leave closing to the callback.
        // Only button3's wrapper is hidden along with its button, because the other two get a null
        // layout.
        bindButtonWithLayout(button1, null, button1Msg, callback, 1, dialog, false);
        bindButtonWithLayout(button2, null, button2Msg, callback, 3, dialog, false);
        bindButtonWithLayout(button3, b3Layout, button3Msg, callback, 2, dialog, true);
        styleAlertDialog(context, dialog);
        return dialog;
    }

    /**
     * 创建Dialog实例
     */
    public static AlertDialog createDialog(Context context, Activity activity, boolean cancelable, View contentView) {
        // Only builds the dialog; callers call show() themselves. cancelable decides whether a
        // back press closes it.
        AlertDialog.Builder builder;
        if (activity == null) {
            builder = new AlertDialog.Builder(context);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setCancelable(cancelable).setView(contentView);
        return builder.create();
    }

    /**
     * 不指定Activity显示Message Dialog
     */
    public static AlertDialog showMessageDialogNoActivity(
            Context context,
            CharSequence title,
            CharSequence message,
            DialogCallback callback) {
        return showMessageDialog(context, null, title, message, callback);
    }

    /**
     * 显示Message Dialog，点击确定时回调listener
     */
    public static AlertDialog showMessageDialog(
            Context context,
            CharSequence title,
            CharSequence message,
            final DialogInterface.OnClickListener listener) {
        // A one-element array lets the anonymous callback reach the dialog, which is only assigned
        // after showMessageDialogNoActivity returns. Clicks come later, so dialog[0] is set by
        // then.
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = showMessageDialogNoActivity(context, title, message, new DialogCallback() {
            @Override
            public void execute() {
                // Only OK reaches listener, with BUTTON_POSITIVE; Cancel runs the empty default
                // cancel().
                listener.onClick(dialog[0], DialogInterface.BUTTON_POSITIVE);
            }
        });
        return dialog[0];
    }

    /**
     * 创建对话框内容视图
     */
    public static View createContentView(Context context, CharSequence title, CharSequence message, View customView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so createDialog can hand it to Builder.setView.
        View contentView = inflater.inflate(R.layout.custom_dialog_new_skin, null);
        SkinManager.getInstance().applySkin(contentView);

        TextView tvTitle = (TextView) contentView.findViewById(IdRes.custom_dialog_title);
        // isNotBlank hides the title for null, empty or whitespace-only text; for example "  "
        // gives GONE.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvMessage = (TextView) contentView.findViewById(IdRes.custom_dialog_content_msg);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        LinearLayout contentLayout = (LinearLayout) contentView.findViewById(IdRes.custom_dialog_content_customview);
        // addView throws if customView already has a parent, so the view passed in must be
        // detached.
        if (customView != null) {
            contentLayout.addView(customView);
        }
        return contentView;
    }

    /**
     * 设置对话框宽度
     */
    public static void styleAlertDialog(Context context, AlertDialog dialog) {
        try {
            // The dimen is looked up by name in the context's package. If it is absent,
            // getIdentifier gives 0, getDimensionPixelSize throws, and the catch leaves the window
            // size unchanged.
            int width = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("custom_dialog_width", "dimen", context.getPackageName()));
            // Height wraps the content; unlike applyDialogSkin, this width is not clamped to the
            // screen.
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进度对话框样式
     */
    public static void styleProgressDialog(Context context, ProgressDialog dialog) {
        // ProgressDialog is an AlertDialog, so the window width and the title and buttons are
        // styled first.
        applyDialogSkin(context, dialog);

        try {
            // All three private fields are looked up before any styling, so if one of them is
            // missing, none of the three views is restyled.
            Field mMessageField = ProgressDialog.class.getDeclaredField("mMessageView");
            Field mProgressNumberField = ProgressDialog.class.getDeclaredField("mProgressNumber");
            Field mProgressPercentField = ProgressDialog.class.getDeclaredField("mProgressPercent");
            mMessageField.setAccessible(true);
            mProgressNumberField.setAccessible(true);
            mProgressPercentField.setAccessible(true);

            TextView mMessage = (TextView) mMessageField.get(dialog);
            TextView mProgressNumber = (TextView) mProgressNumberField.get(dialog);
            TextView mProgressPercent = (TextView) mProgressPercentField.get(dialog);

            // A field holding null is skipped.
            if (mMessage != null) {
                // The skin spec is stored as a tag under IdRes.skin_tag, and then applySkin runs
                // on that same view.
                mMessage.setTag(IdRes.skin_tag, "skin#textSizeStyle:21sp;textColor:text_color_black");
                SkinManager.getInstance().applySkin(mMessage);
            }
            if (mProgressNumber != null) {
                mProgressNumber.setTag(IdRes.skin_tag, "skin#textSizeStyle:16sp;textColor:text_color_black");
                SkinManager.getInstance().applySkin(mProgressNumber);
            }
            if (mProgressPercent != null) {
                mProgressPercent.setTag(IdRes.skin_tag, "skin#textSizeStyle:16sp;textColor:text_color_black");
                SkinManager.getInstance().applySkin(mProgressPercent);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Dialog按钮信息
     */
    public static void setupButtons(View contentView, CharSequence button1Msg,
                                    CharSequence button2Msg, CharSequence button3Msg, final DialogCallback callback, final AlertDialog dialog) {
        Button button1 = (Button) contentView.findViewById(IdRes.custom_dialog_button_1);
        Button button2 = (Button) contentView.findViewById(IdRes.custom_dialog_button_2);
        Button button3 = (Button) contentView.findViewById(IdRes.custom_dialog_button_3);
        LinearLayout b3Layout = (LinearLayout) contentView.findViewById(IdRes.custom_dialog_button_3_layout);
        // Each wrapper is hidden together with its button when that button's label is blank.
        CardView b2Layout = (CardView) contentView.findViewById(IdRes.custom_dialog_button_2_layout);
        CardView b1Layout = (CardView) contentView.findViewById(IdRes.custom_dialog_button_1_layout);
        // Positions map straight to actType: button1 runs execute, button2 cancel and button3
        // custom. Every click closes the dialog after its hook.
        bindButton(button1, b1Layout, button1Msg, callback, 1, dialog);
        bindButton(button2, b2Layout, button2Msg, callback, 2, dialog);
        bindButton(button3, b3Layout, button3Msg, callback, 3, dialog);
    }

    /**
     * 绑定按钮
     * actType：1 执行，2 取消，3 自定义
     */
    public static void bindButton(Button button, View layout, CharSequence message,
                                  final DialogCallback callback, final int actType, final AlertDialog dialog) {

        // A blank label (null, empty or whitespace) hides the button and its wrapper, and no click
        // listener is set.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(message)) {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            button.setVisibility(View.VISIBLE);
            button.setText(message);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null callback, or an actType outside 1-3, runs no hook, but the click
                    // still dismisses the dialog.
                    if (callback != null && actType == 1) {
                        callback.execute();
                    } else if (callback != null && actType == 2) {
                        callback.cancel();
                    } else if (callback != null && actType == 3) {
                        callback.custom();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            button.setVisibility(View.GONE);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定按钮
     * actType：1 执行，2 取消，3 自定义
     */
    public static void bindButtonWithLayout(Button button, LinearLayout layout, CharSequence message,
                                            final DialogCallback callback, final int actType, final AlertDialog dialog,
                                            final boolean dismissOnClick) {

        if (org.apache.commons.lang3.StringUtils.isNotBlank(message)) {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            button.setVisibility(View.VISIBLE);
            button.setText(message);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here a null callback, or an actType outside 1-3, makes the click do nothing,
                    // and the dialog stays open.
                    if (callback != null && actType == 1) {
                        // When dismissOnClick is false, the dialog is passed to the UnDismiss
                        // hook, which decides whether to close it.
                        if (dismissOnClick) {
                            callback.execute();
                            dialog.dismiss();
                        } else {
                            callback.executeUnDismiss(dialog);
                        }
                    } else if (callback != null && actType == 2) {
                        // Cancel dismisses whatever dismissOnClick says.
                        callback.cancel();
                        dialog.dismiss();
                    } else if (callback != null && actType == 3) {
                        if (dismissOnClick) {
                            callback.custom();
                            dialog.dismiss();
                        } else {
                            callback.customUnDismiss(dialog);
                        }
                    }
                }
            });
        } else {
            button.setVisibility(View.GONE);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置对话框皮肤
     */
    public static void applyDialogSkin(Context context, AlertDialog dialog) {
        try {
            // Width comes from the custom_dialog_width dimen, clamped to the screen width; for
            // example, a 720 px dimen on a 600 px-wide screen becomes 600.
            int width = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("custom_dialog_width", "dimen", context.getPackageName()));
            int screenWidth = ScreenAdapter.getScreenWidth(context);
            if (width > screenWidth) {
                width = screenWidth;
            }
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads the private AlertController instance, then finds its title and message views
            // by field name on its runtime class.
            Field mAlertField = AlertDialog.class.getDeclaredField("mAlert");
            mAlertField.setAccessible(true);

            Object mAlert = mAlertField.get(dialog);

            Field mTitleField = mAlert.getClass().getDeclaredField("mTitleView");
            Field mMessageField = mAlert.getClass().getDeclaredField("mMessageView");
            mTitleField.setAccessible(true);
            mMessageField.setAccessible(true);

            TextView mTitle = (TextView) mTitleField.get(mAlert);
            TextView mMessage = (TextView) mMessageField.get(mAlert);

            // The title gets the larger 25sp spec, while the message and buttons get 21sp.
            if (mTitle != null) {
                mTitle.setTag(IdRes.skin_tag, "skin#textSizeStyle:25sp;textColor:text_color_black");
                SkinManager.getInstance().applySkin(mTitle);
            }
            if (mMessage != null) {
                mMessage.setTag(IdRes.skin_tag, "skin#textSizeStyle:21sp;textColor:text_color_black");
                SkinManager.getInstance().applySkin(mMessage);
            }

            // Only the positive button is given the main colour; the negative one stays black.
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTag(IdRes.skin_tag, "skin#textSizeStyle:21sp;textColor:text_color_maincolor");
                SkinManager.getInstance().applySkin(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            }

            if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTag(IdRes.skin_tag, "skin#textSizeStyle:21sp;textColor:text_color_black");
                SkinManager.getInstance().applySkin(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
