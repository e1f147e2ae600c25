// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// a reward video ad: loading reports "not available", so no reward is ever granted.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends GMBaseAd {
    private GMRewardedAdListener listener;
    private GMRewardedAdListener playAgainListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        this.playAgainListener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onRewardVideoLoadFail(notAvailable());
                }
            });
        }
    }

    public void showRewardAd(Activity activity) {
        if (listener != null) {
            listener.onRewardedAdShowFail(notAvailable());
        }
    }
}
