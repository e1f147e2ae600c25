package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import android.content.Intent;

import c.m.ScreenTest;
import app.api.ApiProvider;

import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 用户详情 and 用户动态 of another user: the profile shows the user (opening it follows no one),
 * and the dynamics page lists the user's dynamics.
 */
public class UserDetailActivityCMMTest extends ScreenTest {

    private static int newBob(String mobile) {
        int bobId = newUser(mobile, "Bob");
        newDynamic(bobId, "山顶的云");
        return bobId;
    }

    private static void handOn(int userId) {
        UserForm form = new UserForm();
        form.userid = userId;
        ApiProvider.getPrimaryApi().putExtra("intent_form", form);
    }

    /**
     * Opens the screen with the server's answers held until the screen has laid out its pages, as
     * on a phone, where the profile comes back after the first frame: an answer before that finds
     * the data page (peltelor.userdata.UserDataFragment) without its views.
     */
    private static <T extends Activity> T openLaidOut(Class<T> cls) {
        T activity;
        synchronized (ServerStandIn.state()) {
            activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Screen.settle(3000);
        return activity;
    }

    @Test
    public void profileShowsTheUserWithoutFollowingThem() throws Exception {
        int myId = Accounts.signUp("13912340901", "Me").getId();
        int bobId = newBob("13912340902");
        handOn(bobId);
        UserDetailActivityCMM activity = openLaidOut(UserDetailActivityCMM.class);

        assertTrue(Screen.describe(activity).contains("#tv_uid \"" + bobId + "\""));
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            assertFalse(state.follows.contains(myId + ">" + bobId));
        }
    }

    @Test
    public void dynamicsScreenShowsTheUsersDynamics() throws Exception {
        Accounts.signUp("13912340911", "Me");
        handOn(newBob("13912340912"));
        UserDynamicActivityCMM activity = openLaidOut(UserDynamicActivityCMM.class);
        List<Dynamic> shown = activity.detailWidget.dynamicFragment.presenter.getDynamicList();
        assertEquals(1, shown.size());
        assertEquals("山顶的云", shown.get(0).getContent());
    }
}
