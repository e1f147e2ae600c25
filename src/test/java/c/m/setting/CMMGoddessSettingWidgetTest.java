package c.m.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.ScreenTest;
import c.m.m.activity.GoddessSettingActivityCMM;

import com.app.model.protocol.bean.User;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import thread.ThreadUtil;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 女神设置: switching do-not-disturb on asks first; confirmed, it is saved on the server and the
 * switch stays on; cancelled, nothing is saved and the switch goes back off. A video price picked
 * from the offered ones asks to be confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMGoddessSettingWidgetTest extends ServerTest {

    /**
     * Half a second of settling lets the question raised by the switch appear before the caller
     * answers it.
     */
    private static CMMGoddessSettingWidget switchDisturbOn(GoddessSettingActivityCMM activity) {
        CMMGoddessSettingWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        widget.switchButton.setChecked(true);
        Screen.settle(500);
        return widget;
    }

    private static GoddessSettingActivityCMM open() {
        return Screen.open(GoddessSettingActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), GoddessSettingActivityCMM.class));
    }

    @Test
    public void confirmedDisturbIsSaved() throws Exception {
        User me = Accounts.signUp("13931000141", "Goddess");
        GoddessSettingActivityCMM activity = open();
        CMMGoddessSettingWidget widget = switchDisturbOn(activity);

        assertTrue(Screen.tap(activity, "tv_confirm"));

        // Once confirmed, the server holds disturb_status 1 and the switch stays checked.
        assertEquals(1, ServerStandIn.state().user(me.getId()).getIntValue("disturb_status"));
        assertTrue(widget.switchButton.isChecked());
    }

    @Test
    public void cancelledDisturbStaysOff() throws Exception {
        User me = Accounts.signUp("13931000142", "Goddess2");
        GoddessSettingActivityCMM activity = open();
        CMMGoddessSettingWidget widget = switchDisturbOn(activity);

        assertTrue(Screen.tap(activity, "tv_cancel"));

        // Once cancelled, disturb_status stays 0 and the switch goes back to unchecked.
        assertEquals(0, ServerStandIn.state().user(me.getId()).getIntValue("disturb_status"));
        assertFalse(widget.switchButton.isChecked());
    }

    @Test
    public void pickedVideoPriceAsksToConfirm() throws Exception {
        Accounts.signUp("13931000143", "Goddess3");
        GoddessSettingActivityCMM activity = open();

        // The price row opens a choice whose OK button takes the offered value. The page must then
        // show the text asking for that price to be confirmed.
        assertTrue(Screen.tap(activity, "rl_video_price"));
        assertTrue(ScreenTest.tapText(activity, "OK"));

        assertTrue(Screen.describe(activity).contains("设置免费后对方主动视频没收益"));
    }

    @Test
    public void menuListIsAttachedWhileBackgroundWorkWaits() throws Exception {
        Accounts.signUp("13783000011", "Goddess4");
        // The latch holds this task on the singleIO() executor until the finally block, so any
        // work queued there while the page opens has to wait.
        CountDownLatch busy = new CountDownLatch(1);
        ThreadUtil.getExecutors().singleIO().execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            CMMGoddessSettingWidget widget = open().findViewById(com.bravatro.assemble.R.id.widget);
            // The adapter must already be set while the executor is still blocked, so attaching it
            // cannot depend on the work that is waiting there.
            assertNotNull(widget.recyclerView.getAdapter());
        } finally {
            // Counting down in finally frees the executor even when the assertion fails.
            busy.countDown();
        }
    }
}
