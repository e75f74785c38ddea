package com.ixraro.mgp.sdk.update;

/**
 * 更新操作回调Listener
 */
public interface UpdateListener {

	/**
	 *
	 * 更新完成
	 */
	public void onFinish();

	/**
	 *
	 * 发生错误
	 */
	public void onError();

}
