package com.ixraro.mgp.sdk.platform.channel.pay.inf;

/**
 * Des:支付结果回调接口
 * 
 */
public interface PayResultListener {
	/**
	 * 支付结果回调
	 * @param result 是否支付成功
	 * @param resultInfo 成功或者失败的信息描述
	 * @param exInfo 其他渠道的特殊信息，如微信等，没有则为空
	 */
	public void onPayResult(boolean result, String resultInfo, String exInfo);
}
