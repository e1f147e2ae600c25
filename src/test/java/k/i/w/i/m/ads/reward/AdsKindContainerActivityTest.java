package k.i.w.i.m.ads.reward;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
 * The reward-ad page the router opens: when the server has no ad to give, the page closes by
 * itself instead of waiting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdsKindContainerActivityTest extends ServerTest {

    @Test
    public void closesWhenNoAdIsGiven() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13911000101", "Nora");
        AdBean ad = new AdBean();
        ad.setType(4);
        ((ChatNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showAd(ad);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdsKindContainerActivity activity = Screen.open(AdsKindContainerActivity.class, intent);

        Screen.settle(1000);
        assertTrue(activity.isFinishing());
    }
}
