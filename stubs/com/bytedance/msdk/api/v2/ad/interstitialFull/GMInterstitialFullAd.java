// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// a full-screen interstitial ad: loading reports "not available".
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onInterstitialFullLoadFail(notAvailable());
                }
            });
        }
    }

    /**
     * Shows nothing here: a set listener only gets the not-available show failure; without a
     * listener the call does nothing.
     */
    public void showAd(Activity activity) {
        if (listener != null) {
            listener.onInterstitialFullShowFail(notAvailable());
        }
    }
}
