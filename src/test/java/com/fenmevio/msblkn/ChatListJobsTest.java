package com.fenmevio.msblkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 消息: a conversation the user starts is named after the other user, 消息置顶 puts it first, and a
 * deleted one leaves the list and its count.
 */
public class ChatListJobsTest extends ScreenTest {

    @Test
    public void startedConversationIsNamedPinnedOneLeadsDeletedOneLeavesWithItsCount() throws Exception {
        User bob = Accounts.signUp("13933200401", "Bob");
        User cat = Accounts.signUp("13933200402", "Cat");
        User ann = Accounts.signUp("13933200403", "Ann");
        MainActivity main = Screen.openMain(MainActivity.TAB_MESSAGE);
        Screen.pushConnected();
        ZjypMailboxFragment mailbox = (ZjypMailboxFragment) main.messageFragment;
        ChatListPresenter list = mailbox.chatListFragment.presenter;
        Accounts.peerPosts(cat, "/api/chats/create", "user_id=" + ann.getId() + "&content_type=text/normal&content=在吗");
        assertTrue(Screen.until(() -> ChatListDM.findByUserId(cat.getId()) != null && shownCount(mailbox) == ChatListDM.getChatUnreadCount()));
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

    /** The unread count that the 消息 tab's title shows, as 消息(N). */
    private static int shownCount(ZjypMailboxFragment mailbox) {
        String title = mailbox.tabLayout.getTitleView(0).getText().toString();
        return title.contains("(") ? Integer.parseInt(title.replaceAll("\\D", "")) : 0;
    }
}
