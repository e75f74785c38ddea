/*
 * The text restored at the end is whatever the view showed when this object was built, so build it
 * while the normal label is showing. cancel() does not run onFinish, which leaves the view
 * disabled with the countdown text.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：计时中不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Rounds up: 59001 ms shows 60, 59000 ms shows 59, and 1 ms still shows 1.
        mTextView.setText(mTextView.getContext().getString(
                ResourcesUtil.getString("mgp_sdk_authention_count_down"), (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
