package ad;

import android.app.Activity;

import com.app.util.MLog;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * One rewarded-video slot of the task screens: loads the ad for the current user, hands it out for
 * showing, and loads a fresh one once the last was shown.
 */
public class RewardAdManager {

    public static final String TAG = "RewardAdManager";

    public Activity activity;
    public final String userId;
    public final GMRewardedAdLoadCallback loadCallback;
    public GMRewardAd rewardAd;
    public String adUnitId;
    public int orientation;
    public final Map<String, String> params = new HashMap<>();
    public boolean loaded;
    public boolean shown;

    public RewardAdManager(Activity activity, String userId, GMRewardedAdLoadCallback loadCallback) {
        this.activity = activity;
        this.userId = userId;
        this.loadCallback = loadCallback;
    }

    public GMRewardAd getRewardAd() {
        return rewardAd;
    }

    /**
     * Loads the ad of the slot; params (task id, business type) are kept with the request.
     */
    public void loadAd(String adUnitId, int orientation, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        this.adUnitId = adUnitId;
        this.orientation = orientation;
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
        loaded = false;
        shown = false;
        rewardAd = new GMRewardAd(activity, adUnitId);
        GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo.Builder()
                .setUserID(userId)
                .setOrientation(orientation)
                .build();
        rewardAd.loadAd(slot, loadCallback);
    }

    public void loadRewardAd(String adUnitId, int orientation, Map<String, String> params) {
        loadAd(adUnitId, orientation, params);
    }

    public void onRewardAdLoaded() {
        loaded = true;
    }

    public void onRewardAdShown() {
        shown = true;
    }

    /**
     * Loads a fresh ad only once the current one has been shown; a failed or unused ad stays.
     */
    public void loadNextAd() {
        if (shown && adUnitId != null) {
            loadAd(adUnitId, orientation, new HashMap<>(params));
        }
    }

    public void checkAdValid() {
        MLog.i(TAG, "reward ad ready: " + (rewardAd != null && rewardAd.isReady()));
    }

    public void printAdInfo() {
        if (rewardAd != null) {
            MLog.i(TAG, "reward ad loaded: " + adUnitId + " " + rewardAd.getMediaExtraInfo());
        }
    }

    public void printShowAdInfo() {
        if (rewardAd != null) {
            MLog.i(TAG, "reward ad shown: " + adUnitId);
        }
    }

    public void destroy() {
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
        activity = null;
    }
}
