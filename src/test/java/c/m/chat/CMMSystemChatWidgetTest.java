package c.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.api.ApiProvider;
import c.m.ScreenTest;
import c.m.m.activity.SystemChatActivityCMM;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.User;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/** 系统消息: the system chat, opened through the router, lists the messages the app holds from it. */
public class CMMSystemChatWidgetTest extends ScreenTest {

    @Test
    public void listsItsMessages() throws Exception {
        Accounts.signUp("13933000201", "Me");
        ChatMsgDM notice = new ChatMsgDM();
        User system = new User();
        system.setId(1);
        notice.setSender(system);
        notice.setGroupId(-1);
        notice.setType(ChatMsgDM.TYPE_TEXT);
        notice.setCreated_at(System.currentTimeMillis() / 1000);
        notice.setId("sys-1");
        notice.setContent("{\"content\":\"欢迎来到这里\"}");
        notice.create();

        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(1);
        Intent next = started();
        assertEquals(SystemChatActivityCMM.class.getName(), next.getComponent().getClassName());
        SystemChatActivityCMM activity = Screen.open(SystemChatActivityCMM.class, next);

        Screen.settle(500);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("欢迎来到这里"));
    }
}
