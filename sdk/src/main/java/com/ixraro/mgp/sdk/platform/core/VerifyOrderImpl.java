/*
 * Verifies one payment order and reports the outcome to a ChannelHandle. It is the listener for
 * NetCenter's verify request: a definite true or false answer is reported at once. A request
 * failure is retried by posting a delayed re-request on this Handler, passing itself again as
 * listener so the attempt counter carries over.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.os.Handler;
import android.os.Message;

import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;

/**
 * 验证订单
 *
 */
public class VerifyOrderImpl extends Handler implements OnRequestListener<Boolean> {
    /**
     * 重试次数
     */
    private static final int RETRY_COUNT = 2;
    /**
     * 重试间隔，按已重试次数倍增
     */
    private static final int RETRY_INTERVAL = 2000;

    /**
     * Starts at 1: failures one and two retry after 2000 and 4000 ms; failure three (3 >
     * RETRY_COUNT) reports payVerifyFailed.
     */
    private int count = 1;
    private final String uid;
    private final String orderId;
    private final String goodsRegisterId;
    private final double goodsPrice;
    private ChannelHandle channelHandle;

    public VerifyOrderImpl(ChannelHandle channelHandle, String uid, String orderId, String goodsRegisterId, double goodsPrice) {
        this.channelHandle = channelHandle;
        this.uid = uid;
        this.orderId = orderId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    /**
     * Retries are posted Runnables, so no message handling is needed here.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void onSuccess(Boolean result) {
        // A false result is not retried: the gateway refused the order.
        if (result) {
            channelHandle.payVerifySuccess(orderId, goodsPrice);
        } else {
            channelHandle.payVerifyFailed(orderId, goodsPrice);
        }
    }

    @Override
    public void onFailed(String message) {
        if (count > RETRY_COUNT) {
            channelHandle.payVerifyFailed(orderId, goodsPrice);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetCenter.getInstance().requestVerifyOrder(uid, orderId, goodsRegisterId, goodsPrice, VerifyOrderImpl.this);
                }
            }, count * RETRY_INTERVAL);
            count++;
        }
    }

    @Override
    public void onFinish() {

    }

}
