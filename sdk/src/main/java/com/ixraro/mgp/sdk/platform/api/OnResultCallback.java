/*
 * Single-method callback that receives one result string.
 */
package com.ixraro.mgp.sdk.platform.api;

/**
 * 结果回调：{"state_code","message","data"}
 */
public interface OnResultCallback {

    void onResult(String result);
}
