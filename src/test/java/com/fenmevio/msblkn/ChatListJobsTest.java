package com.fenmevio.msblkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;
import c.m.ScreenTest;
import c.m.chat.CMMChatWidget;
import c.m.m.activity.CMMChatMenuActivity;
import c.m.m.activity.ChatActivityCMM;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 消息: a conversation the user starts is named after the other user, 消息置顶 puts it first, and a
 * deleted one leaves the list and its count; after one's own message the shown rows lead with that
 * conversation, read, and each row opens and names its own user.
 */
public class ChatListJobsTest extends ScreenTest {

    @Test
    public void startedConversationIsNamedPinnedOneLeadsDeletedOneLeavesWithItsCount() throws Exception {
        User bob = Accounts.signUp("13933200401", "Bob");
        User cat = Accounts.signUp("13933200402", "Cat");
        User ann = Accounts.signUp("13933200403", "Ann");
        MainActivity main = messageTab();
        MailboxFragment mailbox = (MailboxFragment) main.messageFragment;
        ChatListPresenter list = mailbox.chatListFragment.presenter;
        Accounts.peerPosts(cat, "/api/chats/create", "user_id=" + ann.getId() + "&content_type=text/normal&content=在吗");
        // Cat's row is stored, then takes its unread one: wait for both
        assertTrue(Screen.until(() -> ChatListDM.findByUserId(cat.getId()) != null && ChatListDM.findByUserId(cat.getId()).getUnReadCount() == 1
                && shownCount(mailbox) == ChatListDM.getChatUnreadCount()));
        int unread = ChatListDM.getChatUnreadCount(); // Cat's 1 among them

        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(bob.getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ((CMMChatWidget) Screen.open(ChatActivityCMM.class, next).findViewById(R.id.widget)).presenter.sendText("你好");
        assertTrue(Screen.until(() -> list.getChat(0).getUserId() == bob.getId() && "Bob".equals(list.getChat(0).getShowName())));

        ApiProvider.getPrimaryApi().putExtra("intent_form", cat);
        open(CMMChatMenuActivity.class).findViewById(R.id.sb_barrage_switch).performClick(); // 消息置顶
        assertTrue(Screen.toasted("置顶成功"));
        assertEquals(cat.getId(), list.getChat(0).getUserId());
        assertTrue(ChatListDM.findByUserId(cat.getId()).isTop());

        list.handleMenuAction("delete_chat", list.getChat(0)); // as the row's long press asks
        assertTrue(Screen.tap(main, "tv_confirm"));
        assertNull(ChatListDM.findByUserId(cat.getId()));
        assertTrue(list.getChatCount() > 0 && list.getChat(0).getUserId() == bob.getId());
        assertTrue(Screen.until(() -> shownCount(mailbox) == unread - 1));
    }

    @Test
    public void ownMessageFromTheLowerRowLeadsTheShownListAndEachRowActsOnItsOwnUser() throws Exception {
        User yuki = Accounts.signUp("13770001101", "Yuki");
        User wren = Accounts.signUp("13770001102", "Wren");
        User zed = Accounts.signUp("13770001103", "Zed");
        MainActivity main = messageTab();
        RecyclerView rows = ((MailboxFragment) main.messageFragment).chatListFragment.recyclerView;
        Accounts.peerPosts(wren, "/api/chats/create", "user_id=" + zed.getId() + "&content_type=text/normal&content=在吗");
        assertTrue(Screen.until(() -> "Wren".equals(text(rows, 0, R.id.tv_nickname))));
        Accounts.peerPosts(yuki, "/api/chats/create", "user_id=" + zed.getId() + "&content_type=text/normal&content=周五见");
        assertTrue(Screen.until(() -> "Yuki".equals(text(rows, 0, R.id.tv_nickname)) && "Wren".equals(text(rows, 1, R.id.tv_nickname))));

        tapInRow(rows, 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ((CMMChatWidget) Screen.open(ChatActivityCMM.class, next).findViewById(R.id.widget)).presenter.sendText("在的");
        assertTrue(Screen.until(() -> "Wren".equals(text(rows, 0, R.id.tv_nickname)) && "在的".equals(text(rows, 0, R.id.tv_content))));
        assertEquals(View.GONE, rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_unread_count).getVisibility());

        tapInRow(rows, 1, 0);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Yuki", ((TextView) Screen.open(ChatActivityCMM.class, next).findViewById(R.id.txt_top_center)).getText().toString());
        assertTrue(Screen.until(() -> rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_unread_count).getVisibility() == View.GONE)); // opened, so read
        rows.getLayoutManager().findViewByPosition(0).performLongClick();
        Screen.settle(1000);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除与Wren的聊天吗？") != null);
    }

    /** The logged-in user's 消息 tab, once its push socket has brought the stand-in's welcome (from user 1). */
    private static MainActivity messageTab() throws Exception {
        app.websocket.EventBus2.getInstance().release(); // the earlier test's user's socket, as a logout drops it
        MainActivity main = Screen.openMain(MainActivity.TAB_MESSAGE);
        assertTrue(Screen.until(() -> ChatListDM.findByUserId(1) != null));
        return main;
    }

    /** The text of the shown row's view of that id, or null. */
    private static String text(RecyclerView rows, int position, int id) {
        View row = rows.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The unread count that the 消息 tab's title shows, as 消息(N). */
    private static int shownCount(MailboxFragment mailbox) {
        String title = mailbox.tabLayout.getTitleView(0).getText().toString();
        return title.contains("(") ? Integer.parseInt(title.replaceAll("\\D", "")) : 0;
    }
}
