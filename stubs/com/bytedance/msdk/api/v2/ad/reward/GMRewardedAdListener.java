// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// reward video events.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardClick();
    void onRewardVerify(RewardItem rewardItem);
    void onRewardedAdClosed();
    void onRewardedAdShow();
    void onRewardedAdShowFail(AdError adError);
    void onVideoComplete();
    void onVideoError();
    void onSkippedVideo();
}
