package com.yy.leopard.db;

import static org.junit.Assert.assertEquals;

import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.db.utils.BeckoningDatabase;
import com.yy.leopard.db.utils.MessageBeanDaoUtil;
import com.yy.leopard.entities.BeckoningUser;
import com.yy.leopard.entities.Chat;
import com.yy.leopard.entities.MessageBean;
import com.yy.leopard.socketio.chathandler.MessageChatHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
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
        chat.setToUser(UserUtil.getUidString());
        chat.setMsg("你好");
        chat.setNickname("小红");
        chat.setIcon("");
        chat.setCTime(1000);
        MessageChatHandler.handleChatList(Collections.singletonList(chat));

        List<List<MessageBean>> got = new ArrayList<>();
        for (int i = 0; i < 20 && (got.isEmpty() || got.get(0).isEmpty()); i++) {
            got.clear();
            MessageBeanDaoUtil.getAllMessagesWithUser("77", got::add);
            Screen.settle(300);
        }
        assertEquals(1, got.get(0).size());
        assertEquals("你好", got.get(0).get(0).getContent());
    }

    @Test
    public void keepsBeckoningRowsOfTheCurrentUser() {
        BeckoningUser user = new BeckoningUser();
        user.setUserId(88);
        user.setCurrentUserId(-1);
        user.setNickName("小兰");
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
}
