package com.ixraro.mgp.sdk.platform.network.listener;

/**
 * 类描述：请求回调接口
 *
 * @param <T> 请求成功时返回的数据类型
 */

public interface OnRequestListener<T> {

	/**
	 * 请求成功处理回调
	 */
	public void onSuccess(T t);

	/**
	 * 请求失败处理回调
	 */
	public void onFailed(String message);

	/**
	 * 请求结束处理回调
	 */
	public void onFinish();
}
