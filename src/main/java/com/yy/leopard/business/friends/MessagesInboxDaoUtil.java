package com.yy.leopard.business.friends;

import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.MessageBean;
import com.yy.leopard.entities.NoticeBean;

/**
 * Keeps the message inbox (one row a conversation) up to date with the last message or notice of
 * each conversation.
 */
public class MessagesInboxDaoUtil {

    public static void createConversationByNoticeBean(final MessageBean message, final ResultCallBack<MessageInboxBean> callBack) {
        ThreadsUtil.execute(new ThreadRequest<MessageInboxBean>() {
            @Override
            public MessageInboxBean run() {
                String self = UserUtil.getUidString();
                String other = message.isSendFromSelf() || self.equals(message.getSendId()) ? message.getReceiveId() : message.getSendId();
                MessageInboxBean inbox = load(self, other);
                if (!self.equals(message.getSendId())) {
                    inbox.setNickName(message.getNickName());
                    inbox.setIcon(message.getAvatar());
                    inbox.setUnreadCount(inbox.getUnreadCount() + 1);
                }
                inbox.setLastContent(message.getContent());
                inbox.setLastTime(message.getSendTime());
                AppDatabase.getmInstance().messageInboxDao().insert(inbox);
                return inbox;
            }
        }, callBack);
    }

    public static void createConversationByNoticeBean(final NoticeBean notice) {
        ThreadsUtil.execute(new ThreadRequest<MessageInboxBean>() {
            @Override
            public MessageInboxBean run() {
                MessageInboxBean inbox = load(UserUtil.getUidString(), notice.getSendId());
                inbox.setNickName(notice.getSendUserNickName());
                inbox.setIcon(notice.getSendUserIcon());
                inbox.setLastContent(notice.getContent());
                inbox.setLastTime(notice.getSendTime());
                inbox.setUnreadCount(inbox.getUnreadCount() + 1);
                AppDatabase.getmInstance().messageInboxDao().insert(inbox);
                return inbox;
            }
        });
    }

    private static MessageInboxBean load(String self, String other) {
        MessageInboxBean inbox = AppDatabase.getmInstance().messageInboxDao().getMsgInbox(self, other);
        if (inbox == null) {
            inbox = new MessageInboxBean();
            inbox.setUserId(self);
            inbox.setOtherId(other == null ? "" : other);
        }
        return inbox;
    }
}
