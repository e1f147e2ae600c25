/*
 * Stores chat MessageBeans through messageBeanDao() and keeps the conversation inbox, stored
 * sender profile fields and open chat screens in step with each write. Inserts run through
 * ThreadsUtil.runWithCallback; when the row ids arrive, the caller's callback is served first,
 * then sender info is synced, MessagesInboxDaoUtil builds the conversation entry and a
 * RefreshChatEvent naming the peer is posted on EventBus. The peer is the receiver when the sender
 * is the current uid, otherwise the sender. updateDataInviteStatus rescans a pair's special-type
 * messages through resolveMessageStatus to pick the data-invite status stored on the inbox row.
 */
package com.yy.leopard.db.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Delete;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.friends.MessageInboxBean;
import com.yy.leopard.business.friends.MessagesInboxDaoUtil;
import com.yy.leopard.business.friends.RefreshChatEvent;
import com.yy.leopard.business.friends.RefreshMessageInboxEvent;
import com.yy.leopard.business.msg.chat.bean.CallBackExt;
import com.yy.leopard.business.msg.chat.bean.DateInviteBean;
import com.yy.leopard.business.msg.chat.bean.FastBlindDateInvite;
import com.yy.leopard.business.msg.chat.bean.GiftMsgBean;
import com.yy.leopard.business.msg.chat.bean.GiftPolicyBean;
import com.yy.leopard.business.msg.chat.bean.PursueRedPackageExt;
import com.yy.leopard.business.msg.chat.bean.RedPackageExtBean;
import com.yy.leopard.business.msg.chat.bean.VideoLineRecordExt;
import com.yy.leopard.cache.UserInfoCache;
import com.yy.leopard.comutils.JsonUtils;
import com.yy.leopard.comutils.LogUtil;
import com.yy.leopard.comutils.TimeSyncUtil;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.Chat;
import com.yy.leopard.entities.MessageBean;
import com.yy.leopard.socketio.chathandler.MessageChatHandler;

