/*
 * Drives a resend-code view through a countdown once the caller invokes the inherited start().
 * Each tick disables the view and shows the remaining whole seconds. On finish the view gets a
 * retry label and is re-enabled. The same instance is used for both callbacks, so the view passed
 * in is the one changed throughout.
 */
package com.common.commonutils.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 描述：倒计时
 */
public class CaptchaCountDownTimer extends CountDownTimer {
    private View mView;  //控件

    /**
     * 构造方法
     * @param textView
     * @param millisInFuture 时长
     * @param countDownInterval 间隔
     */
    public CaptchaCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mView = textView;
    }
    @Override
    public void onFinish() {
        if (mView instanceof Button) {
            ((Button) mView).setText("重新获取验证码");
        } else if (mView instanceof TextView) {
            ((TextView) mView).setText("重新获取验证码");
        }
        mView.setClickable(true);
        mView.setEnabled(true);
    }
    @Override
    public void onTick(long millisUntilFinished) {
        mView.setClickable(false);
        // Remaining time is shown by integer division, so 59999 ms left displays 59 and the last
        // tick before finish can show 0.
        if (mView instanceof Button) {
            ((Button) mView).setText("重新发送(" + millisUntilFinished / 1000 + ")");
        } else if (mView instanceof TextView) {
            ((TextView) mView).setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
        mView.setEnabled(false);
    }
}
