package c.m.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import c.m.ScreenTest;
import c.m.m.activity.UserDetailActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The main screen's home tab (推荐): it lists the other users (no empty view over them), and a row's
 * 搭讪 greets that user (a ring from "recommend"): the server keeps it and the row shows 已搭讪; the
 * middle of a row of a user with no voice introduction opens that user's page.
 */
public class CMMRecommendFragmentTest extends ScreenTest {

    @Test
    public void listsUsersAndGreetsOne() throws Exception {
        User me = Accounts.signUp("13912341001", "Me");
        int bobId = newUser("13912341002", "Bob");
        newUser("13912341003", "Cid");
        newUser("13912341004", "Dan");
        MainActivity activity = Screen.openMain(MainActivity.TAB_HOME);
        CMMRecommendFragment home = (CMMRecommendFragment) activity.homeFragment;
        int row = indexOf(home.presenter.getUsers(), bobId);
        assertTrue(row >= 0);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // rows are as tall as their content: the three users show on the screen at once
        for (int i = 0; i < 3; i++) {
            assertTrue(Screen.seen(home.recyclerView.getLayoutManager().findViewByPosition(i)));
        }

        tapInRow(home.recyclerView, row, R.id.tv_label);

        JSONObject ring = lastReport("/api/chats/ring");
        assertEquals(String.valueOf(bobId), ring.getString("user_id"));
        assertEquals("recommend", ring.getString("from"));
        synchronized (state()) {
            assertTrue(state().rings.contains(me.getId() + ">" + bobId));
        }
        View rowView = home.recyclerView.getLayoutManager().findViewByPosition(row);
        assertEquals("已搭讪", ((TextView) rowView.findViewById(R.id.tv_label)).getText().toString());
    }

    @Test
    public void aRowsMiddleWithNoVoiceOpensTheUsersPage() throws Exception {
        Accounts.signUp("13912341005", "Me");
        int eveId = newUser("13912341006", "Eve");
        CMMRecommendFragment home = (CMMRecommendFragment) Screen.openMain(MainActivity.TAB_HOME).homeFragment;
        tapInRow(home.recyclerView, indexOf(home.presenter.getUsers(), eveId), R.id.tv_signature);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivityCMM.class.getName(), next.getComponent().getClassName());
        assertTrue(Screen.describe(Screen.open(UserDetailActivityCMM.class, next)).contains("\"Eve\""));
    }
}
