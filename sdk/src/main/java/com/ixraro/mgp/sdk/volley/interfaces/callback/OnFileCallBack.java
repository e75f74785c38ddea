package com.ixraro.mgp.sdk.volley.interfaces.callback;

/**
 * 文件上传请求的回调
 */
public abstract class OnFileCallBack<T> extends OnNetworkCallBack<T> {
}
