package peltelor.wall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import c.m.m.activity.KiwiGiftWallActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Another user's gift wall opened from the router: it names the user, counts the gifts the user
 * received and lists them, asking the server for that user's wall. (The server here answers the
 * wall path with two kinds of gifts received.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KiwiGiftWallWidgetTest extends ServerTest {

    @Test
    public void wallCountsAndListsReceivedGifts() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13911000141", "Rosa");
        ServerState state = ServerStandIn.state();
        int bobId;
        synchronized (state) {
            bobId = state.newUser("13911000142", "", "Bob", 1).getIntValue("id");
        }
        final String[] askedFor = new String[1];
        ServerStandIn.route("/api/gifts/list", (req, s) -> {
            askedFor[0] = req.get("user_id");
            JSONObject answer = ServerState.ok();
            JSONArray gifts = new JSONArray();
            for (String name : new String[]{"玫瑰", "跑车"}) {
                JSONObject gift = new JSONObject();
                gift.put("name", name);
                gift.put("num", 6);
                gifts.add(gift);
            }
            answer.put("gifts", gifts);
            answer.put("user_receiver_total_nums", "12");
            return answer;
        });

        User bob = new User();
        bob.setId(bobId);
        bob.setNickname("Bob");
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.showUserProfile(bob);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiGiftWallActivity activity = Screen.open(KiwiGiftWallActivity.class, intent);

        KiwiGiftWallWidget widget = activity.giftWallWidget;
        assertEquals("Bob", ((TextView) widget.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("获得礼物：12", ((TextView) widget.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(String.valueOf(bobId), askedFor[0]);
        assertEquals(2, widget.presenter.gifts.size());
        assertEquals("玫瑰", widget.presenter.gifts.get(0).getName());
    }
}
