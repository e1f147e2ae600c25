/*
 * Loads and displays one banner ad at a time in a FrameLayout. requestAd discards any previous ad,
 * creates a new one and loads it with loadCallback. A successful load sets the flag read by
 * isLoading(). If isShowLoading() is true the ad is shown at once; otherwise showAd must be
 * called. bannerListener forwards display, click and close events to the optional AdListener and
 * clears the flag after display.
 */
package k.i.w.i.m.ads.manager;

import app.ad.AdConverter;
import app.ad.AdListener;
import app.ad.StringResolver;

import kotlin.Unit;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import k.i.w.i.ads.R;
import k.i.w.i.m.ads.utils.BaseAdManager;

/**
 * 横幅广告管理类
 */
public final class AdBannerManager extends BaseAdManager<GMBannerAd> {

    /**
     * Host view for the banner; it is emptied before every load and show, and set to null by
     * releaseAd.
     */
    public FrameLayout bannerContainer;

    /**
     * Passed to loadAd in requestAd; it is null after releaseAd.
     */
    public GMBannerAdLoadCallback loadCallback;

    /**
     * Attached to each new ad in requestAd; it receives display-time events.
     */
    public GMBannerAdListener bannerListener;

    public AdBannerManager(Activity activity, FrameLayout bannerContainer) {
        super(activity);

        this.bannerContainer = bannerContainer;

        createListeners();

    }

    @Override
    public void releaseAd() {
        // Afterwards the container and both callbacks are null, so a later showAd with the flag
        // still set stops at the container-null check.
        if (getAd() != null) {
            getAd().destroy();
        }

        setAd(null);

        bannerContainer = null;

        loadCallback = null;

        bannerListener = null;
    }

    public void createListeners() {
        loadCallback = new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                setLoading(false);

                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                }

                if (getListener() != null) {
                    getListener().onAdShowFailed(AdConverter.INSTANCE.toShowError(adError));
                }

                logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.ad_load_failed) + adError.code + ", " + adError.message);
            }

            @Override
            public void onAdLoaded() {

                // The flag read by isLoading() is set here, when loading completes, and it is what
                // lets showAd proceed.
                setLoading(true);

                if (getListener() != null) {
                    getListener().onAdImpression();
                }

                logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.ad_load_success));

                // isShowLoading() decides whether the banner is displayed as soon as loading
                // finishes instead of waiting for a showAd call.
                if (isShowLoading()) {
                    showAd();
                }

            }
        };

        bannerListener = new GMBannerAdListener() {
            @Override
            public void onAdShow() {

                if (getListener() != null) {
                    getListener().onShow();
                }

                // Because the flag is cleared after display, showing again needs a new load first.
                setLoading(false);

                logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.ad_show_success));


            }

            @Override
            public void onAdShowFail(AdError error) {
                if (getListener() != null) {
                    getListener().onAdLoadFailed(AdConverter.INSTANCE.toShowError(error));
                }

                setLoading(false);

                logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.ad_show_failed) + error.code + ", " + error.message);
            }

            @Override
            public void onAdClicked() {
                if (getListener() != null) {
                    getListener().onClick();
                }
            }

            @Override
            public void onAdOpened() {
                if (getListener() != null) {
                    getListener().onAdEnded();
                }


            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                if (getListener() != null) {
                    getListener().onClose();
                }

            }
        };

    }

    /**
     * Shows only when the flag is set; otherwise it logs a load-first message. With a ready ad and
     * a container, the banner view replaces the container's contents. When a listener is set, the
     * ad's show eCPM is reported and the method returns.
     */
    public void showAd() {
        logMessage("show mIsLoaded:" + isLoading() + " mIsLoadedAndShow:" + isShowLoading());

        if (isLoading()) {

            if (bannerContainer == null) {
                logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.container_is_null));
                return;
            } else {
                bannerContainer.removeAllViews();
            }

            GMBannerAd ttBannerAd = getAd();

            if (ttBannerAd != null) {
                // An ad that is not ready is neither shown nor reported.
                if (!ttBannerAd.isReady()) {
                    logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(),R.string.ad_is_invalid));
                    return;
                }

                //获取广告view
                View adView = ttBannerAd.getBannerView();
                if (adView != null) {

                    Unit unitValue = null;
                    if (bannerContainer != null) {
                        bannerContainer.addView(adView);
                        unitValue = Unit.INSTANCE;
                    }
                    if (unitValue == null) {
                        logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.re_load_ads));
                        Unit noContainerValue = Unit.INSTANCE;
                    }
                } else {
                    logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.re_load_ads));
                    Unit noViewValue = Unit.INSTANCE;
                }
                // With no listener, or no ad, control falls through to the ad-object-null log
                // below, even if the view was added.
                AdListener listener = getListener();
                if (listener != null) {
                    AdConverter adConverter = AdConverter.INSTANCE;
                    GMBannerAd adv = getAd();
                    listener.onEcpmReceived(adConverter.toEcpmInfo(adv != null ? adv.getShowEcpm() : null));
                    Unit reportedValue = Unit.INSTANCE;
                    return;
                }
            }
            // 未设置监听时同样提示广告对象为空
            logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.ad_object_is_null));
            Unit missingAdValue = Unit.INSTANCE;
        } else {
            logMessage(StringResolver.INSTANCE.getStringOrEmpty(getActivity(), R.string.load_first_please));
        }
    }

    @Override
    public void requestAd(String adUnitId) {

        // The flag is reset first, so a showAd call made while this new load is pending is
        // refused.
        clearContainer();

        // Only one banner ad is kept; the previous one is destroyed before the replacement is
        // created.
        if (getAd() != null) {
            getAd().destroy();
        }

        setAd(new GMBannerAd(getActivity(), adUnitId));


        GMBannerAd ad=getAd();
        if(ad!=null){
            ad.setAdBannerListener(bannerListener);
            // Load results go to loadCallback. The slot asks for a 320 by 150 image size, a close
            // button the user can tap, and bid notification.
            ad.loadAd(new GMAdSlotBanner.Builder()
                    .setBannerSize(6) //设置bannerSize，请参考{@link GMAdSize}
                    .setImageAdSize(320,150)
                    .setAllowShowCloseBtn(true) //是否允许用户通过关闭按钮关闭广告
                    .setBidNotify(true)
                    .build(), loadCallback);
        }


    }

    /**
     * Empties the banner area and clears the flag without touching the ad object.
     */
    public final void clearContainer() {
        setLoading(false);

        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }
}
