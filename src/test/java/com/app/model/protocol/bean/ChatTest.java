package com.app.model.protocol.bean;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/** A recalled chat's recall JSON keeps the chat's content, quotes and line breaks included. */
public class ChatTest {

    @Test
    public void recallJsonKeepsTheOldContent() {
        Chat chat = new Chat();
        chat.setContent("{\"url\":\"a.png\"}\n\"hi\"");
        assertEquals(chat.getContent(), JSON.parseObject(chat.getRecallJson()).getString("old_content"));
    }
}
