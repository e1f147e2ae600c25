package c.m.dynamicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import c.m.CMMDynamicTabFragment;
import c.m.ScreenTest;
import c.m.m.activity.DynamicDetailActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 动态详情, opened from a feed row: it shows the dynamic with its comments and likes above the
 * input; a comment typed there and a reply to another's comment reach the server and are listed,
 * and its like is stored and shown, and undone. One's own dynamic is deleted there, and the feed
 * drops it; its owner deletes another's comment.
 */
public class CMMDynamicDetailWidgetTest extends ScreenTest {

    @Test // on the default screen: the dynamic and its comments show above the input
    public void openedFromTheFeedShowsCommentsAndTakesCommentReplyAndLike() throws Exception {
        int myId = Accounts.signUp("13912341801", "Me").getId();
        int bobId = newUser("13912341802", "Bob");
        int feedId = newDynamic(bobId, "山顶的日出");
        int commentId = newComment(feedId, bobId, "早起值得");
        synchronized (state()) {
            state().dynamicLikes.add(bobId + ">" + feedId);
        }
        MainActivity home = Screen.openMain(MainActivity.TAB_DYNAMIC);
        RecyclerView feed = ((CMMDynamicTabFragment) home.dynamicFragment).allFragment.recyclerView;
        DynamicDetailActivityCMM detail = openDetail(feed, "山顶的日出");
        CMMDynamicDetailWidget widget = detail.findViewById(R.id.widget);

        assertTrue(shownAbove(widget.recyclerView, widget.chatInput));
        assertNotNull(find(widget.recyclerView, "山顶的日出"));
        assertTrue(shownAbove(widget.commentList.recyclerView, widget.chatInput));
        assertNotNull(find(widget.commentList.getView(), "早起值得"));
        assertEquals(1, widget.likeList.presenter.getLikeList().size());
        View send = widget.chatInput.findViewById(R.id.tv_send); // 评论, whole on the screen unscrolled
        Rect seen = new Rect();
        assertTrue(send.isShown() && send.getGlobalVisibleRect(seen) && seen.height() == send.getHeight());

        EditText input = widget.chatInput.findViewById(R.id.et_content);
        input.setText("我也去过");
        send.performClick();
        Screen.settle(3000);
        assertNotNull(find(widget.commentList.getView(), "我也去过"));

        widget.commentList.recyclerView.scrollToPosition(0); // back up to Bob's comment
        Screen.settle(500);
        // the two short comments show at once, each whole
        for (String text : new String[]{"早起值得", "我也去过"}) {
            View comment = find(widget.commentList.getView(), text);
            assertTrue(text, comment.getGlobalVisibleRect(seen) && seen.height() == comment.getHeight());
        }
        assertTrue(tapText(detail, "早起值得")); // a tap on another's comment replies to it
        assertEquals(bobId, widget.replyComment.getUser_id());
        input.setText("几点出发");
        Thread.sleep(900); // comments sent within 800 ms of each other are dropped
        widget.chatInput.findViewById(R.id.tv_send).performClick();
        Screen.settle(3000);
        synchronized (state()) {
            JSONObject reply = null;
            for (JSONObject c : state().comments.values()) {
                if ("几点出发".equals(c.getString("content"))) reply = c;
            }
            assertEquals(myId, reply.getIntValue("user_id"));
            assertEquals(String.valueOf(bobId), reply.getString("reply_user_id"));
            assertEquals(String.valueOf(commentId), reply.getString("reply_comment_id"));
        }

        View row = widget.recyclerView.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.rl_like).performClick();
        Screen.settle(3000);
        synchronized (state()) {
            assertTrue(state().dynamicLikes.contains(myId + ">" + feedId));
        }
        View heart = row.findViewById(R.id.iv_like);
        assertTrue(heart.isShown() && heart.isSelected());
        Thread.sleep(900); // a second tap within 500 ms is dropped
        row.findViewById(R.id.rl_like).performClick(); // unlikes
        Screen.settle(3000);
        synchronized (state()) {
            assertFalse(state().dynamicLikes.contains(myId + ">" + feedId));
        }
        row = widget.recyclerView.getLayoutManager().findViewByPosition(0);
        assertTrue(row.findViewById(R.id.iv_like).isShown() && !row.findViewById(R.id.iv_like).isSelected());
    }

    @Test // the dynamic's owner deletes another's comment: its row and 评论(N) go at once
    public void ownerDeletesAnothersComment() throws Exception {
        int myId = Accounts.signUp("13912341831", "Me").getId();
        int bobId = newUser("13912341832", "Bob");
        int feedId = newDynamic(myId, "雨后的彩虹");
        int commentId = newComment(feedId, bobId, "真好看");
        MainActivity home = Screen.openMain(MainActivity.TAB_DYNAMIC);
        RecyclerView feed = ((CMMDynamicTabFragment) home.dynamicFragment).allFragment.recyclerView;
        DynamicDetailActivityCMM detail = openDetail(feed, "雨后的彩虹");
        CMMDynamicDetailWidget widget = detail.findViewById(R.id.widget);
        assertNotNull(find(widget, "评论(1)"));

        find(widget.commentList.getView(), "真好看").performLongClick();
        Screen.settle(500);
        assertTrue(tapText(detail, "删除"));
        Screen.settle(3000);
        synchronized (state()) {
            assertFalse(state().comments.containsKey(commentId));
        }
        assertNull(find(widget.commentList.getView(), "真好看"));
        assertNotNull(find(widget, "评论(0)"));
    }

    @Test // 更多 on another's dynamic: its menu follows the author
    public void moreMenuOnAnothersDynamicFollowsItsAuthor() throws Exception {
        int myId = Accounts.signUp("13912341821", "Me").getId();
        int bobId = newUser("13912341822", "Bob");
        newDynamic(bobId, "湖边的晚霞");
        MainActivity home = Screen.openMain(MainActivity.TAB_DYNAMIC);
        RecyclerView feed = ((CMMDynamicTabFragment) home.dynamicFragment).allFragment.recyclerView;
        DynamicDetailActivityCMM detail = openDetail(feed, "湖边的晚霞");

        assertTrue(Screen.seen(detail.findViewById(R.id.widget).findViewById(R.id.view_top_right)));
        assertTrue(tapText(detail, "更多"));
        assertTrue(tapText(detail, "关注"));
        assertTrue(Screen.until(() -> {
            synchronized (state()) {
                return state().follows.contains(myId + ">" + bobId);
            }
        }));
    }

    @Test
    public void ownDynamicIsDeletedOnItsPageAndLeavesTheFeed() throws Exception {
        int myId = Accounts.signUp("13912341811", "Me").getId();
        int feedId = newDynamic(myId, "要删掉的一条");
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        main.putExtra("str", MainActivity.TAB_DYNAMIC);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        Screen.settle(3000);
        RecyclerView feed = ((CMMDynamicTabFragment) home.get().dynamicFragment).allFragment.recyclerView;
        DynamicDetailActivityCMM detail = openDetail(feed, "要删掉的一条");
        home.pause();

        assertFalse(detail.findViewById(R.id.widget).findViewById(R.id.view_top_right).isShown()); // no 更多 on one's own
        View delete = detail.findViewById(R.id.tv_delete); // shown on one's own dynamic
        assertTrue(delete.isShown());
        delete.performClick();
        Screen.settle(500);
        assertTrue(Screen.tap(detail, "tv_confirm"));
        for (int i = 0; i < 50 && !detail.isFinishing(); i++) {
            Screen.settle(200); // the server's answer, in real time
        }
        synchronized (state()) {
            assertFalse(state().dynamics.containsKey(feedId));
        }
        assertTrue(detail.isFinishing());

        home.resume(); // back on the feed
        for (int i = 0; i < 50 && find(feed, "要删掉的一条") != null; i++) {
            Screen.settle(200);
        }
        assertNull(find(feed, "要删掉的一条"));
    }

    /** Puts the user's comment on the dynamic on the server; its id. */
    private static int newComment(int feedId, int userId, String content) {
        synchronized (state()) {
            JSONObject comment = new JSONObject();
            comment.put("id", state().newId());
            comment.put("feed_id", feedId);
            comment.put("user_id", userId);
            comment.put("content", content);
            state().comments.put(comment.getIntValue("id"), comment);
            return comment.getIntValue("id");
        }
    }

    /** Whether the view has room on the screen, above the input. */
    private static boolean shownAbove(View view, View input) {
        int[] at = new int[2];
        int[] inputAt = new int[2];
        view.getLocationOnScreen(at);
        input.getLocationOnScreen(inputAt);
        return view.getHeight() > 0 && at[1] + view.getHeight() <= inputAt[1];
    }

    /** Taps the feed row showing the text and opens the detail page that it starts. */
    private static DynamicDetailActivityCMM openDetail(RecyclerView feed, String text) {
        feed.scrollToPosition(1); // past the header
        Screen.settle(500);
        find(feed, text).performClick();
        Screen.settle(1000);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!opened.getComponent().getClassName().equals(DynamicDetailActivityCMM.class.getName())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        DynamicDetailActivityCMM detail = Screen.open(DynamicDetailActivityCMM.class, opened);
        Screen.settle(2000);
        return detail;
    }
}
