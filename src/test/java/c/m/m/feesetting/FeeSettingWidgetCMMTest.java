/*
 * Drives the fee settings screen. The chat price test opens the picker dialog from the price row,
 * picks a wheel value and confirms it, then checks both the price saved on the server and the
 * row's text. The video test flips the switch and checks the saved status. find() walks a view
 * tree to reach the picker's wheel and OK button, which are not looked up by id here.
 */
package c.m.m.feesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import c.m.m.activity.FeeSettingActivityCMM;
import c.m.m.mysetting.R;

import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 收费设置: the chat price row offers the server's price options in a picker; the picked price,
 * once confirmed, is saved on the server and its text shown in the row; the video switch saves
 * whether the user takes video calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeeSettingWidgetCMMTest extends ServerTest {

    @Test
    public void savesThePickedChatPrice() throws Exception {
        User me = Accounts.signUp("13931000011", "Fee");
        FeeSettingActivityCMM activity = Screen.open(FeeSettingActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), FeeSettingActivityCMM.class));

        activity.findViewById(R.id.rl_chat_price).performClick();
        // The settle gives the price options time to arrive and the dialog time to show before it
        // is read.
        Screen.settle(3000);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class, null);
        // setValue does not notify the change listener when called from code, so the callback is
        // called by hand with old value 0 and new value 2 to report the pick.
        wheel.setValue(2);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 2);
        // The OK button is found by its text, the platform's ok string, by searching from the
        // dialog's decor view.
        find(picker, TextView.class, activity.getString(android.R.string.ok)).performClick();
        Screen.settle(1000);
        // After the picker closes, the screen's own confirm is tapped, and only then is the server
        // checked.
        assertTrue(Screen.tap(activity, "tv_confirm"));

        // Picking index 2 must give a stored price of 20, which the row shows with its unit.
        assertEquals("20", ServerStandIn.state().user(me.getId()).getString("chat_price"));
        assertEquals("20 diamonds/min", ((TextView) activity.findViewById(R.id.tv_chat_price)).getText().toString());
    }

    @Test
    public void videoSwitchSavesTheVideoStatus() throws Exception {
        User me = Accounts.signUp("13931000012", "Video");
        FeeSettingActivityCMM activity = Screen.open(FeeSettingActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), FeeSettingActivityCMM.class));
        FeeSettingWidgetCMM widget = activity.findViewById(com.bravatro.assemble.R.id.widget);

        // No confirm tap follows the switch; the settle alone must be enough for the checked state
        // to be stored as 1.
        widget.videoSwitch.setChecked(true);
        Screen.settle(3000);

        assertEquals("1", ServerStandIn.state().user(me.getId()).getString("dialog_video_status"));
        assertTrue(widget.videoSwitch.isChecked());
    }

    /**
     * Returns the first match in a depth-first, parent-before-children walk: a view of the given
     * type and, when text is not null, with exactly that text; returns null when nothing matches.
     * With a text, the type must be TextView or a subclass, because the view is cast to TextView
     * to read it.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
