// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// base of every ad object: never ready, since no ad network answers here.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;

import java.util.HashMap;
import java.util.Map;

public abstract class GMBaseAd extends TTLoadBase<Object> {
    protected final Activity activity;
    protected final String adUnitId;

    protected GMBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public boolean isReady() {
        return false;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void destroy() {
    }

    protected static AdError notAvailable() {
        return new AdError(AdError.ERROR_CODE_NOT_AVAILABLE, "ad sdk not available");
    }

    /** Load failures are told on the main thread, as the SDK does. */
    protected static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
