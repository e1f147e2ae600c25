/*
 * Wraps a LantaRenChatAdapter in a vertical RecyclerView. Each add goes through the adapter and
 * then scrolls to the last row. release detaches only the click listener, while destroy detaches
 * the adapter and drops the room.
 */
package com.module.voiceroom.views.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.RoomChat;
import com.module.lantaren.adapter.LantaRenChatAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The voice room's chat list: new chats go to the bottom and the list follows them; an enter
 * notice takes the place of the one before it.
 */
public class VoiceRoomChatView extends RecyclerView {
    public LantaRenChatAdapter chatAdapter;
    /**
     * Stored by bindRoom and cleared by destroy; nothing else in this class reads it.
     */
    public FamilyLantaRenP room;

    public VoiceRoomChatView(Context context) {
        this(context, null);
    }

    public VoiceRoomChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        chatAdapter = new LantaRenChatAdapter(context);
        setAdapter(chatAdapter);
    }

    public void bindRoom(FamilyLantaRenP room) {
        this.room = room;
    }

    public void setRoomChatViewCallback(LantaRenChatAdapter.ChatClickListener listener) {
        chatAdapter.setClickListener(listener);
    }

    public void addChats(List<RoomChat> chats) {
        chatAdapter.addChats(chats);
        scrollToBottom();
    }

    public void addChat(RoomChat chat) {
        // A null chat is ignored and does not scroll the list.
        if (chat == null) {
            return;
        }
        if (chat.isEnter()) {
            chatAdapter.updateLastChat(chat);
        } else {
            chatAdapter.addChats(Collections.singletonList(chat));
        }
        scrollToBottom();
    }

    public void scrollToBottom() {
        // An empty list is skipped, because count minus one would ask to scroll to position -1.
        if (chatAdapter.getItemCount() > 0) {
            scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /** Back to the newest chat, after the input closes. */
    public void resetChatView() {
        scrollToBottom();
    }

    public void clearChats() {
        chatAdapter.clearChats();
    }

    /**
     * Clears the listener set by setRoomChatViewCallback; the chats stay in the adapter.
     */
    public void release() {
        chatAdapter.setClickListener(null);
    }

    public void destroy() {
        // Setting a null adapter makes the RecyclerView let go of its rows. The chatAdapter field
        // itself stays set.
        setAdapter(null);
        room = null;
    }
}
