/*
 * Builds a dialog with one single-line text field for each entry in FIELDS, placed in that order.
 * On confirm it returns a Map from each account-file tag to the text typed for it. The caller's
 * context, title and listener arrive only through the three-argument constructor, so the
 * system-rebuilt copy made through the empty constructor has none of them and closes at once. The
 * listener is called only from the positive button.
 */
package com.jalroria.android.settingplugin.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description:账户信息输入对话框，确认后以Map返回各字段（键名同账户文件的标签）
 * </p>
 */
@SuppressLint("ValidFragment")
public class InputDialog extends DialogFragment {
    public static final String DIALOG_TAG = "InputDialog";

    /** 账户文件标签 与 输入提示 */
    private static final String[][] FIELDS = {
            {"AccountDisplayName", "用户名"},
            {"AccountPwd", "密码"},
            {"PhoneNumber", "手机号码"},
            {"RegionCode", "行政区划代码"}};

    /**
     * Used for every view and the AlertDialog.Builder. It is null after a system rebuild until
     * onCreate fills it from getActivity().
     */
    private Context context;
    private String title;
    private ConfirmListener listener;

    /**
     * The system uses this constructor to rebuild the fragment, which leaves context, title and
     * listener null.
     */
    public InputDialog() {
    }

    public InputDialog(Context context, String title, ConfirmListener listener) {
        super();
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    /**
     * 输入项由代码生成，inflater不需要
     */
    public static InputDialog create(Context context, LayoutInflater inflater, String title, ConfirmListener listener) {
        return new InputDialog(context, title, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system rebuilds has lost its caller's context and listener, so it closes.
        if (savedInstanceState != null) {
            context = getActivity();
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The index i links edits[i] to FIELDS[i], so the confirm handler can read each field's
        // key from the same position.
        final EditText[] edits = new EditText[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            edits[i] = new EditText(context);
            edits[i].setHint(FIELDS[i][1]);
            edits[i].setSingleLine(true);
            // Only the password field hides its text. The other three accept any text, even the
            // phone number and region code.
            if ("AccountPwd".equals(FIELDS[i][0])) {
                edits[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            layout.addView(edits[i]);
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>();
                        for (int i = 0; i < FIELDS.length; i++) {
                            map.put(FIELDS[i][0], edits[i].getText().toString());
                        }
                        // Empty fields still reach the map as "". The listener may be null, and
                        // the dialog then just closes.
                        if (listener != null) {
                            listener.onConfirm(map);
                        }
                    }
                })
                .create();
    }
}
