/*
 * Callback contract for one ad's life: loading, the eCPM report, showing, clicks, rewards,
 * skipping, video playback, closing and failures. It also has a nested holder of static hook
 * methods whose bodies do nothing beyond the argument check on the two error hooks.
 */
package app.ad;

import app.internal.ArgChecks;

/**
 * 广告生命周期回调接口。
 */
public interface AdListener {
    void onAdLoaded();

    void onEcpmReceived(EcpmInfo info);

    void onAdRewarded();

    void onAdSkipped();

    void onAdImpression();

    void onAdLeftApplication();

    void onClick();

    void onClose();

    void onShow();

    void onVideoComplete();

    void onVideoError();

    /**
     * Reports that showing failed; the ShowError holds the mediation code and message alongside
     * the third-party SDK's own code and message.
     */
    void onAdShowFailed(ShowError error);

    void onAdStarted();

    void onAdEnded();

    /**
     * Carries the same kind of payload as onAdShowFailed, but for a failed load.
     */
    void onAdLoadFailed(ShowError error);

    /**
     * {@link AdListener} 的默认空实现。
     */
    final class AdListenerDefaults {

        public static void onAdCloseHook(AdListener listener) {
        }

        public static void onAdLeftHook(AdListener listener) {
        }

        public static void onAdClickHook(AdListener listener) {
        }

        public static void onAdRewardHook(AdListener listener) {
        }

        public static void onAdShowErrorHook(AdListener listener, ShowError error) {
            ArgChecks.checkNotNullParameter(error, "error");
        }

        public static void onAdVideoCompleteHook(AdListener listener) {
        }

        public static void onAdShowHook(AdListener listener) {
        }

        public static void onVideoErrorHook(AdListener listener) {
        }

        public static void onAdEndHook(AdListener listener) {
        }

        public static void onAdStartHook(AdListener listener) {
        }

        public static void onAdFailHook(AdListener listener) {
        }

        public static void onAdLoadErrorHook(AdListener listener, ShowError error) {
            ArgChecks.checkNotNullParameter(error, "error");
        }
    }
}
