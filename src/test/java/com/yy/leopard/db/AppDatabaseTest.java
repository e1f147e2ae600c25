/*
 * Robolectric tests of the Room-backed helpers. Rows go in through MessageChatHandler,
 * BeckoningDatabase or MessageBeanDaoUtil.insert, and reads come back through callbacks. Each read
 * test therefore re-queries in a loop, settling the main looper for 300 ms per round over up to 20
 * rounds, until the callback has delivered enough rows. The message and store helpers build rows
 * addressed to the current user and wait for insert's callback before the read starts.
 */
package com.yy.leopard.db;

import static org.junit.Assert.assertEquals;

import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.db.utils.BeckoningDatabase;
import com.yy.leopard.db.utils.MessageBeanDaoUtil;
import com.yy.leopard.business.msg.chat.bean.PursueRedPackageExt;
import com.yy.leopard.entities.BeckoningUser;
import com.yy.leopard.entities.Chat;
import com.yy.leopard.entities.MessageBean;
import com.yy.leopard.socketio.chathandler.MessageChatHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Screen;

/**
 * The app's Room database: chats the server hands back are stored as messages (a DAO Room
 * generates), and beckoning rows go through the shipped BeckoningDao_Impl, stamped with the
 * current user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppDatabaseTest {

    @Test
    public void storesChatsAsMessages() {
        Chat chat = new Chat();
        chat.setMsgId("m1");
        chat.setFrom("77");
        // Addressed to the current user, so the stored message is one sent from peer 77 to us.
        chat.setToUser(UserUtil.getUidString());
        chat.setMsg("你好");
        chat.setNickname("小红");
        chat.setIcon("");
        chat.setCTime(1000);
        // The handler takes a list; the stored row is then looked up by peer id 77.
        MessageChatHandler.handleChatList(Collections.singletonList(chat));

        List<List<MessageBean>> got = new ArrayList<>();
        // got is cleared each round, so only the latest callback's list is judged; the loop ends
        // once that list is non-empty.
        for (int i = 0; i < 20 && (got.isEmpty() || got.get(0).isEmpty()); i++) {
            got.clear();
            MessageBeanDaoUtil.getAllMessagesWithUser("77", got::add);
            Screen.settle(300);
        }
        // A single row shows the chat was stored once, with its text kept as the message content.
        assertEquals(1, got.get(0).size());
        assertEquals("你好", got.get(0).get(0).getContent());
    }

    @Test
    public void keepsBeckoningRowsOfTheCurrentUser() {
        BeckoningUser user = new BeckoningUser();
        user.setUserId(88);
        // Set to -1 so the final assertion shows that insert replaced it with UserUtil.getUid().
        user.setCurrentUserId(-1);
        user.setNickName("小兰");
        // Passes no callback, so the loop below polls the table instead of waiting on the insert.
        BeckoningDatabase.insert(user, null);

        List<List<BeckoningUser>> got = new ArrayList<>();
        for (int i = 0; i < 20 && (got.isEmpty() || got.get(0).isEmpty()); i++) {
            got.clear();
            BeckoningDatabase.getAllBeckoningUsers(got::add);
            Screen.settle(300);
        }
        assertEquals(1, got.get(0).size());
        assertEquals("小兰", got.get(0).get(0).getNickName());
        assertEquals(UserUtil.getUid(), got.get(0).get(0).getCurrentUserId());
    }

    @Test
    public void allMessagesWithAUserHoldTheHiddenOnesToo() {
        // Two rows from peer 78 with isShow 1 and 0; both must come back, including the isShow 0
        // row.
        store(message("a1", "78", 1000, 1));
        store(message("a2", "78", 2000, 0));

        List<List<MessageBean>> got = new ArrayList<>();
        // The condition is size below 2, because a non-empty check would stop as soon as a single
        // row arrived.
        for (int i = 0; i < 20 && (got.isEmpty() || got.get(0).size() < 2); i++) {
            got.clear();
            MessageBeanDaoUtil.getAllMessagesWithUser("78", got::add);
            Screen.settle(300);
        }
        assertEquals(2, got.get(0).size());
    }

    @Test
    public void countsTheUnreadMessagesAPeerSent() {
        store(message("u1", "79", 1000, 1));
        store(message("u2", "79", 2000, 1));

        List<Integer> got = new ArrayList<>();
        for (int i = 0; i < 20 && (got.isEmpty() || got.get(0) < 2); i++) {
            got.clear();
            // Takes the peer id and the current uid; the count arrives as an Object and is cast to
            // Integer.
            MessageBeanDaoUtil.countUnreadMessages("79", UserUtil.getUidString(), r -> got.add((Integer) r));
            Screen.settle(300);
        }
        assertEquals(Integer.valueOf(2), got.get(0));
    }

    @Test
    public void aNewerClaimedPursueRedPacketGivesItsStatusWhenAnOlderMessageChanges() {
        // These rows are only built in memory; resolveMessageStatus is called directly on the
        // list.
        MessageBean older = message("p1", "80", 1000, 1);
        older.setTypeId("10061");
        MessageBean pursue = message("p2", "80", 2000, 1);
        pursue.setTypeId("10093");
        PursueRedPackageExt ext = new PursueRedPackageExt();
        ext.setRedPackageStatus(1);
        // The ext is stored as the JSON text of a PursueRedPackageExt with redPackageStatus 1.
        pursue.setExt(com.alibaba.fastjson.JSON.toJSONString(ext));

        // Passes -1, the list holding both messages, the older message as the one that changed,
        // and 0; the expected result is 9.
        assertEquals(9, MessageBeanDaoUtil.resolveMessageStatus(-1, Arrays.asList(older, pursue), older, 0));
    }

    /**
     * Builds a row from the given peer to the current user, with type "1", the given sendTime and
     * the isShow value passed through.
     */
    private static MessageBean message(String msgId, String from, long time, int isShow) {
        MessageBean bean = new MessageBean();
        bean.setMsgId(msgId);
        // Both sendId and from carry the peer id.
        bean.setSendId(from);
        bean.setFrom(from);
        bean.setReceiveId(UserUtil.getUidString());
        bean.setTypeId("1");
        bean.setContent("你好");
        bean.setNickName("小红");
        bean.setAvatar("");
        bean.setSendTime(time);
        bean.setIsShow(isShow);
        return bean;
    }

    /**
     * Blocks until insert's callback reports ids, for at most 20 × 300 ms = 6000 ms of looper
     * time, so the next step starts after the insert has answered.
     */
    private static void store(MessageBean bean) {
        List<long[]> done = new ArrayList<>();
        MessageBeanDaoUtil.insert(bean, new com.yy.leopard.bizutils.ResultCallBack<long[]>() {
            @Override
            public void result(long[] ids) {
                done.add(ids);
            }
        });
        for (int i = 0; i < 20 && done.isEmpty(); i++) {
            Screen.settle(300);
        }
    }
}
