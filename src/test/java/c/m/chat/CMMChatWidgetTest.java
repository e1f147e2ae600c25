package c.m.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import app.api.ApiProvider;
import c.m.ScreenTest;
import c.m.m.activity.ChatActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.User;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/** 聊天: a text typed and sent in the chat reaches the server as a message to the partner. */
public class CMMChatWidgetTest extends ScreenTest {

    @Test
    public void sentTextReachesTheServer() throws Exception {
        User partner = Accounts.signUp("13933000101", "Partner");
        int myId = Accounts.signUp("13933000102", "Me").getId();
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(partner.getId());
        Intent next = started();
        ChatActivityCMM activity = Screen.open(ChatActivityCMM.class, next);

        ((EditText) activity.findViewById(R.id.et_content)).setText("晚上好");
        activity.findViewById(R.id.tv_send).performClick();
        Screen.settle(3000);

        JSONObject sent = null;
        synchronized (state()) {
            for (JSONObject chat : state().chats.values()) {
                if ("晚上好".equals(chat.getString("content"))) sent = chat;
            }
        }
        assertEquals(myId, sent.getIntValue("sender_id"));
        assertEquals(partner.getId(), sent.getIntValue("receiver_id"));
    }
}
