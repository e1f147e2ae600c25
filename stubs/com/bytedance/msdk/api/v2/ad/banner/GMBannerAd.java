// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// a banner ad: loading reports "not available".
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends GMBaseAd {
    private GMBannerAdListener listener;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner slot, final GMBannerAdLoadCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdFailedToLoad(notAvailable());
                }
            });
        }
    }

    /**
     * Always null in this stub, since no banner ever loads; the SDK gives the loaded banner's
     * view.
     */
    public View getBannerView() {
        return null;
    }
}
