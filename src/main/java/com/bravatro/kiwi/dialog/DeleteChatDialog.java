package com.bravatro.kiwi.dialog;

import android.content.Context;

import com.app.dialog.MessageDialog;
import com.app.model.dao.bean.ChatListDM;

/**
 * Asks before a chat is deleted from the chat list; the listener's onConfirm deletes it.
 */
public class DeleteChatDialog extends MessageDialog {
    public ChatListDM chat;

    public DeleteChatDialog(Context context, ChatListDM chat, MessageDialogListener listener) {
        super(context, "确定删除与" + chat.getShowName() + "的聊天吗？", "delete_chat", listener);
        this.chat = chat;
    }
}
