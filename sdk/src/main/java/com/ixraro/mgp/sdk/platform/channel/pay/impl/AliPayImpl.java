/*
 * Starts an Alipay payment. It builds a query-style order string from the app key, user id, order
 * id, goods name and price, then calls PayTask.payV2 on a newly created background thread. The
 * listener reports success only when resultStatus equals "9000"; every other status reports false.
 * The callback runs on that background thread, not the UI thread.
 */
package com.ixraro.mgp.sdk.platform.channel.pay.impl;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.channel.config.CYConfig;
import com.ixraro.mgp.sdk.platform.channel.contant.Contants;
import com.ixraro.mgp.sdk.platform.channel.pay.inf.PayResultListener;
import com.ixraro.mgp.sdk.platform.channel.pay.inf.PayWayAble;

import java.util.Map;

/**
 * 支付宝支付：把订单交给支付宝客户端，结果经PayResultListener返回（第二个参数为订单号）
 */
public class AliPayImpl implements PayWayAble {

    private static final String RESULT_SUCCESS = "9000"; // 支付成功

    /**
     * 支付时是否显示支付宝的loading
     */
    private final boolean showPayLoading;

    public AliPayImpl(boolean showPayLoading) {
        this.showPayLoading = showPayLoading;
    }

    /**
     * 支付宝要求在子线程中调用，结果在子线程回调
     */
    @Override
    public void doPay(final Activity activity, CYConfig cyConfig, final String userId, final String orderId, Goods goods,
                      final PayResultListener listener) {
        final String orderInfo = "app_key=" + cyConfig.getAppKey()
                + "&user_id=" + userId
                + "&out_trade_no=" + orderId
                + "&subject=" + goods.getGoodsName()
                + "&total_amount=" + goods.getGoodsPrice();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow returns; result maps each returned field
                // name to its string value.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, showPayLoading);
                // If resultStatus is missing, get returns null, which equals treats as a failure.
                listener.onPayResult(RESULT_SUCCESS.equals(result.get("resultStatus")), orderId, Contants.PAY_WAY_AILPAY);
            }
        }).start();
    }
}
