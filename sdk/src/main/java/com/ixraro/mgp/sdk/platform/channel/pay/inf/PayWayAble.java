/*
 * Defines the one entry point a payment channel implements. doPay takes the host Activity, the SDK
 * configuration, the user and order IDs and the goods, then reports the result through the given
 * PayResultListener.
 */
package com.ixraro.mgp.sdk.platform.channel.pay.inf;

import android.app.Activity;

import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.channel.config.CYConfig;

public interface PayWayAble {
	/**
	 * 发起支付请求
	 *
	 * @param activity Activity 主Activity
	 * @param cyConfig CYConfig  CY SDK配置信息
	 * @param userId String 用户ID
	 * @param orderId String 订单ID
	 * @param goods      Goods 商品信息
	 * @param listener   PayResultListener 支付结果监听
	 */

   public void doPay(Activity activity, CYConfig cyConfig, String userId, String orderId,Goods goods,
                      PayResultListener listener);
}
