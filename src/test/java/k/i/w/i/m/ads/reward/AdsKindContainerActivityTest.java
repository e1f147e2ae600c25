package k.i.w.i.m.ads.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.chat.ChatNavigator;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The reward-ad page the router opens: it asks the server for its scene's ad slot and loads that
 * slot through the ad SDK; when the SDK has no ad, the page tells the user and closes by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdsKindContainerActivityTest extends ServerTest {

    @Test
    public void loadsTheServersSlotAndClosesWhenNoAdComes() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13911000101", "Nora");
        AdBean ad = new AdBean();
        ad.setType(4);
        ((ChatNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showAd(ad);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdsKindContainerActivity activity = Screen.open(AdsKindContainerActivity.class, intent);

        for (int i = 0; i < 100 && !"task_reward".equals(activity.getPresenter().getAd().getAd_slot_id()); i++) {
            Screen.settle(100);
            Thread.sleep(100); // the server's answer in real time (up to 10 s)
        }
        assertEquals("task_reward", activity.getPresenter().getAd().getAd_slot_id());
        Thread.sleep(11000); // the ad SDK's config wait
        Screen.settle(1000);
        assertTrue(Screen.toasted("广告加载失败，请稍后再试"));
        assertTrue(activity.isFinishing());
    }
}
