/*
 * One test has Rosa send Bob five roses through the app's gift API, with Bob given an uploaded
 * avatar. It then opens Bob's page through the router and, from its gift row, opens the gift wall.
 * On the page it checks that the gift row is visible, shows one "rose x5" cell and has a picture
 * narrower than its cell. On the wall it checks the name, the count, the avatar bitmap, and each
 * gift's number and highlight.
 */
package peltelor.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiFactory;
import c.m.m.activity.KiwiGiftWallActivity;
import c.m.m.activity.UserDetailActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import peltelor.userdata.UserDataFragment;
import peltelor.userdetail.UserDetailWidget;
import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Another user's gift wall, opened from the gift row of that user's page: the row lists the gifts
 * the user received, and the wall names the user, counts them and lights the received ones among
 * the catalogue (Rosa sends Bob 5 roses through the app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KiwiGiftWallWidgetTest extends ServerTest {

    @Test
    public void wallCountsAndListsReceivedGifts() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13911000141", "Rosa");
        // newUser and upload come from ServerTest; the uploaded file's url is stored below as
        // Bob's avatar_url so the wall has a picture to load.
        int bobId = newUser("13911000142", "Bob");
        String avatar = upload("bob.png", 4, 4);
        String rose = null;
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            state.users.get(bobId).put("avatar_url", avatar);
            for (JSONObject gift : state.gifts.values()) {
                // The ternary keeps the id of the last catalogue gift named "rose", which is the
                // id later matched on the wall.
                rose = "rose".equals(gift.getString("name")) ? gift.getString("id") : rose;
            }
        }
        AtomicReference<Gift> sent = new AtomicReference<>();
        // The gift is sent through the app's own API, so the server records it the same way the
        // app would.
        ApiFactory.getAppConfigApi().sendGift("wall", String.valueOf(bobId), rose, 5, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift gift) {
                sent.set(gift);
            }
        });
        // Screen.await blocks until the callback has set the Gift, and isErrorNone means the
        // server accepted the send.
        assertTrue(Screen.await(sent).isErrorNone());

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUserDetail(bobId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDetailActivityCMM page = Screen.open(UserDetailActivityCMM.class, intent);
        UserDataFragment data = ((UserDetailWidget) page.findViewById(R.id.widget_userdetail)).userDataFragment;
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_gift).getVisibility());
        // Bob has received only one kind of gift, so the row's adapter has one item.
        assertEquals(1, data.giftAdapter.getItemCount());
        String row = Screen.describe(page);
        assertTrue(row, row.contains("\"rose\"") && row.contains("\"x5\""));
        View cell = data.giftRecyclerView.getChildAt(0); // one of four cells side by side, its picture within it
        // The picture must be shorter than the cell is wide, which holds when the cells share the
        // row's width.
        assertTrue(cell.findViewById(R.id.iv_image).getHeight() < cell.getWidth());

        page.findViewById(R.id.rl_gift).performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiGiftWallActivity activity = Screen.open(KiwiGiftWallActivity.class, intent);
        KiwiGiftWallWidget widget = activity.giftWallWidget;
        assertEquals("Bob", ((TextView) widget.findViewById(R.id.tv_nickname)).getText().toString());
        // The count is the five roses, the only gifts Bob received.
        assertEquals("获得礼物：5", ((TextView) widget.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(3, widget.presenter.gifts.size());
        ImageView avatarView = widget.findViewById(R.id.iv_avatar);
        // The avatar loads asynchronously, so Screen.until polls until the ImageView holds a
        // bitmap.
        assertTrue(Screen.until(() -> avatarView.getDrawable() instanceof BitmapDrawable));
        assertTrue(Screen.describe(activity), Screen.seen(widget.recyclerView)); // under Bob's avatar
        for (Gift gift : widget.presenter.gifts) {
            // Only the rose entry carries 5 and is highlighted; every other gift on the wall has 0
            // and is not.
            assertEquals(gift.getId().equals(rose) ? 5 : 0, gift.getNum());
            assertEquals(gift.getId().equals(rose), gift.isIs_highlight());
        }
    }
}
