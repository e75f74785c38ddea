/*
 * Callback a host registers to learn when startup logging has finished.
 */
package com.ixraro.mgp.sdk.mbi.mbi.callback;

/**
 * 启动日志写完后回调（主线程）
 */
public interface MBICallBack {
    void onFinished();
}
