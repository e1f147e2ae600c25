package c.m.m.module.teenagers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import c.m.m.activity.TeenagersStatusActivityCMM;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import store.AccountStore;
import testsupport.Screen;

/**
 * 青少年模式: leaving the status page through its back button turns the mode off for the signed-in
 * account (its stored password is cleared) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TeenagersStatusTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start(0);
    }

    @Test
    public void backClearsThePasswordAndCloses() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000021");
        form.put("password", "secret");
        form.put("nickname", "Teen");
        final AtomicReference<User> me = new AtomicReference<>();
        AccountStore.getInstance().register(form, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                me.set(user);
            }
        });
        for (int i = 0; i < 500 && me.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TeenagersPassword.save("1234");
        assertTrue(TeenagersPassword.isOpen());

        TeenagersStatusActivityCMM activity = Screen.open(TeenagersStatusActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenagersStatusActivityCMM.class));
        activity.findViewById(R.id.view_top_left).performClick();

        assertFalse(TeenagersPassword.isOpen());
        assertTrue(activity.isFinishing());
    }
}
