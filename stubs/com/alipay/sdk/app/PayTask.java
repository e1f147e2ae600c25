// Stand-in for the Alipay payment SDK (com.alipay.sdk, never rebuilt here): no Alipay app or
// service is present, so every payment answers "6001" (not paid: cancelled) and is never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's result status for a payment the user did not complete. */
    public static final String STATUS_NOT_PAID = "6001";
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_NOT_PAID);
        result.put("result", "");
        result.put("memo", "payment not available");
        return result;
    }

    public void dismissLoading() {
    }

    public String getVersion() {
        return "";
    }
}
