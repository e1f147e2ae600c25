/*
 * Opens the monologue page with an old text in the "str" extra, replaces it and taps the top-right
 * control, then checks the server's stored monologue, the text handed back in the result intent,
 * and that the page is closing.
 */
package c.m.subinfo.monologue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.MonologueActivityCMM;

import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 内心独白: save sends the monologue without its line breaks to the server, then hands the text to
 * the edit page and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMMonologueWidgetTest extends ServerTest {

    @Test
    public void saveStoresTheMonologueAndReturnsIt() throws Exception {
        User me = Accounts.signUp("13931000151", "Monologue");
        MonologueActivityCMM activity = Screen.open(MonologueActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), MonologueActivityCMM.class).putExtra("str", "旧的独白"));
        CMMMonologueWidget widget = activity.monologueWidget;
        // The editor is filled from the incoming "str" extra.
        assertEquals("旧的独白", widget.contentEdit.getText().toString());

        // The new text has a line break and a trailing space. The server copy drops both, while
        // the returned text keeps the line break and loses only the trailing space.
        widget.contentEdit.setText("喜欢旅行\n也喜欢安静地看书 ");
        // Screen.tap finds the control by its id name and reports whether it was tapped.
        assertTrue(Screen.tap(activity, "view_top_right"));

        assertEquals("喜欢旅行也喜欢安静地看书", ServerStandIn.state().user(me.getId()).getString("monologue"));
        assertEquals("喜欢旅行\n也喜欢安静地看书", Shadows.shadowOf(activity).getResultIntent().getStringExtra("str"));
        assertTrue(activity.isFinishing());
    }
}
