/*
 * Converts chats received from the server into stored messages. handleChatList passes each chat
 * through toMessageBean and inserts the result through MessageBeanDaoUtil; a null list stores
 * nothing.
 */
package com.yy.leopard.socketio.chathandler;

import android.text.TextUtils;

import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.db.utils.MessageBeanDaoUtil;
import com.yy.leopard.entities.Chat;
import com.yy.leopard.entities.MessageBean;

import java.util.List;

/**
 * Takes the chats the server hands the app (over the socket or in an answer) and stores them as
 * messages.
 */
public class MessageChatHandler {

    public static void handleChatList(List<Chat> chats) {
        if (chats == null) {
            return;
        }
        for (Chat chat : chats) {
            MessageBeanDaoUtil.insert(toMessageBean(chat), null);
        }
    }

    public static MessageBean toMessageBean(Chat chat) {
        MessageBean bean = new MessageBean();
        // A chat with an empty msgId uses its creation time as the id. For example, cTime 12345
        // gives msgId "12345".
        bean.setMsgId(TextUtils.isEmpty(chat.getMsgId()) ? String.valueOf(chat.getCTime()) : chat.getMsgId());
        bean.setSendId(chat.getFrom());
        bean.setFrom(chat.getFrom());
        bean.setReceiveId(chat.getToUser());
        bean.setTypeId(chat.getType());
        bean.setContent(chat.getMsg());
        bean.setExt(chat.getExt());
        bean.setSendTime(chat.getCTime());
        bean.setAvatar(chat.getIcon());
        bean.setNickName(chat.getNickname());
        // The message counts as the user's own when the sender id equals the logged-in uid string.
        bean.setIsCreateByMyself(UserUtil.getUidString().equals(chat.getFrom()));
        return bean;
    }
}
