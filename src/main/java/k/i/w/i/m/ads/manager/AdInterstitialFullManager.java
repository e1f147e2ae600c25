/*
 * Wraps one full-screen interstitial ad from the mediation SDK and turns its events into calls on
 * the app's AdListener. requestAd creates a new ad for a code id, builds a slot and loads it with
 * loadCallback. The load callbacks set or clear the shared loading flag, and when the media is
 * cached showAd may run at once. showAd plays only when that flag is set and the ad reports ready,
 * attaching adListener just before showing and clearing the flag afterwards. Both callback objects
 * are built in the constructor; releaseAd destroys the ad and drops them, after which requestAd
 * only logs an error.
 */
package k.i.w.i.m.ads.manager;

import app.ad.StringResolver;
import app.ad.AdConverter;
import app.ad.AdListener;

import android.app.Activity;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.Map;

import k.i.w.i.ads.R;
import k.i.w.i.m.ads.utils.BaseAdManager;

/**
 * 插全屏广告
 */
public final class AdInterstitialFullManager extends BaseAdManager<GMInterstitialFullAd> {

    public AdInterstitialFullManager(Activity activity) {
        super(activity);
        // The callbacks must exist before the first requestAd, because requestAd will not load
        // while loadCallback is null.
        initCallbacks();
    }

    @Override
    public void releaseAd() {
        GMInterstitialFullAd ad = getAd();
        if (ad != null) {
            ad.destroy();
        }
        // With the callbacks nulled, a later requestAd on this instance still replaces the ad but
        // logs instead of loading it.
        loadCallback = null;
        adListener = null;
    }


    /**
     * Load-stage callback passed to loadAd in requestAd; it is null after releaseAd.
     */
    public GMInterstitialFullAdLoadCallback loadCallback;
    /**
     * Display-stage listener, attached in showAd right before showing rather than at load time.
     */
    public GMInterstitialFullAdListener adListener;

