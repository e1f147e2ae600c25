package c.m.p2pvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;
import c.m.m.activity.P2pVideoActivityCMM;
import c.m.m.activity.UserTransitionActivityCMM;
import c.m.recommend.CMMP2pRecommendFragment;

import com.app.model.protocol.UserListP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiProvider;
import testsupport.Accounts;

/**
 * 视频交友: the 推荐 tab lists the users of its url; tapping one opens the user cards on that user.
 */
public class CMMP2pVideoWidgetTest extends ScreenTest {

    @Test
    public void recommendTabOpensTheTappedUsersCard() throws Exception {
        Accounts.signUp("13912341401", "Me");
        int bobId = newUser("13912341402", "Bob");
        synchronized (state()) {
            // The row's tap follows this url, which names Bob by his id.
            state().user(bobId).put("click_url", "app://users/dialog?user_id=" + bobId);
        }
        P2pVideoActivityCMM activity = open(P2pVideoActivityCMM.class);
        CMMP2pRecommendFragment recommend = ((CMMP2pVideoWidget) activity.findViewById(R.id.widget)).recommendFragment;
        // Bob's position is looked up in the presenter's list rather than assumed, because the
        // order of the list comes from the server.
        int row = indexOf(recommend.presenter.getUsers(), bobId);
        assertTrue(row >= 0);

        tapInRow(recommend.recyclerView, row, 0);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserTransitionActivityCMM.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSecondOpeningLoadsTheFirstPageAgain() throws Exception {
        Accounts.signUp("13912341403", "Me");
        // i runs from 0 to 20, which gives phone numbers 13912341510 to 13912341530, each one
        // distinct.
        for (int i = 0; i < 21; i++) {
            newUser("139123415" + (10 + i), "U" + i);
        }
        // The first page is finished before the second opens, so the two openings load the list
        // one after the other.
        open(P2pVideoActivityCMM.class).finish();
        open(P2pVideoActivityCMM.class);

        UserListP shown = ApiProvider.getPrimaryApi().getExtra("p2pvideo", false);
        // The second opening must start again from page 1, not continue from where the first one
        // left off.
        assertEquals(1, shown.getCurrent_page());
    }
}
