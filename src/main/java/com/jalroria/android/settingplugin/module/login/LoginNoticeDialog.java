/*
 * Shows a formatted notice text in a full-screen dialog whose single button closes it. The caller
 * passes the context and text through the two-argument constructor, and onCreateView puts the text
 * into the TextView. The dialog cannot be cancelled, so the button is the only way out.
 */
package com.jalroria.android.settingplugin.module.login;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;

/**
 * <p>
 * Description:公告信息弹出提醒
 * </p>
 */
@SuppressLint("ValidFragment")
public class LoginNoticeDialog extends DialogFragment {
    private Context context;
    private Spanned noticeInfo;

    /**
     * Used when the framework recreates the fragment; context and noticeInfo stay null until
     * onCreate handles it.
     */
    public LoginNoticeDialog() {
    }

    public LoginNoticeDialog(Context context, Spanned noticeInfo) {
        super();
        this.context = context;
        this.noticeInfo = noticeInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system rebuilds has lost its caller's context and notice, so it closes; the
        // login screen shows the notice again.
        if (savedInstanceState != null) {
            context = getActivity();
            dismiss();
        }
        // 设置对话框的样式和主题
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // Back key and outside taps do not close the dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the stored context, which onCreate replaces with the host activity after
        // recreation.
        View view = View.inflate(context, R.layout.login_notice_fragment, null);
        SkinManager.getInstance().applySkin(view);
        Button hideBt = (Button) view.findViewById(R.id.hide_bt);
        TextView noticeInfoTv = (TextView) view.findViewById(R.id.noticeInfo_tv);
        noticeInfoTv.setText(noticeInfo);
        hideBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
