/*
 * Opens the feedback screen and, through sent(), counts the requests that the server state logged
 * for the feedback endpoint. The test compares that count before and after each submit rather than
 * checking absolute totals. A short text must leave the count unchanged, and a long enough one
 * must raise it by one and finish the activity.
 */
package c.m.m.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.FeedBackActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 意见反馈: text under 8 characters is not sent; a longer one goes to the server
 * (/api/advises/create) and the page closes on its answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeedBackWidgetCMMTest extends ServerTest {

    /**
     * Counts every logged report whose path is the feedback endpoint; the path filter ignores
     * other kinds of report, and the baseline taken before any submit ignores earlier ones.
     */
    private static int sent() {
        int n = 0;
        for (JSONObject r : ServerStandIn.state().reports) {
            if ("/api/advises/create".equals(r.getString("path"))) n++;
        }
        return n;
    }

    @Test
    public void sendsOnlyEightCharactersOrMoreThenCloses() {
        FeedBackActivityCMM activity = Screen.open(FeedBackActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivityCMM.class));
        FeedBackWidgetCMM widget = activity.findViewById(R.id.widget);
        int before = sent();

        // Two characters, under the eight the screen requires.
        widget.contentEdit.setText("太短");
        widget.commitButton.performClick();
        Screen.settle(1000);
        assertEquals(before, sent());

        // Thirteen characters, well over the minimum of eight.
        widget.contentEdit.setText("消息提醒的声音太小了听不见");
        widget.commitButton.performClick();
        Screen.settle(3000);
        assertEquals(before + 1, sent());
        assertTrue(activity.isFinishing());
    }
}
