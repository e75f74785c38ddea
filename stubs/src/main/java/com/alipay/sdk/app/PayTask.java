package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay client's pay call (billing): not the real client. It answers unpaid
 * ("6001", the payer left) unless a test sets {@link #paid}.
 */
public class PayTask {

    /** Set only by a test: the next payments succeed ("9000"). */
    public static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo, unlike Alipay's payV2, which pays that order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
