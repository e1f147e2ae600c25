package c.m.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import c.m.ScreenTest;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The main screen's home tab (推荐): it lists the other users (no empty view over them), and a row's
 * 搭讪 greets that user (a ring from "recommend"): the server keeps it and the row shows 已搭讪.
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
}
