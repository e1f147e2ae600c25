/*
 * Wraps a replaceable list of group chats; getGroups returns null until a list is set.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.GroupChat;

public class GroupChatListP extends BaseProtocol {
    private List<GroupChat> groups;

    public List<GroupChat> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupChat> groups) {
        this.groups = groups;
    }
}
