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
	 * @param orderid String 订单ID
	 * @param payinfo String   支付相关信息
	 * @param goods      Goods 商品信息
	 * @param listener   PayResultListener 支付结果监听
	 */

   public void doPay(Activity activity, CYConfig cyConfig, String orderid, String payinfo,Goods goods,
                      PayResultListener listener);
}
