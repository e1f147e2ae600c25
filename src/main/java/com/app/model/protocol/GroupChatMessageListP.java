/*
 * Holds two message lists of the same Chat type, one for family chats and one for group chats,
 * each with its own setter.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.Chat;

public class GroupChatMessageListP extends BaseProtocol {
    private List<Chat> family_chats;
    private List<Chat> group_chats;

    public List<Chat> getFamily_chats() {
        return family_chats;
    }

    public void setFamily_chats(List<Chat> family_chats) {
        this.family_chats = family_chats;
    }

    public List<Chat> getGroup_chats() {
        return group_chats;
    }

    public void setGroup_chats(List<Chat> group_chats) {
        this.group_chats = group_chats;
    }
}
