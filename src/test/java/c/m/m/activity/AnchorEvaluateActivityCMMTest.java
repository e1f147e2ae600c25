package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import c.m.ScreenTest;

import com.app.model.RuntimeData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 主播评价, opened as a finished call opens it (openCallComment): the rating of a call the server
 * doesn't hold is answered with the server's reason, and the page closes.
 */
public class AnchorEvaluateActivityCMMTest extends ScreenTest {

    @Test
    public void submitsTheRatingOfTheCall() throws Exception {
        Accounts.signUp("13934000404", "Caller");
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openCallComment("88");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AnchorEvaluateActivityCMM activity = Screen.open(AnchorEvaluateActivityCMM.class, intent);
        assertEquals("88", activity.presenter.callId);

        activity.commentEdit.setText("很好");
        assertTrue(Screen.tap(activity, "tv_submit"));
        assertTrue(Screen.toasted("no such call"));
        assertTrue(activity.isFinishing());
    }
}
