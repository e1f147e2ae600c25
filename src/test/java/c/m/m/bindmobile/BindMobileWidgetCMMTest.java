package c.m.m.bindmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.BindMobileActivityCMM;

import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import listener.NormalClickListener;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 绑定手机: the page sends a code to the typed number and binds it with that code; a wrong code
 * binds nothing and the page stays, where 清除 empties the number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BindMobileWidgetCMMTest extends ServerTest {

    private static BindMobileActivityCMM sendCode(String mobile) {
        BindMobileActivityCMM activity = Screen.open(BindMobileActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), BindMobileActivityCMM.class));
        BindMobileWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        widget.phoneInput.setText(mobile);
        widget.sendCodeButton.performClick();
        Screen.settle(2000);
        assertFalse(widget.sendCodeButton.isEnabled());
        try {
            // The user reads the SMS: the page takes a tap at most every half second.
            Thread.sleep(NormalClickListener.MIN_CLICK_DELAY_TIME);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return activity;
    }

    /** The code the server sent by SMS to the number (what the user reads on the phone). */
    @SuppressWarnings("unchecked")
    private static String sms(String mobile) throws Exception {
        java.lang.reflect.Field codes = Class.forName("server.UserPaths").getDeclaredField("authCodes");
        codes.setAccessible(true);
        return ((Map<String, String>) codes.get(null)).get(mobile);
    }

    @Test
    public void sendsACodeAndBindsTheNumber() throws Exception {
        User me = Accounts.signUp("13931000021", "Bind");
        BindMobileActivityCMM activity = sendCode("13931000121");
        BindMobileWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);

        widget.codeInput.setText(sms("13931000121"));
        assertTrue(Screen.tap(activity, "tv_bind"));

        assertEquals("13931000121", ServerStandIn.state().user(me.getId()).getString("mobile"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        User me = Accounts.signUp("13931000022", "Bind2");
        BindMobileActivityCMM activity = sendCode("13931000122");
        BindMobileWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);

        widget.codeInput.setText("0" + sms("13931000122"));
        assertTrue(Screen.tap(activity, "tv_bind"));

        assertEquals("13931000022", ServerStandIn.state().user(me.getId()).getString("mobile"));
        assertFalse(activity.isFinishing());
        // 清除 empties the typed number
        assertTrue(Screen.describe(activity).contains("#iv_cancel_input \"清除\""));
        Thread.sleep(NormalClickListener.MIN_CLICK_DELAY_TIME); // a tap at most every half second
        assertTrue(Screen.tap(activity, "iv_cancel_input"));
        assertEquals("", widget.phoneInput.getText().toString());
    }

    @Test
    public void typingTheCodeKeepsTheCountdown() throws Exception {
        Accounts.signUp("13771004001", "Bind3");
        BindMobileActivityCMM activity = sendCode("13771004101");
        BindMobileWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);

        widget.codeInput.setText("1");
        assertFalse(widget.sendCodeButton.isEnabled());
    }
}
