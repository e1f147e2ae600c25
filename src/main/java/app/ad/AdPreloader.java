/*
 * Asks the mediation SDK to fetch ad resources ahead of time for one ad unit id. It builds either
 * a reward-video slot or a full-screen interstitial slot, tied to the current user id from
 * RuntimeData, and passes it to GMMediationAdSdk.preload. Each call is independent, and the
 * singleton holds no state.
 */
package app.ad;

import app.collections.ListHelper;

import android.app.Activity;

import app.internal.ArgChecks;

import com.app.model.RuntimeData;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * 广告预加载调度器，负责提前拉取视频/插屏广告资源。
 */
public final class AdPreloader {

    public static final AdPreloader INSTANCE = new AdPreloader();

    /**
     * 预加载激励视频广告。
     */
    public final void preloadRewardVideo(Activity activity, String adId) {
        ArgChecks.checkNotNullParameter(activity, "activity");
        ArgChecks.checkNotNullParameter(adId, "adId");
        // The reward video is preloaded muted at zero volume, with a SurfaceView, orientation
        // value 1, bid notification and the default GDT and Baidu network options.
        GMAdSlotRewardVideo rewardVideoAd = (new GMAdSlotRewardVideo.Builder()).setMuted(true).setVolume(0.0F).setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()).setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()).setUserID(RuntimeData.getInstance().getUserId()).setUseSurfaceView(true).setOrientation(1).setBidNotify(true).build();
        // Sends one request that wraps this slot and a one-element id list; the trailing 5 and 2
        // go to the SDK unchanged.
        GMMediationAdSdk.preload(activity, ListHelper.listOf(new GMPreloadRequestInfo[]{new GMPreloadRequestInfo(rewardVideoAd, ListHelper.listOf(new String[]{adId}))}), 5, 2);
    }

    /**
     * 预加载插屏广告。
     */
    public final void preloadInterstitial(Activity activity, String adId) {
        ArgChecks.checkNotNullParameter(activity, "activity");
        ArgChecks.checkNotNullParameter(adId, "adId");
        // Unlike the reward slot, the interstitial sets a 600 by 600 image size and half volume,
        // and it is not muted.
        GMAdSlotInterstitialFull interstitialFullAdSlot = (new GMAdSlotInterstitialFull.Builder()).setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()).setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()).setImageAdSize(600, 600).setVolume(0.5F).setUserID(RuntimeData.getInstance().getUserId()).setOrientation(1).setBidNotify(true).build();
        GMMediationAdSdk.preload(activity, ListHelper.listOf(new GMPreloadRequestInfo[]{new GMPreloadRequestInfo(interstitialFullAdSlot, ListHelper.listOf(new String[]{adId}))}), 5, 2);
    }
}
