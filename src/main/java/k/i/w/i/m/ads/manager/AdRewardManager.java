/*
 * Manages one rewarded-video ad. requestAd builds a slot with network-specific options and loads a
 * fresh ad, loadCallback marks it showable through the shared loading flag, and showAd plays it.
 * Load and show events reach the app AdListener through rewardListener. playAgainListener only
 * logs, except for reward verification, where it inspects the server-side custom data. showAd
 * reports a missing ad or an unloaded state to the listener as onAdLoadFailed instead of only
 * logging it. releaseAd destroys the ad and drops all three callbacks, so a later requestAd on the
 * same instance only logs.
 */
package k.i.w.i.m.ads.manager;

import app.ad.StringResolver;
import app.ad.ShowError;
import app.ad.AdConverter;
import app.ad.AdListener;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

import k.i.w.i.ads.R;
import k.i.w.i.m.ads.utils.BaseAdManager;

/**
 * 激励广告管理类
 */
public final class AdRewardManager extends BaseAdManager<GMRewardAd> {

    public AdRewardManager(Activity activity) {
        super(activity);
        // The listeners are created here so they exist before any requestAd; requestAd refuses to
        // load while loadCallback is null.
        initListeners();
    }

    @Override
    public void releaseAd() {
        GMRewardAd ad = getAd();
        if (ad != null) {
            ad.destroy();
        }
        loadCallback = null;
        rewardListener = null;
        // After these are nulled, showAd would attach null listeners to any ad loaded later.
        playAgainListener = null;
    }

    /**
     * 构造百度广告请求参数
     */
    public final GMAdSlotBaiduOption.Builder createBaiduOption() {
        // Sets the skip dialog, download-confirm policy 2, the reward countdown and WiFi-only
        // video caching on the default builder.
        GMAdSlotBaiduOption.Builder builder = GMAdOptionUtil.getGMAdSlotBaiduOption();
        builder.setShowDialogOnSkip(true)
                    .setDownloadAppConfirmPolicy(2);
        builder.setUseRewardCountdown(true)
                            .setCacheVideoOnlyWifi(true);
        // The builder is returned unbuilt, so callers can change it before build(); requestAd
        // calls build() directly.
        return builder;
    }

    /**
     * 构造优量汇广告请求参数
     */
    public final GMAdSlotGDTOption.Builder createGdtOption() {
        // Returns the default builder unchanged.
        return GMAdOptionUtil.getGMAdSlotGDTOption();
    }