    public void initCallbacks() {
        loadCallback = new GMInterstitialFullAdLoadCallback() {

            @Override
            public void onInterstitialFullAdLoad() {
                // showAd checks this flag, so this is the point where a loaded ad becomes
                // showable; the cached callback sets it again and a failed load clears it.
                setLoading(true);
                AdListener listener = getListener();
                // Each forward reads getListener again and skips null, so with no listener set the
                // event is dropped and only the log line remains.
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                if (listener1 != null)  listener1.onAdImpression();
                logMessage("onInterstitialFullAdLoad ad success !");
                logAllEcpmInfo(getAd());
            }

            @Override
            public void onInterstitialFullCached() {
                setLoading(true);
                AdListener listener = getListener();
                // Cache completion reaches the app listener as onAdSkipped.
                if (listener != null)  listener.onAdSkipped();
                logMessage("onInterstitialFullCached....缓存成功");
                // When isShowLoading() is true, the ad is shown as soon as its media is cached,
                // and the caller never calls showAd.
                if (isShowLoading()) {
                    showAd();
                }
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                // With the flag cleared, a later showAd logs the load-first message instead of
                // showing.
                setLoading(false);
                AdListener listener = getListener();
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                // A load failure is converted by toShowError and delivered through onAdShowFailed,
                // with onAdStarted sent first.
                if (listener1 != null)  listener1.onAdShowFailed(AdConverter.INSTANCE.toShowError(adError));
                logMessage("onInterstitialFullLoadFail ad error : " + adError.code + ", " + adError.message);
            }
        };

        adListener = new GMInterstitialFullAdListener() {

            @Override
            public void onAdLeftApplication() {
                AdListener listener = getListener();
                if (listener != null)  listener.onAdLeftApplication();
                logMessage("onAdLeftApplication 点击打开其他应用");
            }

            @Override
            public void onAdOpened() {
                logMessage("插全屏广告onAdOpened 广告打开浮层");
                AdListener listener = getListener();
                // Opening the overlay is reported as onClick, the same event
                // onInterstitialFullClick sends.
                if (listener != null)  listener.onClick();
            }

            @Override
            public void onInterstitialFullClick() {
                AdListener listener = getListener();
                if (listener != null)  listener.onClick();
                logMessage("onInterstitialFullClick 插全屏广click");
            }

            @Override
            public void onInterstitialFullClosed() {
                AdListener listener = getListener();
                if (listener != null)  listener.onClose();
                logMessage("onInterstitialFullClosed 插全屏广告close");
            }

            @Override
            public void onInterstitialFullShow() {
                AdListener listener = getListener();
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                if (listener1 != null)  listener1.onShow();
                logMessage("onInterstitialFullShow！");
                GMInterstitialFullAd ad = getAd();
                // The request id comes from the media extra info map; if the ad or the map is
                // null, "null" is logged.
                Map<String, Object> mediaExtraInfo = ad != null ? ad.getMediaExtraInfo() : null;
                MLog.e("FUCK YOU", "request_id = " + (mediaExtraInfo != null ? mediaExtraInfo.get("request_id") : null));
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                AdListener listener = getListener();
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                // A show failure goes to onAdLoadFailed, which is the reverse of the load-failure
                // path above.
                if (listener1 != null)  listener1.onAdLoadFailed(AdConverter.INSTANCE.toShowError(adError));
                logMessage("onInterstitialFullShowFail 插全屏广告展示失败 errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AdListener listener = getListener();
                // The RewardItem contents are ignored; only the fact of verification is forwarded.
                if (listener != null)  listener.onAdRewarded();
                logMessage("onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                AdListener listener = getListener();
                // A skipped video reaches the app listener as onAdLoaded.
                if (listener != null)  listener.onAdLoaded();
                logMessage("onSkippedVideo 跳过");
            }

            @Override
            public void onVideoComplete() {
                AdListener listener = getListener();
                if (listener != null)  listener.onVideoComplete();
                logMessage("onVideoComplete 插全屏播放完成");
            }

            @Override
            public void onVideoError() {
                AdListener listener = getListener();
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                if (listener1 != null)  listener1.onVideoError();
                logMessage("onVideoError 插全屏播放出错");
            }
        };
    }

    public void showAd() {
        // The checks run in order: loading flag, then a non-null ad, then isReady. Each failing
        // step logs a message read from string resources.
        if (isLoading()) {
            GMInterstitialFullAd ad = getAd();
            if (ad != null) {
                if (ad.isReady()) {
                    ad.setAdInterstitialFullListener(adListener);
                    ad.showAd(getActivity());
                    AdListener listener = getListener();
                    if (listener != null) {
                        GMInterstitialFullAd ad1 = getAd();
                        // Once showing starts, the listener gets the eCPM converted from
                        // getShowEcpm.
                        listener.onEcpmReceived(AdConverter.INSTANCE.toEcpmInfo(ad1 != null ? ad1.getShowEcpm() : null));
                    }
                } else {
                    logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.ad_object_is_not_ready));
                }
                // The flag is cleared whether or not the ad was ready, so each load or cache
                // callback allows one show attempt. A not-ready ad needs another callback to set
                // the flag again.
                setLoading(false);
                logMessage("it.showEcpm " + ad.getShowEcpm());
            } else {
                logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.ad_object_is_null));
            }
        } else {
            logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.load_first_please));
        }
    }

    @Override
    public void requestAd(String codeId) {
        // Each request replaces the stored ad with a new one; the previous one is not destroyed
        // here.
        setAd(new GMInterstitialFullAd(getActivity(), codeId));
        // The slot uses default network option builders, a 600 by 600 image size, half volume, the
        // user id from RuntimeData, orientation value 1 and bid notification.
        GMAdSlotInterstitialFull slot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID(RuntimeData.getInstance().getUserId())//用户id
                .setOrientation(1)//横竖屏
                .setBidNotify(true)
                .build();

        // A null loadCallback means releaseAd ran, so nothing is loaded and only the message is
        // logged.
        if (loadCallback != null) {
            GMInterstitialFullAd ad1 = getAd();
            if (ad1 != null) {
                ad1.loadAd(slot, loadCallback);
            }
        } else {
            logMessage("mGMInterstitialFullAdLoadCallback can not be null!");
        }
    }
}