import util.CollectionUtils;
import org.reactivestreams.Subscription;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageBeanDaoUtil {

    public static void insert(final MessageBean messageBean, @Nullable final ResultCallBack<long[]> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<long[]>() {
            @Override
            public long[] run() {
                // Locks on the class object, the same monitor the synchronized array overload
                // holds, so single inserts made here do not overlap one another at the dao.
                synchronized (MessageBeanDaoUtil.class) {
                    return AppDatabase.getmInstance().messageBeanDao().insert(messageBean);
                }
            }
        }, new ResultCallBack<long[]>() {
            // The caller's callback is wrapped so the side effects below follow a successful
            // insert; complete, error and onSubscribe are forwarded unchanged, and a null callback
            // only skips the forwarding.
            @Override
            public void complete() {
                if (callBack != null) {
                    callBack.complete();
                }
            }

            @Override
            public void error(Throwable e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }

            @Override
            public void onSubscribe(Subscription d) {
                if (callBack != null) {
                    callBack.onSubscribe(d);
                }
            }

            @Override
            public void result(long[] bean) {
                // The caller gets the row ids before the sender sync and conversation creation
                // start, so it cannot assume the inbox is already updated when result() fires.
                if (callBack != null) {
                    callBack.result(bean);
                }
                syncSenderInfo(messageBean);

                //会话需要显示的 要创建
                if (messageBean.getIsShow() == 1) {
                    LogUtil.log("unReadCountTest", "insert 来源：" + messageBean.toString());
                    MessagesInboxDaoUtil.createConversationByNoticeBean(messageBean, new ResultCallBack<MessageInboxBean>() {
                        @Override
                        public void result(MessageInboxBean bean) {
                            // The event carries the peer: with current uid 100 and a message from
                            // 100 to 200, sendId equals "100" and 200 is posted; for a message
                            // from 200 to 100, 200 is posted as the sender.
                            EventBus.getDefault().post(new RefreshChatEvent(messageBean.getSendId().equals("" + UserUtil.getUid()) ? messageBean.getReceiveId() : messageBean.getSendId()));
                        }
                    });
                }
            }
        });
    }

    public static synchronized void insert(final MessageBean[] messageBeans, @Nullable final ResultCallBack<long[]> callBack) {
        // A null or empty array returns before scheduling, so the callback is never called in that
        // case.
        if (messageBeans == null || messageBeans.length == 0) {
            return;
        }
        ThreadsUtil.runWithCallback(new ThreadRequest<long[]>() {
            @Override
            public long[] run() {
                return AppDatabase.getmInstance().messageBeanDao().insert(messageBeans);
            }
        }, new ResultCallBack<long[]>() {
            @Override
            public void complete() {
                if (callBack != null) {
                    callBack.complete();
                }
            }

            @Override
            public void error(Throwable e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }

            @Override
            public void onSubscribe(Subscription d) {
                if (callBack != null) {
                    callBack.onSubscribe(d);
                }
            }

            @Override
            public void result(long[] bean) {
                if (callBack != null) {
                    callBack.result(bean);
                }

                // Only the last element drives the inbox entry, the refresh event and the sender
                // sync, so with five messages the conversation reflects the fifth, and isShow is
                // not checked here as it is in the single insert.
                LogUtil.log("unReadCountTest", "insert 列表 来源：" + messageBeans[messageBeans.length - 1].toString());
                MessagesInboxDaoUtil.createConversationByNoticeBean(messageBeans[messageBeans.length - 1], new ResultCallBack<MessageInboxBean>() {
                    @Override
                    public void result(MessageInboxBean bean) {
                        EventBus.getDefault().post(new RefreshChatEvent(messageBeans[messageBeans.length - 1].getSendId().equals("" + UserUtil.getUid()) ? messageBeans[messageBeans.length - 1].getReceiveId() : messageBeans[messageBeans.length - 1].getSendId()));
                    }
                });

                syncSenderInfo(messageBeans[messageBeans.length - 1]);
            }
        });
    }

    public static void insert(final Chat chat, @Nullable final ResultCallBack<long[]> callBack) {
        // Converts with MessageChatHandler.toMessageBean and reuses the single insert, so the same
        // inbox and refresh side effects apply.
        insert(MessageChatHandler.toMessageBean(chat), callBack);
    }

    /**
     * 本地更新
     */
    public static void update(final MessageBean bean, boolean isRefreshChat) {
        // Writes on the calling thread; markFastBlindDateDone calls this from inside its own
        // ThreadRequest.
        AppDatabase.getmInstance().messageBeanDao().update(bean);
        // With isRefreshChat true one RefreshChatEvent for the peer is posted right after the
        // write and another when the conversation callback returns, so the chat screen may be
        // refreshed twice.
        if (isRefreshChat) {
            EventBus.getDefault().post(new RefreshChatEvent(("" + UserUtil.getUid()).equals(bean.getSendId()) ? bean.getReceiveId() : bean.getSendId()));
        }

        LogUtil.log("unReadCountTest", "update 来源：" + bean.toString());
        // Unlike insert, the conversation update here runs whatever the message's isShow value.
        MessagesInboxDaoUtil.createConversationByNoticeBean(bean, new ResultCallBack<MessageInboxBean>() {
            @Override
            public void result(MessageInboxBean messageInboxBean) {
                EventBus.getDefault().post(new RefreshChatEvent(bean.getSendId().equals("" + UserUtil.getUid()) ? bean.getReceiveId() : bean.getSendId()));
            }
        });
    }

    @Delete
    public static void delete(MessageBean messageBean) {
        // Deletes on the calling thread and neither touches the inbox nor posts a refresh event.
        AppDatabase.getmInstance().messageBeanDao().delete(messageBean);
    }

    /**
     * Runs on the calling thread and returns the dao result directly, as getMessageByMsgId below
     * also does.
     */
    public static MessageBean getMessageByClientMsgId(String clientMsgId) {
        return AppDatabase.getmInstance().messageBeanDao().findMessageByClientMsgId(clientMsgId);
    }

    public static MessageBean getMessageByMsgId(String msgId) {
        return AppDatabase.getmInstance().messageBeanDao().findMessageByMsgId(msgId);
    }

    public static void getMessageByIds(final String sendId, final String msgId, ResultCallBack<MessageBean> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<MessageBean>() {
            @Override
            public MessageBean run() {
                // The current user's id is read from UserInfoCache when the request runs and
                // turned into a string, so id 100 becomes "100"; updateGiftStatus and
                // updateReceiveGift locate gift messages through this lookup.
                return AppDatabase.getmInstance().messageBeanDao().findGiftMessage(UserInfoCache.getInstance().getUserInfo().getUserId() + "", sendId, msgId);
            }
        }, callBack);
    }

    public static void getMessageWithUser(final String sendId, ResultCallBack<MessageBean> callBack) {

        ThreadsUtil.runWithCallback(new ThreadRequest<MessageBean>() {
            @Override
            public MessageBean run() {
                // Same current-user scoping as getMessageByIds; only the dao query differs.
                return AppDatabase.getmInstance().messageBeanDao().getLatestShownMessage(UserInfoCache.getInstance().getUserInfo().getUserId() + "", sendId);
            }
        }, callBack);
    }


    public static void getMessageWithUserByType(final String sendId, ResultCallBack<MessageBean> callBack) {

        ThreadsUtil.runWithCallback(new ThreadRequest<MessageBean>() {
            @Override
            public MessageBean run() {
                // Same scoping as getMessageWithUser, through a type-filtered dao query.
                return AppDatabase.getmInstance().messageBeanDao().findType10041Or10049Message(UserInfoCache.getInstance().getUserInfo().getUserId() + "", sendId);
            }
        }, callBack);
    }

    public static void getMessageWithUserByStatus(final String sendId, ResultCallBack<MessageBean> callBack) {

        ThreadsUtil.runWithCallback(new ThreadRequest<MessageBean>() {
            @Override
            public MessageBean run() {
                // Same scoping as getMessageWithUser, through another type-filtered dao query.
                return AppDatabase.getmInstance().messageBeanDao().findTypeMinus10121Message(UserInfoCache.getInstance().getUserInfo().getUserId() + "", sendId);
            }
        }, callBack);
    }

    public static List<MessageBean> getAllMessageBean() {
        return AppDatabase.getmInstance().messageBeanDao().getAllMessageBean();
    }

    /**
     * 获取某个用户的招呼语消息对象
     */
    public static MessageBean getGreetingMessage(final String uid) {
        // The type is checked again after the query, so a row whose typeId is not exactly "-10010"
        // yields null, just as a missing row does.
        MessageBean bean = AppDatabase.getmInstance().messageBeanDao().findTypeMinus10010Message(UserInfoCache.getInstance().getUserInfo().getUserId() + "", uid);
        if (bean != null && "-10010".equals(bean.getTypeId())) {
            return bean;
        }
        return null;
    }

    /**
     * 获取与某个人的聊天信息记录
     */
    public static List<MessageBean> getMessagesBetween(final String sendId, final String receviedId) {
        // Both ids pass straight through with no current-user scoping, unlike getMessagesWithUser,
        // which fills the first id from UserInfoCache.
        return AppDatabase.getmInstance().messageBeanDao().getShownMessages(sendId, receviedId);
    }

    public static void getMessagesById(final long msgId, ResultCallBack<List<MessageBean>> resultCallBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<List<MessageBean>>() {
            @Override
            public List<MessageBean> run() {
                return AppDatabase.getmInstance().messageBeanDao().getRecentTenMinMsg(msgId);
            }
        }, resultCallBack);
    }

    public static void countUnreadMessages(final String sendId, final String receviedId, ResultCallBack callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                // The unread count of a conversation is kept on the receiver's inbox row for the sender.
                MessageInboxBean inbox = AppDatabase.getmInstance().messageInboxDao().getMsgInbox(receviedId, sendId);
                // A missing inbox row counts as 0 unread.
                return inbox == null ? 0 : inbox.getUnreadCount();
            }
        }, callBack);
    }

    public static boolean hasConversation(String otherUid) {
        // Runs on the calling thread; a conversation counts as present only when this
        // type-filtered lookup finds a row for the current uid and otherUid.
        return AppDatabase.getmInstance().messageBeanDao().findType10041Message(UserUtil.getUidString(), otherUid) != null;
    }

    public static void createCupidReplyIfAbsent(String otherUid, String nickName, String receiveIcon, String cupidReplyTips) {
        // Returns without writing or posting anything when hasConversation already finds a row.
        if (hasConversation(otherUid)) {
            return;
        }

        // Builds a self-sent placeholder with typeId "-10121", send state 0 and the synced server
        // time, then inserts it directly through the dao on the calling thread, bypassing
        // insert(), so no conversation entry or sender sync follows.
        MessageBean messageBean = new MessageBean();
        messageBean.setSendId(UserUtil.getUid() + "");
        messageBean.setFrom(UserUtil.getUid() + "");
        messageBean.setReceiveId(otherUid);
        messageBean.setTypeId("-10121");
        messageBean.setContent(cupidReplyTips);
        messageBean.setNickName(nickName);
        messageBean.setAvatar(receiveIcon);
        messageBean.setIsCreateByMyself(true);
        messageBean.setSendTime(TimeSyncUtil.getSyncedTime());
        messageBean.setSendState(0);
        AppDatabase.getmInstance().messageBeanDao().insert(messageBean);

        // Because sendId is set to the current uid above, this event always carries otherUid.
        EventBus.getDefault().post(new RefreshChatEvent(messageBean.getSendId().equals(UserUtil.getUid() + "") ? messageBean.getReceiveId() : messageBean.getSendId()));
    }

    public static void getMessagesWithUser(final String sendId, ResultCallBack<List<MessageBean>> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<List<MessageBean>>() {
            @Override
            public List<MessageBean> run() {
                return AppDatabase.getmInstance().messageBeanDao().getShownMessages(UserInfoCache.getInstance().getUserInfo().getUserId() + "", sendId);
            }
        }, callBack);
    }

    public static void getAllMessagesWithUser(final String sendId, ResultCallBack<List<MessageBean>> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<List<MessageBean>>() {
            @Override
            public List<MessageBean> run() {
                return AppDatabase.getmInstance().messageBeanDao().getAllMessages(UserInfoCache.getInstance().getUserInfo().getUserId() + "", sendId);
            }
        }, callBack);
    }

    public static void updateGiftStatus(String fromUid, String giftPackageId, final String tips, final int status, final ResultCallBack<MessageBean> resultCallBack) {
        getMessageByIds(fromUid, giftPackageId, new ResultCallBack<MessageBean>() {
            @Override
            public void result(MessageBean bean) {
                if (bean != null) {
                    // The gift ext JSON is parsed, given the new status and tips, serialized back
                    // and the row updated inside the lookup's callback; a missing message or an
                    // ext parsed to null ends silently and resultCallBack is never called.
                    GiftMsgBean giftMsgBean = JsonUtils.fromJson(bean.getExt(), GiftMsgBean.class);
                    if (giftMsgBean != null) {
                        giftMsgBean.setGiftStatus(status);
                        giftMsgBean.setStatusTips(tips);
                        bean.setExt(JsonUtils.toJson(giftMsgBean));
                        AppDatabase.getmInstance().messageBeanDao().update(bean);
                        // The refresh event comes before resultCallBack, so listeners may reload
                        // the chat before the caller learns of the change.
                        EventBus.getDefault().post(new RefreshChatEvent(("" + UserUtil.getUid()).equals(bean.getSendId()) ? bean.getReceiveId() : bean.getSendId()));
                        if (resultCallBack != null) {
                            resultCallBack.result(bean);
                        }
                    }
                }
            }
        });
    }

    public static void updateReceiveGift(String fromUid, String giftPackageId, final int isReceive) {
        MessageBeanDaoUtil.getMessageByIds(fromUid, giftPackageId, new ResultCallBack<MessageBean>() {
            @Override
            public void result(MessageBean bean) {
                if (bean != null) {
                    // Only the receiveGift flag changes and no refresh event is posted, so open
                    // chat screens are not told.
                    bean.setReceiveGift(isReceive);
                    AppDatabase.getmInstance().messageBeanDao().update(bean);
                }
            }
        });
    }

    public static void markFastBlindDateDone(final String msgId) {
        ThreadsUtil.runWithCallback(new ThreadRequest<MessageBean>() {
            @Override
            public MessageBean run() {
                MessageBean bean = AppDatabase.getmInstance().messageBeanDao().findMessageByMsgId(msgId);
                // Only type "10049" messages whose ext isDone is 0 are changed; a second call
                // finds isDone 1 and writes nothing.
                if (bean != null && "10049".equals(bean.getTypeId())) {
                    FastBlindDateInvite invite = bean.getExtObject(FastBlindDateInvite.class);
                    if (invite.getIsDone() == 0) {
                        invite.setIsDone(1);
                        bean.setExt(JSON.toJSONString(invite));
                        // update(bean, true) posts a RefreshChatEvent and refreshes the
                        // conversation; with a null callback the returned bean is simply
                        // discarded.
                        MessageBeanDaoUtil.update(bean, true);
                    }
                }
                return bean;
            }
        }, null);
    }

    public static void updateDataInviteStatus(final MessageBean bean, final int status) {
        ThreadsUtil.runInBackground(new ThreadRequest<Object>() {
            @Override
            public Object run() {
                // A bean with an empty typeId is not written back, but its sendId and receiveId
                // still choose the messages scanned below.
                if (!TextUtils.isEmpty(bean.getTypeId())) {
                    AppDatabase.getmInstance().messageBeanDao().update(bean);
                }

                // 刷新邀约箱
                int finalStatus = status;
                List<MessageBean> allSpecalMsgList = AppDatabase.getmInstance().messageBeanDao().getSpecialTypeMessages(bean.getSendId(), bean.getReceiveId());
                // With no special-type messages nothing is resolved, stored or posted; only the
                // message update above has happened.
                if (!CollectionUtils.isEmpty(allSpecalMsgList)) {
                    int targetStatus = -1;

                    // The scan starts from -1, meaning no rule has fired yet; resolveMessageStatus
                    // treats the list's last element as the newest message.
                    targetStatus = MessageBeanDaoUtil.resolveMessageStatus(targetStatus, allSpecalMsgList, bean, finalStatus);

                    // A result of -1 keeps the requested status: requesting 5 with no matching
                    // rule stores 5, while an older 10061 invite whose isAccept is not 1 turns it
                    // into 1.
                    finalStatus = targetStatus != -1 ? targetStatus : finalStatus;

                    // The inbox key is the peer: receiver for self-sent messages, sender otherwise.
                    MessageInboxBean messageInbox = AppDatabase.getmInstance().messageInboxDao().getMsgInbox(UserUtil.getUid() + "", bean.isSendFromSelf() ? bean.getReceiveId() : bean.getSendId());
                    // When the inbox row is missing the status is dropped, yet the refresh event
                    // below is still posted.
                    if (messageInbox != null) {
                        messageInbox.setDataInviteStatus(finalStatus);
                        AppDatabase.getmInstance().messageInboxDao().update(messageInbox);
                    }

                    EventBus.getDefault().post(new RefreshMessageInboxEvent());

                }
                return null;
            }
        });
    }

    /**
     * 统一解析方法：
     * 综合考量 当前消息的值、 上一条的值、需要更改的值 ， 取最新的 最合适的值去做一个处理
     */
    public static int resolveMessageStatus(int returnValue, List<MessageBean> allSpecalMsgList, MessageBean messageBean, int value) {
        // 当前消息是最新的一条
        if (allSpecalMsgList.get(allSpecalMsgList.size() - 1).getMsgId().equals(messageBean.getMsgId())) {
            // Needs a non-empty list, which updateDataInviteStatus ensures; the newest message is
            // matched by msgId against the list's last element.
            return scanStatusExcludingLatest(returnValue, allSpecalMsgList, value);
        } else {
            // 当前消息不是最新的一条
            return scanStatusIncludingAll(returnValue, allSpecalMsgList, messageBean, value);
        }
    }

    /**
     * 消息总列表 扫描一遍
     * 用于当前消息 不是最新的一条时的检查
     */
    private static int scanStatusIncludingAll(int returnValue, List<MessageBean> allSpecalMsgList, MessageBean messageBean, int value) {
        // Walks from newest to oldest: the first message hitting an early-return rule decides the
        // result, while the 10083 and callback rules only record returnValue, so among those the
        // oldest matching message has the last word.
        for (int i = allSpecalMsgList.size() - 1; i >= 0; i--) {
            if (messageBean.getMsgId().equals(allSpecalMsgList.get(i).getMsgId())) {
                if (isStatusCalculable(value)) {
                    // Reaching the message itself with a calculable requested value resets
                    // returnValue to 0; otherwise it keeps what was passed, which is -1 from
                    // updateDataInviteStatus.
                    returnValue = 0;
                }
            }

            if ("10061".equals(allSpecalMsgList.get(i).getTypeId())) {
                // An invite whose isAccept is anything but 1 ends the scan with 1.
                if (allSpecalMsgList.get(i).getExtObject(DateInviteBean.class).getIsAccept() != 1) {
                    value = 1;
                    return value;
                }
            }
            if ("13001".equals(allSpecalMsgList.get(i).getTypeId())) {
                RedPackageExtBean packageExtBean = JSON.parseObject(allSpecalMsgList.get(i).getExt(), RedPackageExtBean.class);
                // Red package status 0 gives 3 and status 1 gives 4; any other status falls
                // through to the next rules.
                if (packageExtBean.getRedPackageStatus() == 0) {
                    value = 3;
                    return value;
                } else if (packageExtBean.getRedPackageStatus() == 1) {
                    value = 4;
                    return value;
                }
            }

            if ("10062".equals(allSpecalMsgList.get(i).getTypeId())) {
                GiftPolicyBean giftPolicyBean = JSON.parseObject(allSpecalMsgList.get(i).getExt(), GiftPolicyBean.class);
                // Applies only when UserUtil.isMan() is true; otherwise a gift policy message with
                // status 0 is passed over.
                if (giftPolicyBean.getGiftStatus() == 0 && UserUtil.isMan()) {
                    value = 6;
                    return value;
                }
            }

            if ("10093".equals(allSpecalMsgList.get(i).getTypeId())) {
                PursueRedPackageExt pursueRedPackage = JSON.parseObject(allSpecalMsgList.get(i).getExt(), PursueRedPackageExt.class);
                // Status 0 gives 8 and status 1 gives 9; a null parse result or other status falls
                // through.
                if (pursueRedPackage != null && pursueRedPackage.getRedPackageStatus() == 0) {
                    value = 8;
                    return value;
                } else if (pursueRedPackage != null && pursueRedPackage.getRedPackageStatus() == 1) {
                    value = 9;
                    return value;
                }
            }

            if ("10083".equals(allSpecalMsgList.get(i).getTypeId())) {
                VideoLineRecordExt videoLineRecordExt = allSpecalMsgList.get(i).getExtObject(VideoLineRecordExt.class);
                if (videoLineRecordExt != null && videoLineRecordExt.getCallType() != 1) {
                    // Records 12 only when 12 was requested and callType is not 1, without
                    // returning, so older messages may still change the result.
                    if (value == 12) {
                        returnValue = 12;
                    }
                }
            }

            if ("-100094".equals(allSpecalMsgList.get(i).getTypeId()) || "10112".equals(allSpecalMsgList.get(i).getTypeId())) {
                CallBackExt callBackExt = allSpecalMsgList.get(i).getExtObject(CallBackExt.class);
                if (callBackExt != null) {
                    // msgState 0 records 13 and any other state records 0; a null ext leaves
                    // returnValue as it was.
                    if (callBackExt.getMsgState() == 0) {
                        returnValue = 13;
                    } else {
                        returnValue = 0;
                    }
                }
            }

        }
        // Still -1 here when no rule applied, and the caller then keeps the requested status.
        return returnValue;
    }


    /**
     * 消息总列表 扫描一遍
     * 用于当前消息 是最新的一条时的检查
     * 跳过最后一条消息（最后一条消息 与当前消息相同）
     */
    private static int scanStatusExcludingLatest(int returnValue, List<MessageBean> allSpecalMsgList, int value) {
        // A non-calculable requested value is returned unchanged without scanning, e.g. 3 stays 3;
        // calculable ones go through the same rules as scanStatusIncludingAll except the reset to
        // 0 on reaching the message itself.
        if (isStatusCalculable(value)) {
            for (int i = allSpecalMsgList.size() - 2; i >= 0; i--) { // 排除了 最后一条消息
                if ("10061".equals(allSpecalMsgList.get(i).getTypeId())) {
                    if (allSpecalMsgList.get(i).getExtObject(DateInviteBean.class).getIsAccept() != 1) {
                        value = 1;
                        return value;
                    }
                }
                if ("13001".equals(allSpecalMsgList.get(i).getTypeId())) {
                    RedPackageExtBean packageExtBean = JSON.parseObject(allSpecalMsgList.get(i).getExt(), RedPackageExtBean.class);
                    if (packageExtBean.getRedPackageStatus() == 0) {
                        value = 3;
                        return value;
                    } else if (packageExtBean.getRedPackageStatus() == 1) {
                        value = 4;
                        return value;
                    }
                }
                if ("10062".equals(allSpecalMsgList.get(i).getTypeId())) {
                    GiftPolicyBean giftPolicyBean = JSON.parseObject(allSpecalMsgList.get(i).getExt(), GiftPolicyBean.class);
                    if (giftPolicyBean.getGiftStatus() == 0 && UserUtil.isMan()) {
                        value = 6;
                        return value;
                    }
                }
                if ("10093".equals(allSpecalMsgList.get(i).getTypeId())) {
                    PursueRedPackageExt pursueRedPackage = JSON.parseObject(allSpecalMsgList.get(i).getExt(), PursueRedPackageExt.class);
                    if (pursueRedPackage != null && pursueRedPackage.getRedPackageStatus() == 0) {
                        value = 8;
                        return value;
                    } else if (pursueRedPackage != null && pursueRedPackage.getRedPackageStatus() == 1) {
                        value = 9;
                        return value;
                    }
                }
                if ("10083".equals(allSpecalMsgList.get(i).getTypeId())) {
                    VideoLineRecordExt videoLineRecordExt = allSpecalMsgList.get(i).getExtObject(VideoLineRecordExt.class);
                    if (videoLineRecordExt != null && videoLineRecordExt.getCallType() != 1) {
                        if (value == 12) {
                            returnValue = 12;
                        }
                    }
                }

                if ("-100094".equals(allSpecalMsgList.get(i).getTypeId()) || "10112".equals(allSpecalMsgList.get(i).getTypeId())) {
                    CallBackExt callBackExt = allSpecalMsgList.get(i).getExtObject(CallBackExt.class);
                    if (callBackExt != null) {
                        if (callBackExt.getMsgState() == 0) {
                            returnValue = 13;
                        } else {
                            returnValue = 0;
                        }
                    }
                }

            }
            // Returns -1 when no rule fired; e.g. requesting 0 with only an older 10083 message of
            // callType 2 leaves -1, so updateDataInviteStatus stores 0.
            return returnValue;
        }
        return value;
    }


    /**
     * 判断当前状态值 是否 可计算
     */
    private static boolean isStatusCalculable(int value) {
        // Calculable values are 0, 2, 5, 7, 8, 9, 12, 13 and 14; any other value, including 1, 3,
        // 4 and 6 that the rules themselves produce, is returned unscanned when the message is
        // newest and does not reset returnValue to 0 otherwise.
        return value == 0 || value == 2 || value == 5 || value == 7 || value == 8 || value == 9 || value == 12 || value == 13 || value == 14;
    }

    public static void syncSenderInfo(MessageBean messageBean) {

        // Called by both insert overloads once the row ids arrive.
        updateSenderInfoIfChanged(messageBean);

    }

    private static void updateSenderInfoIfChanged(final MessageBean messageBean) {
        // Self-sent messages never trigger an update.
        if (messageBean.isSendFromSelf()) {
            return;
        }
        // Also skipped when the message's nickname and avatar both equal the current user's own
        // nickname and head icon from UserUtil.
        if (messageBean.getNickName().equals(UserUtil.getUserNickname()) && messageBean.getAvatar().equals(UserUtil.getUserHeadIcon())) {
            return;
        }
        ThreadsUtil.runInBackground(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                // Rewrites the stored avatar and nickname for rows of this sender and receiver
                // through ThreadsUtil.runInBackground with no callback, so the updated row count
                // is discarded.
                return AppDatabase.getmInstance().messageBeanDao().updateUserInfo(messageBean.getAvatar(), messageBean.getNickName(), messageBean.getSendId(), messageBean.getReceiveId());
            }
        });
    }


}
