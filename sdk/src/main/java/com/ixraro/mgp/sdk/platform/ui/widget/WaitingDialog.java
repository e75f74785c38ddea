/*
 * A title-less dialog whose whole content is a spinning ProgressBar, with null-tolerant static
 * helpers that show or dismiss it only when that changes its state.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载等待框
 */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        super(context);
        // Must come before setContentView, or the window throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    public static void showWaitingDialog(WaitingDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void DismissWaitingDialog(WaitingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