    public void showAd() {
        if (isLoading()) {
            GMRewardAd ad = getAd();
            if (ad != null) {
                if (ad.isReady()) {
                    // Both listeners are attached just before showing; the play-again listener
                    // receives the events of a repeated play.
                    ad.setRewardAdListener(rewardListener);
                    ad.setRewardPlayAgainListener(playAgainListener);
                    ad.showRewardAd(getActivity());
                    AdListener listener = getListener();
                    if (listener != null) {
                        GMRewardAd ad1 = getAd();
                        // Once showing starts, the listener gets the eCPM converted from
                        // getShowEcpm.
                        listener.onEcpmReceived(AdConverter.INSTANCE.toEcpmInfo(ad1 != null ? ad1.getShowEcpm() : null));
                    }
                } else {
                    logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.ad_object_is_not_ready));
                }
                // The flag is cleared after any attempt with a non-null ad, ready or not, so
                // another load or cache callback is needed before the next show.
                setLoading(false);
                logMessage("it.showEcpm " + ad.getShowEcpm());
            } else {
                AdListener listener = getListener();
                if (listener != null) {
                    // A null ad while flagged is reported the same way as the unloaded case: a
                    // ShowError with code -1 and the load-first message.
                    listener.onAdLoadFailed(new ShowError(-1, StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.load_first_please), 0, null, 12, null));
                }
            }
        } else {
            AdListener listener = getListener();
            if (listener != null) {
                listener.onAdLoadFailed(new ShowError(-1, StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.load_first_please), 0, null, 12, null));
            }
        }
    }

    @Override
    public void requestAd(String codeId) {
        // Each request replaces the stored ad with a new one; the previous one is not destroyed
        // here.
        setAd(new GMRewardAd(getActivity(), codeId));
        // The video starts muted at zero volume in a SurfaceView, with the orientation taken from
        // getAdType() in the base manager.
        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(createGdtOption().build()) // 构造腾讯广告
                .setGMAdSlotBaiduOption(createBaiduOption().build())// 构造百度广告
                .setUserID(RuntimeData.getInstance().getUserId()) // 用户id
                .setUseSurfaceView(true) // 设置视频播放容器类型
                .setOrientation(getAdType()) // 期望视频的播放方向
                .setBidNotify(true)
                .build();
        // A null loadCallback means releaseAd ran, so nothing is loaded and only the message is
        // logged.
        if (loadCallback != null) {
            GMRewardAd ad1 = getAd();
            if (ad1 != null) {
                ad1.loadAd(adSlotRewardVideo, loadCallback);
            }
        } else {
            logMessage("mGMRewardedAdLoadCallback can not be null!");
        }
    }


    /**
     * Listener for the first play; it forwards events to the app AdListener.
     */
    public GMRewardedAdListener rewardListener;
    public GMRewardedAdLoadCallback loadCallback;
    /**
     * Listener for a repeated play; it mostly logs and forwards nothing to AdListener.
     */
    public GMRewardedAdListener playAgainListener;

    /**
     * 初始化激励监听回调
     */
    public void initListeners() {
        rewardListener = new GMRewardedAdListener() {
            @Override
            public void onRewardClick() {
                AdListener listener = getListener();
                if (listener != null)  listener.onClick();
                logMessage("激励onRewardClick！");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AdListener listener = getListener();
                // The RewardItem contents are ignored here; the first play forwards only the fact
                // of verification.
                if (listener != null)  listener.onAdRewarded();
                logMessage("onRewardVerify");
            }

            @Override
            public void onRewardedAdClosed() {
                AdListener listener = getListener();
                if (listener != null)  listener.onClose();
                logMessage("激励onRewardedAdClosed！");
            }

            @Override
            public void onRewardedAdShow() {
                AdListener listener = getListener();
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                if (listener1 != null)  listener1.onShow();
                logMessage("激励onRewardedAdShow！");
                GMRewardAd ad = getAd();
                Map<String, Object> mediaExtraInfo = ad != null ? ad.getMediaExtraInfo() : null;
                // Logs the whole media extra map, then the request id from the show eCPM; if the
                // ad or either value is null, "null" is logged.
                MLog.e("FUCK YOU", "request_id = " + (mediaExtraInfo != null ? mediaExtraInfo.toString() : null));
                GMRewardAd ad1 = getAd();
                GMAdEcpmInfo showEcpm = ad1 != null ? ad1.getShowEcpm() : null;
                MLog.e("FUCK YOU", "XXX = " + (showEcpm != null ? showEcpm.getRequestId() : null));
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                AdListener listener = getListener();
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                // A show failure goes to onAdLoadFailed, with onAdStarted sent first.
                if (listener1 != null)  listener1.onAdLoadFailed(AdConverter.INSTANCE.toShowError(adError));
                logMessage("激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message);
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
                logMessage("激励onVideoComplete！");
            }

            @Override
            public void onVideoError() {
                AdListener listener = getListener();
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                if (listener1 != null)  listener1.onVideoError();
                logMessage("激励onVideoError！");
            }
        };

        loadCallback = new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                // showAd checks this flag, so the ad becomes showable here. A successful load
                // forwards only onAdImpression.
                setLoading(true);
                AdListener listener = getListener();
                if (listener != null)  listener.onAdImpression();
                logMessage("onRewardVideoAdLoad ad success !");
                logAllEcpmInfo(getAd());
            }

            @Override
            public void onRewardVideoCached() {
                setLoading(true);
                AdListener listener = getListener();
                // Cache completion reaches the app listener as onAdSkipped.
                if (listener != null)  listener.onAdSkipped();
                logMessage("onRewardVideoCached....缓存成功");
                // When isShowLoading() is true, the cached ad is shown at once without a
                // caller-side showAd.
                if (isShowLoading()) {
                    showAd();
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // With the flag cleared, a later showAd reports onAdLoadFailed with the load-first
                // message.
                setLoading(false);
                AdListener listener = getListener();
                if (listener != null)  listener.onAdStarted();
                AdListener listener1 = getListener();
                // A load failure is delivered through onAdShowFailed, with onAdStarted sent first.
                if (listener1 != null)  listener1.onAdShowFailed(AdConverter.INSTANCE.toShowError(adError));
                logMessage("onRewardVideoLoadFail ad error : " + adError.code + ", " + adError.message);
            }
        };

        playAgainListener = new GMRewardedAdListener() {
            @Override
            public void onRewardClick() {
                logMessage("onRewardClick---play again");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // When the custom data is null, both verification branches are skipped and only
                // the final log line runs.
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {
                    // The casts assume the SDK stores a Boolean, Integers and Strings under these
                    // keys. A missing key yields null and is skipped, but a value of another type
                    // would throw ClassCastException.
                    Boolean isServerVerify = (Boolean) customData.get("isGroMoreServerSideVerify");
                    if (isServerVerify != null && isServerVerify) {
                        // In the server-verified branch, rewardVerify is called on the item before
                        // any fields are read; the reason value itself is not logged, only a fixed
                        // message when it is present.
                        rewardItem.rewardVerify();
                        Integer reason = (Integer) customData.get("reason");
                        if (reason != null) {
                            logMessage("rewardItem，开发者服务器回传的reason，开发者不传时为空");
                        }
                        Integer errorCode = (Integer) customData.get("errorCode");
                        if (errorCode != null) {
                            String errMsg = (String) customData.get("errorMsg");
                            logMessage("rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + errorCode + ", errMsg: " + errMsg);
                        }
                        String extra = (String) customData.get("gromoreExtra");
                        logMessage("rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extra);
                        String transId = (String) customData.get("transId");
                        logMessage("rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                    } else {
                        //检测联盟的服务器验证结果
                        String adnName = (String) customData.get("adnName");
                        // Only a non-empty "gdt" network name logs its transId under getTag(); any
                        // other name does nothing.
                        if (!TextUtils.isEmpty(adnName) && adnName != null) {
                            switch (adnName) {
                                case "gdt":
                                    Log.d(getTag(), "rewardItem gdt: " + customData.get("transId"));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Logged on every verification, whichever branch ran.
                logMessage("onRewardVerify---play again");
            }

            @Override
            public void onRewardedAdClosed() {
                // The remaining play-again callbacks only log; nothing reaches the app AdListener.
                logMessage("onRewardedAdClosed---play again");
            }

            @Override
            public void onRewardedAdShow() {
                logMessage("onRewardedAdShow---play again");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                logMessage("onRewardedAdShowFail---play again, errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            @Override
            public void onSkippedVideo() {
                logMessage("onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                logMessage("onVideoComplete---play again");
            }

            @Override
            public void onVideoError() {
                logMessage("onVideoError---play again");
            }
        };
    }

}
