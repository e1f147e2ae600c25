/*
 * Opens the chat database for user "1" before each test and deletes it afterwards, so no rows
 * carry over between tests. One test fills a conversation and checks paging, filtering by type and
 * time, and lookup by id. Another checks how server content types map to kinds and how a read
 * status survives an update. The last builds three conversation rows and checks pinning order, the
 * unread total and deletion.
 */
package com.app.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The local chat store the chat screens page through: messages of one conversation come back in
 * time order a page at a time, by kind before or after a moment, and survive a round trip with
 * their content; the conversation list keeps pinned rows first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChatMsgDMTest {

    @Before
    public void open() {
        // The file opened here is chat_1.db, which close() deletes.
        DaoManager.instance().open(RuntimeEnvironment.getApplication(), "1");
    }

    @After
    public void close() {
        DaoManager.instance().close();
        RuntimeEnvironment.getApplication().deleteDatabase("chat_1.db");
    }

    private static ChatMsgDM message(int userId, int type, long at, String id) {
        ChatMsgDM m = new ChatMsgDM();
        // The conversation with a user is stored under the negated user id, so getUserMessages(7,
        // …) reads group -7.
        m.setGroupId(-userId);
        m.setType(type);
        m.setCreated_at(at);
        m.setId(id);
        // The text is wrapped in JSON under "content", and getTextContent reads it back as "hi m3"
        // for m3.
        m.setContent("{\"content\":\"hi " + id + "\"}");
        m.create();
        return m;
    }

    @Test
    public void pagesByTimeAndKind() {
        // This creates 25 messages at 1000 to 25000. Every fifth one (5000, 10000, 15000, 20000,
        // 25000) is an image and the rest are text.
        for (int i = 1; i <= 25; i++) {
            message(7, i % 5 == 0 ? ChatMsgDM.TYPE_IMAGE : ChatMsgDM.TYPE_TEXT, 1000L * i, "m" + i);
        }
        // This row belongs to user 8's conversation, so user 7's queries must leave it out.
        message(8, ChatMsgDM.TYPE_TEXT, 500L, "other");

        // Offset 0 gives the newest 20 in ascending time, from 6000 to 25000.
        List<ChatMsgDM> newest = ChatMsgDM.getUserMessages(7, 0);
        assertEquals(20, newest.size());
        assertEquals(6000L, newest.get(0).getCreated_at());
        assertEquals(25000L, newest.get(19).getCreated_at());
        // Offset 20 gives the remaining 5, oldest first, starting at m1.
        List<ChatMsgDM> older = ChatMsgDM.getUserMessages(7, 20);
        assertEquals(5, older.size());
        assertEquals("m1", older.get(0).getId());

        // Images strictly before 20000 are 5000, 10000 and 15000, three in all, and the first
        // returned is 15000.
        List<ChatMsgDM> before = ChatMsgDM.getMsgsByType(7, ChatMsgDM.TYPE_IMAGE, 20000L, 10, true);
        assertEquals(3, before.size());
        assertEquals(15000L, before.get(0).getCreated_at());
        // Images strictly after 10000 are 15000, 20000 and 25000, and the first returned is 15000.
        List<ChatMsgDM> after = ChatMsgDM.getMsgsByType(7, ChatMsgDM.TYPE_IMAGE, 10000L, 10, false);
        assertEquals(3, after.size());
        assertEquals(15000L, after.get(0).getCreated_at());

        ChatMsgDM found = ChatMsgDM.findFirstById("m3");
        assertNotNull(found);
        assertTrue(found.isText());
        assertEquals("hi m3", found.getTextContent());
        assertNull(ChatMsgDM.findFirstById("none"));
    }

    @Test
    public void serverKindsAndUpdates() {
        ChatMsgDM m = new ChatMsgDM();
        m.setGroupId(-7);
        // The content type string from the server decides the kind, and red_packet/normal makes a
        // red packet.
        m.setContent_type("red_packet/normal");
        assertTrue(m.isRedPacket());
        m.setRead_status(0);
        m.create();
        // Read status 3 is read as read once the row is updated and reloaded.
        m.setRead_status(3);
        m.update();
        ChatMsgDM stored = ChatMsgDM.getUserMessages(7, 0).get(0);
        assertTrue(stored.isRedPacket());
        assertTrue(stored.stateIsRead());
        assertEquals("red_packet/normal", stored.getContent_type());

        ChatMsgDM unknown = new ChatMsgDM();
        // An unknown content type is kept as given and is not treated as text.
        unknown.setContent_type("sticker/animated");
        assertFalse(unknown.isText());
        assertEquals("sticker/animated", unknown.getContent_type());
    }

    @Test
    public void conversationListPinsFirst() {
        // Each of the three rows has updatedAt and an unread count equal to its user id: 1, 2 and
        // 3.
        for (int i = 1; i <= 3; i++) {
            ChatListDM row = new ChatListDM();
            row.setUserId(i);
            row.setGroupId(-i);
            row.setUpdatedAt(i);
            row.setUnReadCount(i);
            row.create();
        }
        ChatListDM oldest = ChatListDM.findByUserId(1);
        oldest.setToTop(true);
        oldest.update();
        // After firstPage, size and get read the loaded list. Pinned user 1 comes first although
        // it is the oldest, then user 3 as the newest, and the unread total is 1+2+3 = 6.
        ChatListDM.firstPage();
        assertEquals(3, ChatListDM.size());
        assertEquals(1, ChatListDM.get(0).getUserId());
        assertEquals(3, ChatListDM.get(1).getUserId());
        assertEquals(6, ChatListDM.getChatUnreadCount());

        // After the delete two rows remain, and getChatUser returns null for both 3 and 2 here.
        ChatListDM.deleteByUserId(3);
        assertEquals(2, ChatListDM.size());
        assertNull(ChatListDM.getChatUser(3));
        assertNull(ChatListDM.getChatUser(2));
    }
}
