/*
 * A vertical LinearLayout that inflates mgp_net_error_view straight into itself and keeps that
 * layout's refresh button. Callers attach their own click handling through getRefreshBtn, or
 * compare a clicked view's id with getRefreshBtnId.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

/**
 * 网络错误提示，带刷新按钮
 */
public class NetErrorView extends LinearLayout {

    private final Button mRefreshBtn;

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("mgp_net_error_view"), this, true);
        mRefreshBtn = (Button) findViewById(ResourcesUtil.getId("mgp_net_error_refresh_btn"));
    }

    public Button getRefreshBtn() {
        return mRefreshBtn;
    }

    public int getRefreshBtnId() {
        return mRefreshBtn.getId();
    }
}
