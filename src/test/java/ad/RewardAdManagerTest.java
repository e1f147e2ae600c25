package ad;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The task screens' rewarded-ad slot: a loaded but unused (or failed) ad is kept when the screen
 * asks for the next one; a fresh ad is loaded only once the last one was shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RewardAdManagerTest {

    private static final GMRewardedAdLoadCallback CALLBACK = new GMRewardedAdLoadCallback() {
        public void onRewardVideoLoadFail(AdError adError) {
        }

        public void onRewardVideoAdLoad() {
        }

        public void onRewardVideoCached() {
        }
    };

    @Test
    public void nextAdLoadsOnlyAfterShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardAdManager manager = new RewardAdManager(activity, "7", CALLBACK);
        manager.loadAd("reward_slot", 1, new HashMap<>());
        GMRewardAd first = manager.getRewardAd();

        manager.loadNextAd();
        assertSame(first, manager.getRewardAd());

        manager.onRewardAdShown();
        manager.loadNextAd();
        assertNotSame(first, manager.getRewardAd());

        manager.destroy();
        assertNull(manager.getRewardAd());
    }
}
