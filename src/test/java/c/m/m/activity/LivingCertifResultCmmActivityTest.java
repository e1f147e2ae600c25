package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RealPersonAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 真人认证 result, opened through the router with the living photo just taken: it submits the photo
 * for certification, and the server then holds the user as certified with that photo.
 */
public class LivingCertifResultCmmActivityTest extends ScreenTest {

    @Test
    public void submitsTheLivingPhoto() throws Exception {
        int myId = Accounts.signUp("13934000601", "Living").getId();
        RealPersonAuth auth = new RealPersonAuth();
        auth.setReal_person_url("http://img.example/living.jpg");

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.showLivingCertifResult(auth);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Screen.open(LivingCertifResultCmmActivity.class, intent);
        Screen.settle(3000);

        synchronized (state()) {
            JSONObject me = state().user(myId);
            assertEquals(1, me.getIntValue("real_person_status"));
            assertEquals("http://img.example/living.jpg", me.getString("real_person_url"));
        }
    }
}
