/*
 * Each test initialises the runtime data and signs up an account. It then seeds users, dynamics or
 * gifts into ServerState and opens UserDetailActivityCMM. The router starts the activity,
 * Robolectric's next started intent is taken, and Screen.open launches it. The test then drives
 * the UserDetailWidget and checks both its views and ServerState. openPageOfUserWithDynamic leads
 * to another user's page with one dynamic, and ownPage leads to the viewer's own page. Every read
 * or write of ServerState here is done while holding its monitor. After each click the test waits
 * with Screen.settle or Screen.until before it checks the effect.
 */
package peltelor.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.m.m.activity.EditInfoActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Another user's page opened from the router: it shows that user's name, its data tab that
 * user's profile rows, and its dynamics tab that user's posts; 关注 follows that user (one's own
 * page refuses 关注 and 搭讪). Closing the page is a visit, not a report: only a real report brings
 * the 举报 notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserDetailWidgetTest extends ServerTest {

    /** Signs the viewer up and opens the page of a new user (Bobby) who has posted one dynamic. */
    private UserDetailActivityCMM openPageOfUserWithDynamic(String myMobile, String hisMobile) throws Exception {
        // The router and app config read at 159 come from this runtime data, so it is set up
        // before anything else.
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp(myMobile, "Hana");
        ServerState state = ServerStandIn.state();
        int bobId;
        synchronized (state) {
            // newUser returns the stored user as JSON, and its "id" is read as an int inside the
            // same lock.
            bobId = state.newUser(hisMobile, "", "Bobby", 1).getIntValue("id");
        }
        // The dynamic is stored before the page opens, so the page's first load of Bobby's
        // dynamics already finds it.
        postDynamic(bobId, "周末去爬山");

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUserDetail(bobId);
        // openUserDetail only starts an activity, and getNextStartedActivity takes that intent off
        // Robolectric's queue so Screen.open can launch it.
        return Screen.open(UserDetailActivityCMM.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void showsUserAndTheirDynamics() throws Exception {
        UserDetailActivityCMM activity = openPageOfUserWithDynamic("13911000041", "13911000042");
        UserDetailWidget widget = activity.findViewById(R.id.widget_userdetail);
        // The viewer's id comes from the presenter's self user; with widget.userId it forms the
        // follow key "viewerId>userId" checked at 192.
        int myId = widget.presenter.getSelfUser().getId();
        ServerState state = ServerStandIn.state();
        assertEquals(Screen.describe(activity), "Bobby",
                ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

        // The data tab lists the profile rows as TextViews inside personalInfoTags, and the first
        // row is the age.
        TextView firstInfo = (TextView) widget.userDataFragment.personalInfoTags.getChildAt(0);
        assertEquals("年龄: 0岁", firstInfo.getText().toString());
        // the banner, the name, the buttons and the data lie on the 320x470 dp screen
        for (View v : new View[] {(View) widget.bannerPager.getParent(), activity.findViewById(R.id.tv_nickname),
                activity.findViewById(R.id.tv_private_message), firstInfo}) {
            // Screen.describe is passed as the failure message, so a failing check prints what the
            // screen shows.
            assertTrue(Screen.describe(activity), Screen.seen(v));
        }
        // the pages sit in the screen's own pager, not the gift panel's; the buttons read their words
        assertEquals(R.id.refreshLayout, ((View) widget.viewPager.getParent()).getId());
        assertEquals("私聊", ((TextView) activity.findViewById(R.id.tv_private_message)).getText().toString());
        // Every row is checked, so a field without a value cannot print as the word "null".
        for (int i = 0; i < widget.userDataFragment.personalInfoTags.getChildCount(); i++) {
            String info = ((TextView) widget.userDataFragment.personalInfoTags.getChildAt(i)).getText().toString();
            assertFalse(info, info.contains("null"));
        }
        // Only one dynamic was stored for Bobby, so the first page reports exactly one entry, and
        // entry 0 carries its text.
        assertEquals(1, widget.dynamicFragment.presenter.getPageResult().getTotal_entries());
        assertEquals("周末去爬山", widget.dynamicFragment.presenter.getDynamic(0).getContent());

        // The follow click sends a request, and the 2000 ms settle lets its answer land before
        // ServerState is read.
        activity.findViewById(R.id.tv_follow).performClick();
        Screen.settle(2000);
        synchronized (state) {
            assertTrue(state.follows.contains(myId + ">" + widget.userId));
        }
    }

    @Test
    public void dynamicTabTappedShowsTheirDynamic() throws Exception {
        UserDetailActivityCMM activity = openPageOfUserWithDynamic("13911000044", "13911000045");
        UserDetailWidget widget = activity.findViewById(R.id.widget_userdetail);
        ((View) widget.tabLayout.getTitleView(1).getParent()).performClick();
        Screen.settle(1000);
        widget.viewPager.computeScroll(); // the frame the host draws no more: the pager's scroll lands
        // Only after the pager's scroll has been computed is the dynamics fragment's list laid out
        // with child rows.
        RecyclerView rows = widget.dynamicFragment.getView().findViewById(R.id.recyclerview);
        TextView content = rows.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("周末去爬山", content.getText().toString());
        assertTrue(Screen.describe(activity), Screen.seen(widget.tabLayout) && Screen.seen(content));
    }

    /** The user's own page, opened through the router as 我的资料 opens it. */
    /** The user's dynamic with that content, stored on the stand-in. */
    private static void postDynamic(int userId, String content) {
        // Each dynamic gets a fresh id from newId and is filed in dynamics under that id, stamped
        // with ServerState.now().
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            JSONObject feed = new JSONObject();
            int feedId = state.newId();
            feed.put("id", feedId);
            feed.put("user_id", userId);
            feed.put("content", content);
            feed.put("created_at", ServerState.now());
            state.dynamics.put(feedId, feed);
        }
    }

    /**
     * ownPage neither signs up nor clears the current activity, so the caller must sign up first
     * and pass its own id, as at 232, 249 and 261.
     */
    private static UserDetailActivityCMM ownPage(int myId) {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUserDetail(myId);
        return Screen.open(UserDetailActivityCMM.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test // one's own dynamics tab offers 删除 on one's dynamic, and 确定 drops its row and count
    public void ownPageOffersDeleteOnOwnDynamic() throws Exception {
        // With two dynamics stored, deleting one takes the tab title from 动态(2) to 动态(1) and
        // leaves one row.
        int myId = Accounts.signUp("13772200001", "Mia").getId();
        postDynamic(myId, "看海");
        postDynamic(myId, "爬山");
        UserDetailWidget widget = ownPage(myId).findViewById(R.id.widget_userdetail);
        ((View) widget.tabLayout.getTitleView(1).getParent()).performClick();
        Screen.settle(1000);
        widget.viewPager.computeScroll();
        RecyclerView rows = widget.dynamicFragment.getView().findViewById(R.id.recyclerview);
        assertTrue(Screen.seen(rows.getChildAt(0).findViewById(R.id.tv_delete)));

        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // The delete click opens a dialog, and its confirm button is reached through the latest
        // dialog Robolectric recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Screen.until polls until the list has one row and the tab title reads 动态(1), since both
        // change only after the server answers.
        assertTrue(Screen.until(() -> rows.getChildCount() == 1 && "动态(1)".equals(widget.tabLayout.getTitleView(1).getText().toString())));
    }

    @Test
    public void ownPageOpensEditInfoFromPersonalInfo() throws Exception {
        UserDetailActivityCMM page = ownPage(Accounts.signUp("13911000043", "Mia").getId());
        View personalInfo = page.findViewById(R.id.rl_personal_info);
        // Screen.describe lists view texts in quotes, so a quoted "个人资料" shows the row's label is
        // on screen.
        assertTrue(Screen.describe(page), Screen.seen(personalInfo) && Screen.describe(page).contains("\"个人资料\""));

        personalInfo.performClick();
        Screen.settle(1000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap must start EditInfoActivityCMM, and the intent's component names the class to
        // compare.
        assertEquals(EditInfoActivityCMM.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ownPageRefusesToFollowOrGreetOneself() throws Exception {
        int myId = Accounts.signUp("13750003011", "Mia").getId();
        UserDetailActivityCMM page = ownPage(myId);
        // Screen.finger taps the view, and the refusal is shown as a toast instead of a request.
        Screen.finger(page.findViewById(R.id.tv_follow));
        assertTrue(Screen.toasted("you can't follow yourself"));
        Thread.sleep(600); // NormalClickListener drops a second click within 500 ms
        Screen.finger(page.findViewById(R.id.rl_accost));
        assertTrue(Screen.toasted("you can't greet yourself"));
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            // Neither the self-follow key nor the self-greet key "myId>myId" may reach
            // ServerState.
            assertFalse(state.follows.contains(myId + ">" + myId) || state.rings.contains(myId + ">" + myId));
        }
    }

    @Test
    public void giftRowCellGivesTheGiftThroughItsDialog() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null);
        int myId = Accounts.signUp("13911000046", "Hana").getId();
        ServerState state = ServerStandIn.state();
        int bobId;
        JSONObject heart = null;
        synchronized (state) {
            bobId = state.newUser("13911000047", "", "Bobby", 1).getIntValue("id");
            for (JSONObject gift : state.gifts.values()) {
                // The ternary keeps the last gift named "heart" over the whole catalogue.
                heart = "heart".equals(gift.getString("name")) ? gift : heart;
            }
            // The heart is copied with user_id set to Bobby and num 1, so his gift row shows one
            // cell of one heart.
            JSONObject received = new JSONObject(new java.util.HashMap<>(heart)); // one heart he received
            received.put("user_id", bobId);
            received.put("num", 1);
            state.giftsSent.add(received);
            // The viewer gets 15 diamonds against a 10-diamond heart, so the first gift leaves 5
            // and the second cannot be paid.
            state.user(myId).put("diamond_amount", 15);
        }
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUserDetail(bobId);
        UserDetailActivityCMM page = Screen.open(UserDetailActivityCMM.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView giftRow = page.findViewById(R.id.gift_recyclerview);

        // The same cell is tapped twice, and each round opens the give dialog and confirms it
        // once.
        for (int round = 0; round < 2; round++) {
            giftRow.getChildAt(0).performClick();
            Screen.settle(3000);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            TextView count = dialog.findViewById(R.id.tv_num);
            assertEquals("送 1 个", count.getText().toString()); // the last of the counts the user's answer offers
            assertEquals("heart", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
            assertTrue(((TextView) dialog.findViewById(R.id.tv_price)).getText().toString().startsWith("10钻石"));
            for (int id : new int[] {R.id.svga_head, R.id.iv_close, R.id.tv_confirm}) {
                assertTrue(Screen.seen(dialog.findViewById(id)));
            }
            dialog.findViewById(R.id.tv_confirm).performClick();
            Screen.settle(3000);
        }
        synchronized (state) {
            // the first is given; the second, short of diamonds, is refused
            assertEquals(5, state.user(myId).getIntValue("diamond_amount"));
            // The newest sent-gift record must name the viewer as giver and Bobby as receiver.
            JSONObject last = state.giftsSent.get(state.giftsSent.size() - 1);
            assertEquals(myId + ">" + bobId, last.getIntValue("from_user_id") + ">" + last.getIntValue("user_id"));
        }
        assertTrue(Screen.toasted("not enough diamonds"));
    }

    @Test
    public void closedPageIsAVisitWithNoReportNoticeWhileARealReportHasOne() throws Exception {
        UserDetailActivityCMM page = openPageOfUserWithDynamic("13911000048", "13911000049");
        UserDetailWidget widget = page.findViewById(R.id.widget_userdetail);
        int myId = widget.presenter.getSelfUser().getId();
        // onDestroy is called directly instead of closing the activity, so the widget runs its
        // close path while the test keeps the page.
        widget.onDestroy(); // the page closes: its visit time is posted (ProfilePresenter.reportVisit)
        Screen.settle(2000);
        AtomicReference<BaseProtocol> answer = new AtomicReference<>();
        // The report goes straight through AccountStore with reason "1" and text "广告", and
        // Screen.await blocks until its callback fills answer.
        store.AccountStore.getInstance().reportUser(String.valueOf(widget.userId), "1", "广告",
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol p) {
                        answer.set(p);
                    }
                });
        Screen.await(answer);
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            assertTrue(state.visitors.get(widget.userId).contains(myId)); // 谁看过我 lists the visit
            assertEquals(1, state.reports.size()); // the real report only, which alone has its notice
            // Exactly one chat to the viewer carries the report notice, so the earlier visit
            // produced none.
            assertEquals(1, state.chats.values().stream().filter(c -> c.getIntValue("receiver_id") == myId
                    && c.getString("content").contains("你的举报已收到")).count());
        }
    }
}
