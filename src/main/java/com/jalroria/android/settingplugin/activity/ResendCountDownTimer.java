/*
 * Drives FindPsActivity's get-code button while the user waits to resend. Each tick disables the
 * button, greys it and shows the whole seconds left. At the end the timer restores the button's
 * text and clickability, and sets its background both directly and in the skin manager's record.
 */
package com.jalroria.android.settingplugin.activity;

import android.os.CountDownTimer;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;

class ResendCountDownTimer extends CountDownTimer {
    final FindPsActivity activity;

    public ResendCountDownTimer(FindPsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText("重新获取");
        activity.getCodeButton.setBackgroundResource(R.drawable.common_button_ok_bg_with_shadow);
        SkinManager.getInstance().updateSkinAttr(activity.getCodeButton, "background", "common_button_ok_bg_with_shadow");
        activity.getCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setClickable(false);
        activity.getCodeButton.setBackgroundResource(R.drawable.bg_btn_grey);
        // Integer division rounds down, so 59500 ms left shows as 59秒.
        activity.getCodeButton.setText((millisUntilFinished / 1000) + "秒");
    }
}
