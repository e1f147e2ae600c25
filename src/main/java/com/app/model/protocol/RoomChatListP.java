/*
 * Read-only wrapper for a RoomChat list; null until filled.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.RoomChat;

public class RoomChatListP extends BaseProtocol {
    private List<RoomChat> room_chats;

    public List<RoomChat> getRoom_chats() {
        return room_chats;
    }
}
