/*
 * Runs a one-to-one chat screen. It holds the in-memory message list for the peer chosen by
 * openChat or initFromForm, fills that list from the local store, builds outgoing messages, and
 * passes server and push results to the ChatView. Outgoing media goes through createMessage, then
 * uploadAndSend, then deliverMessage; deliverMessage finalizes the stored record and, for a
 * multi-image pick, starts the next image. Text, emoticons and games skip the upload step. Pushes
 * on the "chat" and "interaction" topics, registered in the constructor, reach onBatch, where they
 * are filtered, checked for duplicates and merged around a trailing typing placeholder. The fair
 * lock guards compound list edits made from network callbacks, pushes and the handler.
 */
package app.chat.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.api.ChatApi;
import app.api.RedPacketApi;
import app.api.ServerApi;
import app.audio.AudioController;
import app.base.view.BaseView;
import callback.DownloadCallback;
import db.WhereCallback;
import app.download.DownloadManager;
import app.chatinput2.model.ExtensionItem;
import nameplate.NameplateLoader;
import app.base.BaseAppController;
import app.threadpool.AppExecutors;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import c.m.chat.R;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatMsgDMDao;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.InputReport;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.model.protocol.bean.Video;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.MapUtil;
import com.luck.picture.lib.entity.LocalMedia;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Extends BaseAppController for request handling and checkCallbackData, and implements
 * BatchCallback so EventBus2 can deliver pushed batches to onBatch.
 */
public class ChatPresenter extends BaseAppController implements BatchCallback {
    /**
     * The three request objects are assigned once in the constructor from ApiFactory. userRequest
     * carries the profile, follow, block, remark and ability calls, chatRequest carries the
     * message, typing, read and quick-reply calls, and redPacketRequest is used only by
     * openRedPacket.
     */
    public ServerApi userRequest;
    public ChatApi chatRequest;
    public RedPacketApi redPacketRequest;
    /**
     * Read once in the constructor. onBatch uses it to drop room notifications when live is not
     * supported; while it is null, nothing is dropped on that rule.
     */
    public ClientConfigP clientConfig;
    /**
     * Wrapped with Collections.synchronizedList, which makes single calls atomic. Any
     * check-then-insert, such as looking at the last element before adding, is still done under
     * lock.
     */
    public List<ChatMsgDM> messages;
    /**
     * Rebuilt from scratch by buildExtensionItems on every openChat; addLoveFlowerItem can append
     * one more entry later.
     */
    public List<ExtensionItem> extensionItems;
    public User chatUser;
    public AbilitiesP abilities;
    /**
     * Set by initFromForm from the stored chat list and cleared by reset.
     */
    public ChatListDM chatListItem;
    /**
     * 本次media的下标
     */
    public int mediaIndex = 0;
    /**
     * Holds the current multi-image pick. sendSelectedMedia sends item 0, and each successful
     * image delivery in deliverMessage advances mediaIndex and sends the next item. After the last
     * item both fields are reset. A failed delivery returns before that step, so the rest of the
     * pick is not sent.
     */
    public List<LocalMedia> selectedMedia;
    /**
     * Written from the first element of each loaded page, or from the first message created while
     * the list held exactly one item. Reset zeroes both; in this class they are read in the log
     * line of loadPreviousMessages.
     */
    public long minCreatedAt = 0;
    /**
     * Newest message that is a candidate for a read report. loadHistory and onBatch set it,
     * reportLastRead reads it, and reset clears it.
     */
    public ChatMsgDM lastMessage;
    public long minLocalId = 0;
    /**
     * 对方最后阅读消息
     */
    public int sentIndex = -1;
    /**
     * Copied from the opening form and passed with each read report. Any successful send, from
     * deliverMessage or sendQuickReply, sets it back to false.
     */
    public boolean secretlySee = false;
    public List<String> pendingMessageIds;
    public List<QuickReply> quickReplies;
    public QuickReplyListP quickReplyList;
    public String logTag = "chat";
    /**
     * Becomes true once the first history page has been appended. updateProfileCard does nothing
     * until then, so the profile card is placed relative to real history rather than to an empty
     * list.
     */
    public boolean historyLoaded = false;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the presenter. What
     * 1004 stands for: the typing-placeholder timeout that showInputState posts 5000 ms ahead.
     * Message 1001 triggers a full list refresh.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Drops any other queued 1001 first, so a burst of refresh requests results in
                    // a single refresh.
                    handler.removeMessages(1001);
                    view.refreshMessages();
                    break;
                case 1004:
                    clearInputState();
                    break;
            }
        }
    };
    /**
     * Fair lock (constructed with true). It serializes edits to messages, to the typing
     * placeholder and to reset across the main thread, the handler and network callbacks.
     */
    public ReentrantLock lock;
    /**
     * Placeholder for the peer's typing indicator. Its input state is 1 while the indicator is
     * shown and is set back to 0 by the delayed task in clearInputState.
     */
    public ChatMsgDM inputStateMessage;
    public ChatView view;
    /**
     * created_at of the last message whose read report the server accepted. reportLastRead skips
     * any message at or before this time, so each message is reported once.
     */
    public long lastReadAt;
    /**
     * Throttle stamp for sendTypingThrottled, which sends at most once every 1500 ms.
     */
    public long lastSendAt = 0;
    /**
     * sendTypingIfDue sends a typing report only when typingIntervalMs has passed since this
     * stamp. Reset sets it to 0, which makes the next call due at once.
     */
    public long lastTypingAt = 0;
    /**
     * Default of 5000 ms. The server can change it through inputReportCallback.
     */
    public long typingIntervalMs = 5000;
    public int chatUserId;
    /**
     * Shared by every submitInputReport call. A positive duration in the reply, counted in
     * seconds, replaces the typing interval; zero, a negative value or a null reply leave the
     * interval unchanged.
     */
    public RequestDataCallback<InputReport> inputReportCallback = new RequestDataCallback<InputReport>() {

        @Override
        public void dataCallback(InputReport inputReportP) {
            super.dataCallback(inputReportP);
            if (inputReportP != null && inputReportP.getDuration() > 0) {
                // Converts seconds to milliseconds; for example, a duration of 8 gives an interval
                // of 8000 ms.
                typingIntervalMs = inputReportP.getDuration() * 1000;
            }
        }
    };

    /**
     * Subscribes to the "chat" and "interaction" topics under this class as key; cancelRequests
     * unregisters that key. The client config is read from the primary API under "auth_version"
     * and cast to ClientConfigP.
     */
    public ChatPresenter(ChatView v) {
        view = v;
        lock = new ReentrantLock(true);
        messages = Collections.synchronizedList(new ArrayList<ChatMsgDM>());
        extensionItems = new ArrayList<>();
        userRequest = ApiFactory.getAccountApi();
        chatRequest = ApiFactory.getPushApi();
        redPacketRequest = ApiFactory.getUserDataApi();
        pendingMessageIds = new ArrayList<>();
        quickReplies = new ArrayList<>();
        EventBus2.getInstance().register(ChatPresenter.class, "chat", true, this);
        EventBus2.getInstance().register(ChatPresenter.class, "interaction", false, this);
        clientConfig = (ClientConfigP) ApiProvider.getPrimaryApi().getData("auth_version", false);
    }

    /**
     * Does nothing when no placeholder exists. Otherwise it cancels the pending 1004 timeout and,
     * 1000 ms later on the main executor, sets the placeholder's state to 0 and hides the
     * indicator under the lock. The null check is repeated inside the task because the field may
     * change during the delay. Any exception from either part is swallowed.
     */
    public void clearInputState() {
        try {
            if (inputStateMessage == null) {
                return;
            }
            handler.removeMessages(1004);
            AppExecutors.getInstance().getMainExecutor()
                    .executeDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                lock.lock();
                                if (inputStateMessage == null) {
                                    return;
                                }
                                inputStateMessage.setInputState(0);
                                view.updateInputState(false);
                            } catch (Exception e) {

                            } finally {
                                lock.unlock();
                            }
                        }
                    }, 1000);
        } catch (Exception e) {

        }
    }

    /**
     * If the peer is still shown as typing, this only pushes the 5000 ms timeout forward.
     * Otherwise it fills the placeholder, creating it if needed, with the peer as sender, the
     * current user as receiver, empty text and the current time, then shows the indicator and
     * schedules the timeout. When typing events stop, the indicator therefore hides about 6000 ms
     * after the last one: 5000 ms until 1004 fires, plus the 1000 ms delay in clearInputState.
     */
    public void showInputState() {
        lock.lock();
        try {
            if (inputStateMessage != null && inputStateMessage.getInputState() == 1) {
                // 还是正在输入
                handler.removeMessages(1004);
                handler.sendEmptyMessageDelayed(1004, 5000);
            } else {
                if (chatUser == null) {
                    // The early return still passes through finally, so the lock is released.
                    return;
                }
                if (inputStateMessage == null) {
                    inputStateMessage = new ChatMsgDM();
                }
                inputStateMessage.setInputState(1);
                inputStateMessage.setStatus(0);
                inputStateMessage.setType(ChatMsgDM.TYPE_TEXT);
                Content content = new Content();
                content.setContent("");
                inputStateMessage.setContent(JSON.toJSONString(content));
                // Conversations are keyed by the negated peer id; for peer 123 the group id is
                // -123. onBatch matches incoming messages against the same value.
                inputStateMessage.setGroupId(-chatUserId);
                inputStateMessage.setSender_id(chatUser.getId());
                inputStateMessage.setCreated_at(System.currentTimeMillis());
                inputStateMessage.setSender(chatUser);
                inputStateMessage.setReceiver(getCurrentUser());
                if (MLog.debug) {
                    MLog.d(logTag, "插入数据库前的chat：" + inputStateMessage.toString());
                }
                view.updateInputState(true);
                handler.sendEmptyMessageDelayed(1004, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(e.getMessage());
        } finally {
            lock.unlock();
        }
    }

    /**
     * position must point at an existing red-packet message. When the fetched status equals the
     * stored one, nothing happens. Otherwise four fields are copied onto the message's red packet,
     * which is serialized back into the content before update(), so the stored record carries the
     * new status; then the row is redrawn.
     */
    public void updateRedPacket(RedPacket redpacket, int position) {
        RedPacket redPacket = getMessage(position).getRedPacket();
        if (redPacket.getStatus() == redpacket.getStatus()) {
            return;
        }
        redPacket.setStatus(redpacket.getStatus());
        redPacket.setStatus_text(redpacket.getStatus_text());
        redPacket.setDescription(redpacket.getDescription());
        redPacket.setNow_at(redpacket.getNow_at());
        getMessage(position).setContent(JSON.toJSONString(redPacket));
        getMessage(position).update();
        view.refreshItem(position);
    }

    /**
     * Needs chatUser. Its current following flag picks between unfollow and follow; the flag is
     * changed only when the server reply reports success.
     */
    public void toggleFollow() {
        if (chatUser == null) {
            return;
        }
        if (chatUser.isFollowing()) {
            unfollow();
        } else {
            follow();
        }
    }

    public int getUserId() {
        return chatUserId;
    }

    /**
     * Builds a local tip sent by the current user, with status 1 and read_status 3, persists it
     * and appends it. This runs without the lock and without a refresh, so the caller has to
     * refresh the view, as receiveDynamic does.
     */
    public final void addTipMessage(String tipStr) {
        ChatMsgDM tipMsg = new ChatMsgDM();
        tipMsg.setContent(JSON.toJSONString(new Content(tipStr)));
        tipMsg.setStatus(1);
        tipMsg.setType(ChatMsgDM.TYPE_TIP);
        tipMsg.setCreated_at(System.currentTimeMillis());
        tipMsg.setGroupId(-chatUserId);
        tipMsg.setSender_id(getCurrentUser().getId());
        tipMsg.setSender(getCurrentUser());
        tipMsg.setReceiver(chatUser);
        tipMsg.setRead_status(3);
        tipMsg.create();
        messages.add(tipMsg);
    }

    /**
     * Banners are shown only for a successful reply with at least one item. A successful reply
     * with an empty list takes the else branch and toasts its error_reason.
     */
    public void loadBanners() {
        ApiFactory.getAuthApi().fetchBannerListByType("chat_advertise", new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP bannerListP) {
                if (checkCallbackData(bannerListP, true)) {
                    if (bannerListP.isSuccess() && bannerListP.getBanners() != null && bannerListP.getBanners().size() > 0) {
                        view.showBanners(bannerListP.getBanners());
                    } else {
                        view.showToast(bannerListP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Needs chatUser. A successful reply is stored in abilities, which findDialogButton later
     * searches; refresh is only passed on to the view.
     */
    public void loadAbilities(final boolean refresh) {
        if (chatUser == null) {
            return;
        }
        userRequest.getAbilities(chatUser.getId(), "dialog", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP abilitiesP) {
                if (checkCallbackData(abilitiesP, true) && abilitiesP.isSuccess()) {
                    abilities = abilitiesP;
                    view.showAbilities(abilitiesP, refresh);
                }
            }
        });
    }

    /**
     * With a non-null receipt, every listed message gets read_status 3. In both cases the scan
     * leaves in sentIndex the last index of a self-sent audio, text, image or gift message that
     * has read_status 3 and status 1. Example: if own read messages sit at indices 1 and 3 of
     * five, sentIndex becomes 3. sentIndex is never lowered here, and an exception on one item
     * skips only that item.
     */
    public final void markMessagesRead(ChatMsgDM cm) {
        int len = messages.size();
        for (int i = 0; i < len; i++) {
            try {
                ChatMsgDM item = messages.get(i);
                if (cm != null) {
                    item.setRead_status(3);
                }
                // 更新消息列表当前已阅读的消息(状态标注为:已阅;)
                if (item.isSelfSend() && (item.isAudio() || item.isText() || item.isImage() || item.isGift()) && item.getRead_status() == 3 && item.getStatus() == 1) {
                    sentIndex = i;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * isDown true means an older page: it is prepended and the view inserts rows at 0. Otherwise
     * the page is the first history load, and the steps after appending depend on order: read
     * markers are recomputed before the read report, and historyLoaded is set before
     * updateProfileCard, which would return early without it.
     */
    public final void addMessages(List<ChatMsgDM> chatMsgLists, boolean isDown) {
        lock.lock();
        if (isDown) {
            messages.addAll(0, chatMsgLists);
            view.insertItems(0, chatMsgLists.size());
        } else {
            messages.addAll(chatMsgLists);
            markMessagesRead(null);
            reportLastRead();
            historyLoaded = true;
            updateProfileCard();
            view.updateMessages(true, false);
        }
        lock.unlock();
    }

    /**
     * chatUserId must be set first, because buildExtensionItems and resetUnreadCount both read it.
     * The id is also published to ChatListDM as the open conversation; reset later publishes 0.
     */
    public void openChat(int userId) {
        chatUserId = userId;
        buildExtensionItems();
        MLog.i(logTag, "当前聊天用户：" + userId);
        ChatListDM.setCurrentChatUserId(userId);
        resetUnreadCount();
    }

    /**
     * Replaces the reply list in place. A successful reply with no items leaves the list empty and
     * still notifies the view.
     */
    public void loadQuickReplies() {
        chatRequest.fetchQuickReplyByKey(String.valueOf(chatUserId), new RequestDataCallback<QuickReplyListP>() {

            @Override
            public void dataCallback(QuickReplyListP quickReplyListP) {
                if (checkCallbackData(quickReplyListP, true)) {
                    if (quickReplyListP.isSuccess()) {
                        quickReplyList = quickReplyListP;
                        quickReplies.clear();
                        if (quickReplyListP.getQuick_replies() != null && quickReplyListP.getQuick_replies().size() > 0) {
                            quickReplies.addAll(quickReplyListP.getQuick_replies());
                        }
                        view.getQuickRepliesSuccess();
                    } else {
                        view.showToast(quickReplyListP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Returns null rather than throwing for any index outside 0..size-1; for example, -1 or size
     * both give null.
     */
    public ChatMsgDM getMessage(int index) {
        if (messages == null) {
            return null;
        }
        if (index >= 0 && index < messages.size()) {
            return messages.get(index);
        }
        return null;
    }

    public ChatListDM getChatListItem() {
        return chatListItem;
    }

    /**
     * Only a ring gift whose receiver is the current user triggers the ring display, which uses
     * the gift image through the cache. A missing gift or receiver ends the call quietly.
     */
    public final void handleRingGift(ChatMsgDM cm) {
        // 是铃铛礼物
        if (cm != null && cm.isGift() && cm.isRing()) {
            if (cm.getGift() == null) {
                return;
            }
            User user = cm.getGift().getReceiver();
            if (user == null) {
                return;
            }
            // 接收礼物的是自己
            if (user.getId() != getCurrentUser().getId()) {
                return;
            }
            Ring ring = new Ring();
            ring.setImage_url(cm.getGift().getImage_url());
            getCache().showRing(ring, true);
        }
    }

    /**
     * Reports 1 only while a placeholder exists with input state 1; every other case gives 0.
     */
    public int getInputState() {
        return inputStateMessage != null && inputStateMessage.getInputState() == 1 ? 1 : 0;
    }

    public void setLastTypingAt(long lastTypingAt) {
        this.lastTypingAt = lastTypingAt;
    }

    /**
     * Only a message in status -1 is sent again; any other status shows a toast and stops. The
     * message moves to status 0 with the re_send flag, which makes onBatch ignore a pushed echo of
     * it, and it takes the current chatUser as receiver. If that receiver is null, deliverMessage
     * marks the message as failed again.
     */
    public void resendMessage(int index) {
        if (chatUser == null) {
            view.showToast("发送失败");
        }
        ChatMsgDM cm = getMessage(index);
        if (cm == null) {
            return;
        }
        if (cm.getStatus() != -1) {
            view.showToast("发送中");
            return;
        } else {
            cm.setStatus(0);
            cm.setRe_send(true);
            cm.setReceiver(chatUser);
            view.refreshItem(index);
        }
        // 附件可能上传失败,需重传附件
        if ((cm.isAudio() && TextUtils.isEmpty(cm.getAudio().getFile_oss_url())) || (cm.isImage() && TextUtils.isEmpty(cm.getImage().getFile_oss_url())) || (cm.isPrivateImage() && TextUtils.isEmpty(cm.getImage().getFile_oss_url())) || (cm.isPrivateVideo() && TextUtils.isEmpty(cm.getVideo().getFile_oss_url()))) {
            uploadAndSend(cm);
        } else {
            deliverMessage(cm);
        }
    }

    /**
     * Needs chatUser with profile card info, and history already loaded. If the store holds no
     * card message, a card is created and put at index 0 with a time 5000 ms before the oldest
     * listed message, so it sorts first; for example, an oldest message at 1,000,000 gives
     * 995,000. With an empty list, or 21 or more listed messages, the time is the server now_at in
     * seconds times 1000 minus 5000 instead. An existing card only has its content refreshed.
     */
    public void updateProfileCard() {
        if (chatUser == null || chatUser.getProfile_card_info() == null || !historyLoaded) {
            return;
        }
        List<ChatMsgDM> cachedCards = ChatMsgDM.getMsgsByType(chatUser.getId(), 30, System.currentTimeMillis(), 1, true);
        if (cachedCards == null || cachedCards.isEmpty()) {
            ChatMsgDM cardMsg = new ChatMsgDM();
            cardMsg.setGroupId(-chatUserId);
            cardMsg.setContent_type("card/data");
            cardMsg.initContentType();
            cardMsg.setContent(JSON.toJSONString(chatUser.getProfile_card_info()));
            cardMsg.setStatus(1);
            if (messages.isEmpty() || messages.size() >= 21) {
                cardMsg.setCreated_at(chatUser.getNow_at() * 1000 - 5000);
            } else {
                cardMsg.setCreated_at(messages.get(0).getCreated_at() - 5000);
            }
            cardMsg.setSender_id(chatUser.getId());
            cardMsg.setSender(chatUser);
            cardMsg.setReceiver(getCurrentUser());
            cardMsg.create();
            messages.add(0, cardMsg);
        } else {
            ChatMsgDM cardMsg = cachedCards.get(0);
            cardMsg.setContent(JSON.toJSONString(chatUser.getProfile_card_info()));
            cardMsg.update();
        }
        view.refreshMessages();
    }

    /**
     * True only for peer id 2; buildExtensionItems then offers just the image item.
     */
    public boolean isServiceChat() {
        return 2 == chatUserId;
    }

    /**
     * Sends a message of the given type with empty text, attachment and size.
     */
    public void sendTypedMessage(int type) {
        createTypedMessage(type, "", "", 0, "");
    }

    /**
     * Reads a page from the store, passing the current list size. The first item's time and local
     * id, and the last item as lastMessage, are taken before the page is appended. addMessages
     * runs even for an empty page, so historyLoaded and the read report still happen.
     */
    public void loadHistory() {
        List<ChatMsgDM> prevMessage = ChatMsgDM.getUserMessages(chatUserId, messages.size());
        if (prevMessage != null && prevMessage.size() > 0) {
            minCreatedAt = prevMessage.get(0).getCreated_at();
            minLocalId = prevMessage.get(0).getLocalId();
            lastMessage = prevMessage.get(prevMessage.size() - 1);
        }
        addMessages(prevMessage, false);
    }

    /**
     * Routes through openChat so the extension items and the unread reset happen before
     * secretlySee and the chat list row are taken from the form.
     */
    public void initFromForm(UserForm uf) {
        openChat(uf.userid);
        secretlySee = uf.isSecretlySee();
        chatListItem = ChatListDM.findByUserId(chatUserId);
    }

    /**
     * Picks the local path by message kind: the big image URL, the audio URL or the video URL.
     * When no path is found it returns, and the message stays at status 0.
     */
    public void uploadAndSend(final ChatMsgDM cmd) {
        String file = "";

        if (cmd.isImage() || cmd.isPrivateImage()) {
            file = cmd.getImage().getBig_url();
        } else if (cmd.isAudio()) {
            file = cmd.getAudio().getAudio_url();
        } else if (cmd.isPrivateVideo()) {
            file = cmd.getVideo().getVideo_url();
        }

        if (TextUtils.isEmpty(file)) {
            return;
        }
        DownloadCallback uploadCallback = new DownloadCallback() {

            @Override
            public void weexCallback(String viewId, JSONObject w) {
                if (TextUtils.isEmpty(viewId)) {
                    cmd.setStatus(-1);
                    cmd.update();
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {

                        @Override
                        public void run() {
                            view.refreshMessages();
                            view.showToast("发送失败");
                        }
                    });
                } else {
                    MLog.i(logTag, "阿里云文件1：" + viewId);
                    if (cmd.isImage() || cmd.isPrivateImage()) {
                        Image image = cmd.getImage();
                        image.setFile_oss_url(viewId);
                        cmd.setContent(JSON.toJSONString(image));
                    } else if (cmd.isAudio()) {
                        Audio audio = cmd.getAudio();
                        audio.setFile_oss_url(viewId);
                        cmd.setContent(JSON.toJSONString(audio));
                    } else if (cmd.isPrivateVideo()) {
                        Video video = cmd.getVideo();
                        video.setFile_oss_url(viewId);
                        cmd.setContent(JSON.toJSONString(video));
                    }
                    deliverMessage(cmd);
                }
            }
        };
        ApiFactory.getAuthApi().uploadFile(file,
                "chat",
                uploadCallback, null);
    }

    /**
     * The cached user is loaded first. The progress indicator appears only for a refresh with
     * nothing cached; in every other case the cache is shown, even when it is null. The network
     * reply, when its error is 0, replaces chatUser, is saved to the chat list, and refreshes the
     * profile card.
     */
    public void loadUserInfo(boolean refresh) {
        chatUser = ChatListDM.getChatUser(chatUserId);
        if (refresh && chatUser == null) {
            view.showProgress();
        } else {
            view.showCachedUser(chatUser);
        }
        userRequest.followUser(String.valueOf(chatUserId), "chat", new RequestDataCallback<User>(false, false, this) {
            @Override
            public void dataCallback(User u) {
                view.requestDataFinish();
                if (checkCallbackData(u, true)) {
                    if (u.getError() == 0) {
                        chatUser = u;
                        ChatListDM.updateUserInfo(chatUser);
                        updateProfileCard();
                        view.onUserInfoLoaded(chatUser);
                    } else {
                        view.showToast(u.getError_reason());
                    }
                }
            }
        });
    }

    public int getSentIndex() {
        return sentIndex;
    }

    /**
     * Sends up to ten recent message ids ending at cm, along with the scene and the peer id, into
     * the report-user editor opened through the cache.
     */
    public final void reportMessage(ChatMsgDM cm) {
        String ids = collectReportIds(cm);
        HashMap form = new HashMap<>();
        form.put("scene", "chat");
        form.put("chat_ids", ids);
        form.put("user_id", chatUserId + "");

        UserForm uf = new UserForm();
        uf.setFrom("report_user");
        uf.setUserid(chatUserId);
        uf.setForm(form);
        getCache().showUserEdit(uf);
    }

    /**
     * Ids below 1 are ignored. The server creates the message from the reply id, so the local
     * record is built from the response already at status 1 and is neither uploaded nor passed to
     * deliverMessage. It goes in before a trailing typing placeholder under the lock, is shown,
     * and is persisted only after that.
     */
    public void sendQuickReply(QuickReply quickReply) {
        if (quickReply.getId() < 1) {
            return;
        }
        chatRequest.fetchChatByPair(String.valueOf(chatUserId), String.valueOf(quickReply.getId()), new RequestDataCallback<Chat>() {

            @Override
            public void dataCallback(Chat chat) {
                if (checkCallbackData(chat, false)) {
                    if (chat.isErrorNone()) {
                        secretlySee = false;
                        updateQuickReplyVisibility(chat.isShow_quick_reply());
                        final ChatMsgDM cm = new ChatMsgDM();
                        cm.setGroupId(-chatUserId);
                        cm.setContent_type(chat.getContent_type());
                        cm.initContentType();
                        cm.setChat_tag(chat.getChat_tag());
                        cm.setId(chat.getId());
                        cm.setContent(chat.getContent());
                        cm.setStatus(1);

                        cm.setCreated_at(chat.getCreated_at());
                        cm.setSender_id(getCurrentUser().getId());
                        cm.setSender(chat.getSender());
                        cm.setReceiver(chat.getReceiver());

                        // 更新钻石
                        if (getCurrentUser() != null && getCurrentUser().getDiamond_info() != null) {
                            getCurrentUser().getDiamond_info().setAmount(chat.getDiamond());
                        }

                        lock.lock();
                        // 正在输入状态的消息跟在消息列表末端,插入的cm需要插在前面
                        if (messages.size() > 0 && messages.get(messages.size() - 1).getInputState() == 1) {
                            messages.add(messages.size() - 1, cm);
                        } else {
                            messages.add(cm);
                        }
                        lock.unlock();
                        view.onMessageAdded();
                        view.updateMessages(true, false);
                        // create() assigns the local id read below. When this is the only listed
                        // message, it becomes the first minimum marker.
                        cm.create();
                        if (messages != null && messages.size() == 1) {
                            MLog.i(logTag, "getLocalId:" + cm.getLocalId());
                            minLocalId = cm.getLocalId();
                            minCreatedAt = cm.getCreated_at();
                        }
                    } else {
                        view.showToast(chat.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Sends a type 0 report at most once per 1500 ms. Calls at 0, 1000 and 1600 ms send at 0 and
     * 1600 only. onPause uses this path.
     */
    public void sendTypingThrottled(String attached) {
        long now = System.currentTimeMillis();
        if (now - lastSendAt < 1500) {
            return;
        }
        lastSendAt = System.currentTimeMillis();
        sendTypingStatus(0, attached);
    }

    /**
     * 如果新增的消息已经存在,将其过滤掉
     */
    public final boolean containsRecentMessage(String chatId) {
        // Limits the scan to the newest 50 entries: for 60 messages startPos is 10 and indices 59
        // down to 11 are compared; for 30 messages startPos is 0 and indices 29 down to 1 are
        // compared. Exceptions on single reads are swallowed.
        int startPos = messages.size() - 50;
        if (startPos < 0) {
            startPos = 0;
        }
        for (int i = messages.size() - 1; i > startPos; i--) {
            try {
                ChatMsgDM cm = messages.get(i);
                if (TextUtils.equals(chatId, cm.getId())) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * 上报已读
     */
    public void reportLastRead() {
        // 退出到后台去了,不由阅读
        if (RuntimeData.getInstance().isBack()) {
            // Each check below ends the call early: the app in background, no candidate message, a
            // message at or before lastReadAt, a message already marked read, or a self-sent
            // message. Only a newer incoming message reaches the request, which carries its id and
            // the secretlySee flag.
            return;
        }
        ChatMsgDM cm = lastMessage;
        if (cm == null) {
            return;
        }
        if (cm.getCreated_at() <= lastReadAt) {
            // 已经上报过,无需再上报
            return;
        }
        if (cm.stateIsRead()) {
            MLog.i(logTag, "已读消息 已经上报");
            return;
        }
        if (cm.isSelfSend()) {
            // 自己发送的不上报
            MLog.i(logTag, "自己发送的不上报");
            return;
        }
        chatRequest.setChatMute(cm.getId(), secretlySee, new RequestDataCallback<GeneralResultP>() {

            @Override
            public void dataCallback(GeneralResultP simpleP) {
                if (checkCallbackData(simpleP, false)) {
                    // The success branch reads the lastMessage field at callback time, not the cm
                    // sent. If a newer message arrived meanwhile, that newer one is marked with
                    // status 3, and its time becomes lastReadAt.
                    if (simpleP.getError() == 0 && lastMessage != null) {
                        lastReadAt = lastMessage.getCreated_at();
                        lastMessage.setStatus(3);
                        lastMessage.update();
                    }
                }
            }
        });
    }

    /**
     * Walks from cm's index toward index 0 and keeps an item when it is a recall or not a tip,
     * skipping status -1. Each id is put in front, so the text runs oldest to newest, and the walk
     * stops after 10 ids. Example: cm with id c at index 5, a tip at 4 and id b at 3 gives "b,c".
     * If cm is not in the list, indexOf gives -1 and the result is empty.
     */
    public final String collectReportIds(ChatMsgDM cm) {
        int pos = messages.indexOf(cm);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; pos >= 0; pos--) {
            ChatMsgDM item = messages.get(pos);
            // Tip的信息不算
            boolean skip = item.isRecall() || !item.isTip();
            if (!skip) {
                continue;
            }
            if (item.getStatus() == -1) {
                continue;
            }
            if (MLog.debug) {
                MLog.d(logTag, "内容:" + item.getContent() + " id:" + item.getId());
            }
            if (i == 0) {
                sb.append(item.getId());
            } else {
                sb.insert(0, item.getId() + ",");
            }
            i++;
            if (i == 10) {
                break;
            }
        }
        if (MLog.debug) {
            MLog.d(logTag, "举报id:" + sb.toString());
        }
        return sb.toString();
    }

    public void sendImage(String filePath, String size) {
        sendImageMessage(filePath, size, false);
    }

    /**
     * Private images go out as type 3, other images as type 2; size is the "WxH" text used for
     * layout.
     */
    public void sendImageMessage(String filePath, String size, boolean isPrivate) {
        if (isPrivate) {
            createTypedMessage(3, "", filePath, 0, size);
        } else {
            createTypedMessage(2, "", filePath, 0, size);
        }
    }

    /**
     * Messages sent by user ids 1 or 2, the same ids that isAssistantChat and isServiceChat test,
     * never open the sender view.
     */
    public void notifyUserMessage(int position) {
        ChatMsgDM msg = getMessage(position);
        if (msg == null) {
            return;
        }
        if (msg.getSender_id() == 1 || msg.getSender_id() == 2) {
            return;
        }
        view.showMessageUser(position);
    }

    public List<ChatMsgDM> getRecentImages(long timeLimit) {
        return ChatMsgDM.findRecentImagesByUserId(chatUserId, timeLimit);
    }

    /**
     * Needs chatUser. A reply that is not a success is shown as status -1.
     */
    public void loadDynamicStatus() {
        userRequest.getDynamicRecommend(chatUser.getId(), new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic dynamicP) {
                if (checkCallbackData(dynamicP, true)) {
                    if (dynamicP.isSuccess()) {
                        view.showDynamicStatus(dynamicP.getStatus());
                    } else {
                        view.showDynamicStatus(-1);
                    }
                }
            }
        });
    }

    public void sendMedia(List<LocalMedia> mediaList) {
        sendSelectedMedia(mediaList, false);
    }

    public boolean isAssistantChat() {
        return 1 == chatUserId;
    }

    /**
     * The central builder for every locally composed message. It fills the content by kind,
     * records the sender, receiver and time, inserts the message before a trailing typing
     * placeholder under the lock, updates the view, and then persists it and starts the upload or
     * delivery. Game messages skip the full list update here and are refreshed when deliverMessage
     * gets the server reply.
     */
    public void createMessage(int type, String text, String attach, long duration, String size, String chat_tag, String emoticon_id, String emoticon_url) {
        final ChatMsgDM cm = new ChatMsgDM();
        cm.setStatus(0);
        cm.setType(type);
        cm.setFrom(chat_tag);
        if (cm.isText()) {
            Content content = new Content();
            content.setContent(text);
            cm.setContent(JSON.toJSONString(content));
        } else if (cm.isImage() || cm.isPrivateImage()) {
            Image image = new Image();
            image.setBig_url(attach);
            image.setPreview_url(attach);
            image.setLocal_url(attach);
            image.setSize(size);
            // For an emoticon, attach is already a remote file URL, so it is stored as
            // file_oss_url. This lets the send skip the upload, and resendMessage skip
            // re-uploading.
            if (!TextUtils.isEmpty(emoticon_id)) {
                image.setFile_oss_url(attach);
                image.setContent(text);
            }
            image.setEmoticon_keyWord(emoticon_url);
            image.setEmoticonId(emoticon_id);
            cm.setContent(JSON.toJSONString(image));
        } else if (cm.isAudio()) {
            Audio audio = new Audio();
            audio.setAudio_url(attach);
            // Duration arrives in milliseconds and is stored as whole seconds with a minimum of 1:
            // 2500 gives 2, and both 800 and 1000 give 1, because only values above 1000 are
            // divided.
            audio.setDuration(duration > 1000 ? (duration / 1000) : 1);
            cm.setContent(JSON.toJSONString(audio));
        } else if (cm.isPrivateVideo()) {
            Video video = new Video();
            video.setVideo_url(attach);
            video.setPreview_url("file://video" + attach);
            video.setDuration(duration > 1000 ? (duration / 1000) : 1);
            cm.setContent(JSON.toJSONString(video));
        }
        // 游戏消息本地暂时设置指定内容
        if (cm.isGameFinger()) {
            // The local text set here is replaced by the server's content and result in
            // deliverMessage.
            Game game = new Game();
            game.setContent("猜拳");
            cm.setContent(JSON.toJSONString(game));
        } else if (cm.isGameDice()) {
            Game game = new Game();
            game.setContent("骰子");
            cm.setContent(JSON.toJSONString(game));
        }
        cm.setGroupId(-chatUserId);
        cm.setSender_id(getCurrentUser().getId());
        cm.setCreated_at(System.currentTimeMillis());
        cm.setSender(getCurrentUser());
        cm.setReceiver(chatUser);
        if (MLog.debug) {
            MLog.d(logTag, "插入数据库前的chat：" + cm.toString());
        }

        try {
            lock.lock();
            if (messages.size() > 0 && messages.get(messages.size() - 1).getInputState() == 1) {
                messages.add(messages.size() - 1, cm);
            } else {
                messages.add(cm);
            }
        } catch (Exception e) {
            MLog.i("chat", "create message " + e.getMessage());
        } finally {
            lock.unlock();
        }
        view.onMessageAdded();
        if (!cm.isGameDice() && !cm.isGameFinger()) {
            view.updateMessages(true, false);
        }
        // Without a peer profile the message stays in the list at status 0 and is neither
        // persisted nor sent.
        if (chatUser == null) {
            return;
        }
        cm.create();
        if (messages != null && messages.size() == 1) {
            MLog.i(logTag, "getLocalId:" + cm.getLocalId());
            minLocalId = cm.getLocalId();
            minCreatedAt = cm.getCreated_at();
        }
        // 图片、录音和视频需先上传,表情直接发送
        if (cm.isImage() || cm.isPrivateImage() || cm.isAudio() || cm.isPrivateVideo()) {
            // Media without an emoticon id still needs its file uploaded first; an emoticon
            // already carries its remote URL.
            if (TextUtils.isEmpty(emoticon_id)) {
                uploadAndSend(cm);
            } else {
                deliverMessage(cm);
            }
        } else {
            // 猜拳和骰子显示等待框
            if (cm.isGameDice() || cm.isGameFinger()) {
                // The progress dialog is hidden by deliverMessage on both success and failure.
                view.showProgress(R.string.loading, false, true);
            }
            deliverMessage(cm);
        }
    }

    public void createTypedMessage(int type, String text, String attach, long duration, String size) {
        createSimpleMessage(type, text, attach, duration, size, "");
    }

    /**
     * Calls userRequest.getBannerList with the peer id. The reply's error_reason is toasted before
     * the check and again on failure. The following flag is cleared only on error 0 with a loaded
     * chatUser.
     */
    public void unfollow() {
        userRequest.getBannerList(chatUserId,
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol simpleP) {
                        if (checkCallbackData(simpleP, true)) {
                            view.showToast(simpleP.getError_reason());
                            if (simpleP.getError() == 0) {
                                if (chatUser != null) {
                                    chatUser.setFollowing(false);
                                    view.onUnfollowed();
                                }
                            } else {
                                view.showToast(simpleP.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Expects a non-empty list because item 0 is read at once. The remaining items are sent one by
     * one from deliverMessage after each image succeeds.
     */
    public void sendSelectedMedia(List<LocalMedia> mediaList, boolean isPrivate) {
        selectedMedia = mediaList;
        mediaIndex = 0;
        LocalMedia lm = mediaList.get(mediaIndex);
        String size = getMediaSizeText(lm);
        sendImageMessage(lm.getRealPath(), size, isPrivate);
    }

    /**
     * Sends the remark through sendCode. The local remark changes only on success, while the reply
     * text is toasted in every case.
     */
    public void updateRemark(final String remark) {
        if (chatUser == null) {
            return;
        }
        view.startRequestData();
        userRequest.sendCode(String.valueOf(chatUser.getId()), remark, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol simpleP) {
                view.requestDataFinish();
                if (checkCallbackData(simpleP, true)) {
                    if (simpleP.isSuccess() && chatUser != null) {
                        chatUser.setRemark(remark);
                        view.onRemarkUpdated(chatUser);
                    }
                    view.showToast(simpleP.getError_reason());
                }
            }
        });
    }

    /**
     * Needs chatUser; source is passed through to getDynamicByPage and only the reply text is
     * shown.
     */
    public void reportUser(int source) {
        userRequest.getDynamicByPage(chatUser.getId(), source, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic reportP) {
                if (checkCallbackData(reportP, true)) {
                    view.showToast(reportP.getError_reason());
                }
            }
        });
    }

    public ChatMsgDM getInputMessage() {
        return inputStateMessage;
    }

    /**
     * The parameter named view hides the field, so the ChatView is reached through this.view.
     */
    public void showMessageMenu(View view, int position) {
        this.view.showMessageMenu(view, position);
    }


    /**
     * An emoticon is sent as type 2 with a size such as "200X150". Its non-empty id makes
     * createMessage store the URL as the remote file and skip the upload.
     */
    public void sendEmoticon(EmoticonImage emoticonImage) {
        createMessage(2, emoticonImage.getContent(), emoticonImage.getFile_url(), 0, emoticonImage.getWidth() + "X" + emoticonImage.getHeight(), "", emoticonImage.getId(), emoticonImage.getEmoticon_keyword());
    }

    /**
     * Passes empty emoticon fields, so any image sent this way goes through the upload step.
     */
    public void createSimpleMessage(int type, String text, String attach, long duration, String size, String chat_tag) {
        createMessage(type, text, attach, duration, size, chat_tag, "", "");
    }

    public void sendText(String text) {
        createTypedMessage(0, text, "", 0, "");
    }

    public void sendTextWithTag(String text, String chat_tag) {
        createSimpleMessage(0, text, "", 0, "", chat_tag);
    }

    /**
     * The null check lets network callbacks call this after the view reference is gone.
     */
    public void updateQuickReplyVisibility(boolean isShowQuickReply) {
        if (view != null) {
            view.setQuickReplyVisible(isShowQuickReply);
        }
    }

    public List<ExtensionItem> getExtensionItems() {
        return extensionItems;
    }

    /**
     * Calls userRequest.getNotifications with the peer id. The reply text is always toasted, and
     * the following flag is set only on error 0 with a loaded chatUser.
     */
    public void follow() {
        userRequest.getNotifications(chatUserId,
                new RequestDataCallback<BaseProtocol>() {

                    @Override
                    public void dataCallback(BaseProtocol baseProtocol) {
                        if (checkCallbackData(baseProtocol, true)) {
                            view.showToast(baseProtocol.getError_reason());
                            if (baseProtocol.getError() == 0) {
                                if (chatUser != null) {
                                    chatUser.setFollowing(true);
                                    view.onFollowed();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Needs chatUser; the call itself is handed to the config store with the requested UI type.
     */
    public void call(String uiType) {
        if (chatUser == null) {
            return;
        }
        ApiFactory.getConfigStore().call(chatUser, uiType);
    }

    /**
     * Calls updateStatus; on error 0 the local blacking flag is cleared. The reply text is toasted
     * in both branches.
     */
    public void unblockUser() {
        userRequest.updateStatus(chatUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP resultP) {
                if (checkCallbackData(resultP, true)) {
                    if (resultP.getError() == 0) {
                        if (chatUser != null) {
                            chatUser.setBlacking(false);
                        }
                        view.showToast(resultP.getError_reason());
                    } else {
                        view.showToast(resultP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Ignores a dynamic whose id already exists in the message store, so a repeated push adds
     * nothing. Otherwise it adds a tip, then a dynamic card that keeps the dynamic's click URL as
     * its action. Both are persisted, marked read and appended, and the view is refreshed once at
     * the end.
     */
    public void receiveDynamic(final UserDynamic dynamic) {
        if (dynamic == null) {
            return;
        }
        ChatMsgDM msg = ChatMsgDM.dbOperator().findFirstBy(new WhereCallback() {
            @Override
            public void setWhereOrOrder(QueryBuilder qb) {
                qb.where(ChatMsgDMDao.Properties.Id.eq(dynamic.getId()));
            }
        });
        if (msg != null) {
            MLog.i(logTag, "动态已存在，不再添加");
            return;
        }
        addTipMessage("对方发布了动态");
        ChatMsgDM cm = new ChatMsgDM();
        cm.setId(dynamic.getId());
        cm.setAction(dynamic.getClick_url());
        cm.setContent(JSON.toJSONString(dynamic));
        cm.setStatus(1);
        cm.setType(ChatMsgDM.TYPE_DYNAMIC);
        cm.setCreated_at(System.currentTimeMillis());
        cm.setGroupId(-chatUserId);
        cm.setSender_id(getCurrentUser().getId());
        cm.setSender(getCurrentUser());
        cm.setReceiver(chatUser);
        cm.setRead_status(3);
        cm.create();
        messages.add(cm);
        view.refreshMessages();
    }

    /**
     * A recall push names the recalled message through action_chat_id. The stored copy is looked
     * up by that id, and only the newest 10 listed entries, or all of them when fewer, are
     * searched for the same local id. For 25 messages, indices 24 down to 15 are searched. A match
     * is replaced by the stored copy; an older message stays as listed.
     */
    public final void replaceRecalledMessage(final ChatMsgDM message) {
        if (message == null || !message.isRecall() || messages == null) {
            return;
        }
        MLog.d("recalltrace", "AAAA replaceRecallMsg");
        int len = messages.size();
        int offset = 10;
        if (len < 10) {
            offset = len;
        }
        ChatMsgDM storedMessage = ChatMsgDM.findFirstById(message.getAction_chat_id());
        if (storedMessage == null) {
            return;
        }
        for (int i = 0; i < offset; i++) {
            try {
                ChatMsgDM listedMessage = messages.get(len - i - 1);
                if (listedMessage == null) {
                    continue;
                }
                if (listedMessage.getLocalId().equals(storedMessage.getLocalId())) {
                    MLog.d("recalltrace", "AAAA getLocalId " + listedMessage.getLocalId() + "// " + storedMessage.getLocalId());
                    messages.set(len - i - 1, storedMessage);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first ability dialog button of the given type that has a tip popup, or null
     * before loadAbilities has succeeded.
     */
    public DialogButton findDialogButton(String type) {
        if (abilities == null) {
            return null;
        }
        List<DialogButton> dialog = abilities.getDialog();
        if (dialog != null) {
            for (DialogButton dialogButton : dialog) {
                if (dialogButton.getTip_popup() != null && TextUtils.equals(type, dialogButton.getType())) {
                    return dialogButton;
                }
            }
        }
        return null;
    }

    /**
     * The chatUserId parameter hides the field, so the report targets whichever id the caller
     * passes.
     */
    public void submitReport(String ids, long chatUserId, String tagsStr, String desc) {
        chatRequest.sendChatMessage(ids, String.valueOf(chatUserId), tagsStr, desc, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        view.onReportSubmitted(baseProtocol.getError_reason());
                    } else {
                        view.showToast(baseProtocol.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * The image item always comes first. Service and assistant chats stop there. Other chats get
     * the call item, except on the auth version, and then red packet, gift, guessing game and
     * dice, in that order.
     */
    public void buildExtensionItems() {
        extensionItems.clear();
        extensionItems.add(new ExtensionItem("image", R.mipmap.icon_extension_image, R.string.image));
        if (isServiceChat() || isAssistantChat()) {
            return;
        }
        if (!isAuthVersion()) {
            extensionItems.add(new ExtensionItem("conversation", R.mipmap.icon_extension_video, R.string.conversation));
        }
        extensionItems.add(new ExtensionItem("send_redpacket", R.mipmap.icon_extension_redpacket, R.string.send_redpacket));
        extensionItems.add(new ExtensionItem("gift", R.mipmap.icon_extension_gift, R.string.gift));
        extensionItems.add(new ExtensionItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        extensionItems.add(new ExtensionItem("dice", R.mipmap.icon_dice, R.string.dice));
    }

    /**
     * Returns the live list, so the caller sees later changes and should not change it without the
     * lock.
     */
    public List<ChatMsgDM> getMessageList() {
        return messages;
    }

    /**
     * Calls getLoveRankList with the peer id; on error 0 the local blacking flag is set. The reply
     * text is toasted in both branches.
     */
    public void blockUser() {
        userRequest.getLoveRankList(chatUserId,
                new RequestDataCallback<GeneralResultP>() {

                    @Override
                    public void dataCallback(GeneralResultP generalResultP) {
                        if (checkCallbackData(generalResultP, true)) {
                            if (generalResultP.getError() == 0) {
                                if (chatUser != null) {
                                    chatUser.setBlacking(true);
                                }
                                view.showToast(generalResultP.getError_reason());
                            } else {
                                view.showToast(generalResultP.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Clears the unread count only when the chat list row exists and has a positive count.
     */
    public void resetUnreadCount() {
        ChatListDM clDM = ChatListDM.findByUserId(chatUserId);
        if (clDM != null && clDM.getUnReadCount() > 0) {
            clDM.resetUnReadCount();
        }
    }

    /**
     * Persists the message. When it is the conversation's latest message, its status is also
     * copied to the chat list row so the list shows the same state.
     */
    public void updateMessage(int position) {
        ChatMsgDM msg = getMessage(position);
        msg.update();
        ChatListDM chatListDM = ChatListDM.findByUserId(chatUserId);
        if (chatListDM != null && TextUtils.equals(msg.getId(), chatListDM.getLastMsgId())) {
            chatListDM.setMsgStatus(msg.getStatus());
            chatListDM.update();
        }
    }

    /**
     * Every typing report goes through here and shares inputReportCallback, so any reply can
     * change the typing interval.
     */
    public void sendTypingStatus(int type, String attached) {
        chatRequest.submitInputReport(chatUserId, type + "", attached, inputReportCallback);
    }

    /**
     * With the default 5000 ms interval and a last send at 10,000, a call at 13,000 is skipped and
     * one at 15,000 sends a type 1 report.
     */
    public void sendTypingIfDue() {
        long now = System.currentTimeMillis();
        if (now - lastTypingAt < typingIntervalMs) {
            return;
        }
        lastTypingAt = System.currentTimeMillis();
        sendTypingStatus(1, "text");
    }

    @Override
    public void onPause() {
        // A throttled type 0 report goes out before the base class pauses.
        sendTypingThrottled("text");
        super.onPause();
    }

    public void openMediaPicker() {
        view.openMediaPicker();
    }

    /**
     * Sends an already built and persisted message, then finalizes it from the server reply. On
     * success the message takes the server id, time, tag and remote media URLs and becomes status
     * 1. On failure it becomes -1 and keeps its local content. Both paths persist the message and
     * update the chat list time.
     */
    public final void deliverMessage(final ChatMsgDM cm) {
        if (cm == null) {
            return;
        }
        // With no receiver the message is marked failed at once and nothing is sent.
        if (cm.getReceiver() == null) {
            cm.setStatus(-1);
            if (view != null) {
                view.showToast("发送失败");
            }
            return;
        }
        // The message is registered in MapUtil by local id while the request is in flight, and
        // removed at the start of the callback.
        if (cm.getLocalId() != null) {
            MapUtil.getInstance()
                    .put(cm.getLocalId(), cm);
        }
        chatRequest.saveChatMessage(cm, new RequestDataCallback<Chat>() {

            @Override
            public void dataCallback(Chat chat) {
                checkCallbackData(chat, false);
                if (cm != null) {
                    MapUtil.getInstance()
                            .remove(cm.getLocalId());
                }
                // A null reply and a non-zero error both count as failure. The server time is used
                // when a reply exists, game progress is hidden, and a toast appears only for
                // error_code -1.
                if (chat == null || chat.getError() != 0) {
                    cm.setStatus(-1);
                    if (chat != null && cm != null) {
                        cm.setCreated_at(chat.getCreated_at());
                    }
                    ChatListDM.updateNewUpdateAt(-cm.getGroupId(), chat);
                    if (view != null) {
                        view.refreshMessages();
                        // 猜拳和骰子在发送失败时隐藏进度提示
                        if (cm.isGameFinger() || cm.isGameDice()) {
                            view.hideProgress();
                        }
                    }

                    if (chat != null && chat.getError_code() == -1 && view != null) {
                        view.showToast(chat.getError_reason());
                    }
                    cm.update();
                    return;
                }
                secretlySee = false;
                cm.setChat_tag(chat.getChat_tag());
                cm.setStatus(1);
                cm.setCreated_at(chat.getCreated_at());
                MLog.i(logTag, "发送成功 创建时间:" + chat.getCreated_at());
                if (!cm.isRe_send()) {
                    cm.setCreated_at(chat.getCreated_at());
                }
                cm.setId(chat.getId());
                // Swaps the local preview and big URLs for the server's remote ones and keeps the
                // other local image fields.
                if (cm.isImage() || cm.isPrivateImage()) {
                    Image oriImage = cm.getImage();
                    Image respImage = chat.getImage();
                    // 得到服务器回传的preview_url,发送后图片preview_url由本地向远端地址变换
                    oriImage.setPreview_url(respImage.getPreview_url());
                    oriImage.setBig_url(respImage.getBig_url());
                    cm.setContent(JSON.toJSONString(oriImage));
                } else if (cm.isAudio()) {
                    Audio oriAudio = cm.getAudio();
                    Audio chatAudio = chat.getAudio();
                    oriAudio.setAudio_url(chatAudio.getAudio_url());
                    cm.setContent(JSON.toJSONString(oriAudio));
                } else if (cm.isPrivateVideo()) {
                    Video oriVideo = cm.getVideo();
                    Video chatVideo = chat.getVideo();
                    oriVideo.setVideo_url(chatVideo.getVideo_url());
                    oriVideo.setPreview_url(chatVideo.getPreview_url());
                    cm.setContent(JSON.toJSONString(oriVideo));
                } else if (cm.isGameFinger() || cm.isGameDice()) {
                    // The server decides the game outcome, so its content and result replace the
                    // local placeholder.
                    Game oriGame = cm.getGame();
                    Game chatGame = chat.getGame();
                    oriGame.setContent(chatGame.getContent());
                    oriGame.setResult(chatGame.getResult());
                    cm.setContent(JSON.toJSONString(oriGame));
                }
                if (getCurrentUser() != null && getCurrentUser().getDiamond_info() != null) {
                    getCurrentUser().getDiamond_info().setAmount(chat.getDiamond());
                }

                // 更新 show_red_packet
                if (chat.getReceiver() != null) {
                    ChatListDM.updateShowRedPacket(chat.getReceiver().getId(), chat.getShow_red_packet());
                    ChatListDM.updateUserInfoByChat(chat.getReceiver().getId(), chat);
                }
                updateQuickReplyVisibility(chat.isShow_quick_reply());
                if (view != null) {
                    view.onMessageSent(chat);
                }
                // 更新聊天列表更新时间
                ChatListDM.updateNewUpdateAt(-cm.getGroupId(), chat);
                // Persists only after all fields above are set, so the stored record holds the
                // server id and remote URLs.
                cm.update();
                // 猜拳或骰子处理: 发送成功刷新, 隐藏提示框
                if (view != null && (cm.isGameDice() || cm.isGameFinger())) {
                    view.updateMessages(true, false);
                    view.hideProgress();
                }
                // The next queued image is only sent when the server reports no receiver or a
                // receiver matching chatUserId; otherwise the batch stops here.
                if (chat.getReceiver() != null && chat.getReceiver().getId() != chatUserId) {
                    return;
                }

                // Continues a multi-image pick with the next file; the last one clears the pick.
                if (cm.isImage() || cm.isPrivateImage()) {
                    if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                        mediaIndex++;
                        String mediaPath = selectedMedia.get(mediaIndex).getRealPath();
                        sendImage(mediaPath, getMediaSizeText(selectedMedia.get(mediaIndex)));
                    } else {
                        selectedMedia = null;
                        mediaIndex = 0;
                    }
                }
            }
        });
    }

    /**
     * Unregisters from the bus before reset, so no push arrives while state is being cleared.
     * reset(true) leaves the view untouched.
     */
    @Override
    public void cancelRequests() {
        super.cancelRequests();
        EventBus2.getInstance().unregister(ChatPresenter.class);
        reset(true);
    }

    /**
     * Does nothing when the list is empty, because the initial page comes from loadHistory.
     * Otherwise the next older page, selected by the current list size, is prepended, and the
     * view's loading state ends in every case.
     */
    public void loadPreviousMessages() {
        MLog.i(logTag, "getPrevMessage,minCreateAt:" + minCreatedAt + "---minLocalId:" + minLocalId);
        if (messages.size() <= 0) {
            return;
        }
        List<ChatMsgDM> prevMessage = ChatMsgDM.getUserMessages(chatUserId, messages.size());
        if (prevMessage != null && prevMessage.size() > 0) {
            minCreatedAt = prevMessage.get(0).getCreated_at();
            minLocalId = prevMessage.get(0).getLocalId();
            addMessages(prevMessage, true);
        }
        view.requestDataFinish();
    }

    /**
     * Forwards the content to the config store's openUrl.
     */
    public void saveDraft(String content) {
        ApiFactory.getConfigStore().openUrl(content);
    }

    public User getChatUser() {
        return chatUser;
    }

    /**
     * 相邻两条消息时间差5分钟显示时间戳
     */
    public boolean needsTimeHeader(int position) {
        // Position 0 always gets a header. Otherwise a header shows when the gap to the previous
        // message exceeds 300,000 ms: 1,000,000 after 600,000 gets one, and 1,200,000 after
        // 1,000,000 does not. A position past the end gives false.
        ChatMsgDM cm = getMessage(position);
        if (position == 0 || (cm != null && (cm.getCreated_at() - getMessage(position - 1).getCreated_at() > 5 * 60 * 1000))) {
            return true;
        }
        return false;
    }

    public void recallMessage(final ChatMsgDM message) {
        if (message == null) {
            return;
        }

        // A message without a server id, for example one that was never delivered, cannot be
        // recalled through the server.
        if (TextUtils.isEmpty(message.getId())) {
            view.requestDataFinish();
            view.showToast("撤回失败，请稍后再试");
            return;
        }

        // On error 0 the local message is turned into a recall tip from the server reply and the
        // list is refreshed; the view's loading state ends in every case.
        chatRequest.fetchChatById(message.getId(),
                new RequestDataCallback<Chat>() {
                    @Override
                    public void dataCallback(Chat chat) {
                        view.requestDataFinish();
                        if (checkCallbackData(chat, false)) {
                            if (chat.getError() == 0) {
                                applyRecall(message, chat);
                                view.refreshMessages();
                            } else {
                                view.showToast(chat.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * position must point at a red-packet message. A successful fetch first updates the stored
     * status and then shows the packet.
     */
    public void openRedPacket(final int position) {
        redPacketRequest.fetchRedPacket(String.valueOf(getMessage(position).getRedPacket().getId()),
                new RequestDataCallback<RedPacket>() {
                    @Override
                    public void dataCallback(RedPacket redPacket) {
                        if (checkCallbackData(redPacket, true)) {
                            if (redPacket.isErrorNone()) {
                                updateRedPacket(redPacket, position);
                                view.showRedPacket(redPacket, position);
                            } else {
                                view.showToast(redPacket.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Wraps the recall text, the original content and the original type into a Recall, turns the
     * message into a tip and persists it. Without a server reply, a local text and the current
     * time are used.
     */
    public final void applyRecall(ChatMsgDM cmd, Chat chat) {
        if (chat == null) {
            cmd.setContent(JSON.toJSONString(new Recall("您撤回了一条消息", cmd.getContent(), cmd.getType())));
            cmd.setAction("recall");
            cmd.setCreated_at(System.currentTimeMillis());
        } else {
            cmd.setContent(JSON.toJSONString(new Recall(chat.getContent(), cmd.getContent(), cmd.getType())));
            cmd.setAction(chat.getAction());
            cmd.setCreated_at(chat.getCreated_at());
        }
        cmd.setType(ChatMsgDM.TYPE_TIP);
        cmd.update();
    }

    /**
     * Returns "WxH", such as "1080X1920". When either picker dimension is 0, it falls back to
     * reading the size from the file.
     */
    public final String getMediaSizeText(LocalMedia localMedia) {
        if (localMedia.getWidth() != 0 && localMedia.getHeight() != 0) {
            return localMedia.getWidth() + "X" + localMedia.getHeight();
        }
        return ImageUtil.getBitmapSize(localMedia.getRealPath());
    }

    /**
     * "chat" batches are processed in order. The view is notified of every message, then each
     * message is skipped if it is an unsupported room notice, belongs to another conversation, or
     * is a see or re-send echo; recall and read receipts are handled and skipped. What remains is
     * checked for duplicates and merged. "interaction" batches use only their first value.
     */
    @Override
    public void onBatch(String batchType, List batchValues) {
        if (TextUtils.equals(batchType, "chat")) {
            for (int i = 0; i < batchValues.size(); i++) {
                ChatMsgDM chatMsgDM = (ChatMsgDM) batchValues.get(i);
                view.onReceiveMessage(chatMsgDM);
                // 不支持直播时,不插入房间通知
                if (clientConfig != null && !clientConfig.isIs_support_live() && chatMsgDM
                        .isRoomNotify()) {
                    continue;
                }

                // 不是发送到当前用户的消息，不做处理
                if (chatMsgDM.getGroupId() != -chatUserId) {
                    continue;
                }

                if (chatMsgDM.isRecall()) {
                    replaceRecalledMessage(chatMsgDM);
                    continue;
                }
                if (chatMsgDM.isSee()) {
                    continue;
                }
                if (chatMsgDM.isRead()) {
                    markMessagesRead(chatMsgDM);
                    continue;
                }
                if (chatMsgDM.isRe_send()) {
                    continue;
                }
                if (MLog.debug) {
                    MLog.d(logTag, "内容:" + chatMsgDM.getContent() + " 内容类型:" + chatMsgDM.getType());
                }
                handleRingGift(chatMsgDM);
                lock.lock();
                // The group is checked again under the lock, and duplicates are filtered against
                // the newest 50 entries.
                if (chatMsgDM.getGroupId() == -chatUserId && !containsRecentMessage(chatMsgDM.getId())) {
                    if (messages.size() > 0) {
                        // When the typing placeholder is last, an own message goes in before it,
                        // while a peer message replaces it and cancels its timeout, because the
                        // peer has finished typing.
                        if (messages.get(messages.size() - 1).getInputState() == 1) {
                            if (chatMsgDM.isSelfSend()) {
                                messages.add(messages.size() - 1, chatMsgDM);
                            } else {
                                // 接收方收到消息后除去正在输入状态
                                handler.removeMessages(1004);
                                messages.set(messages.size() - 1, chatMsgDM);
                            }
                        } else {
                            messages.add(chatMsgDM);
                        }
                    } else {
                        messages.add(chatMsgDM);
                    }
                    // Updated only for messages actually added, so the read report after the loop
                    // targets the newest merged message.
                    lastMessage = chatMsgDM;
                }
                MLog.d("snn", " chatMsgDM " + chatMsgDM.getLocalId() + "  chatMsgDM.getId() :  " + chatMsgDM.getId());
                lock.unlock();
            }
            view.refreshMessages();
            reportLastRead();
        } else if (TextUtils.equals(batchType, "interaction")) {
            // Interactions for other peers are ignored. A typing status of 1 shows the indicator
            // and any other value clears it; a red-packet progress value is passed to the view.
            InterAction interaction = (InterAction) batchValues.get(0);
            if (interaction.getUser_id() != chatUserId) {
                return;
            }
            if (interaction.isInputtStatus()) {
                if (interaction.getStatus() == 1) {
                    showInputState();
                } else {
                    clearInputState();
                }
            } else if (interaction.isSystemRedPacketProgress()) {
                view.updateSystemRedPacketProgress(interaction.getSystem_red_packet_progress());
            }
            view.onInteraction(interaction);
        }
    }

    @Override
    public void onStatus(int status) {

    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Releases audio, cancels "chat" downloads, and clears per-conversation state under the lock;
     * chatUserId 0 is then published to ChatListDM. chatUser, abilities, the typing placeholder
     * and sentIndex are left unchanged. isCancelAll true skips the view update, because the view
     * may already be gone.
     */
    public void reset(boolean isCancelAll) {
        AudioController.getAudioController().releasePlayer();
        DownloadManager.getInstance().cancelScene("chat");
        lock.lock();
        lastMessage = null;
        minCreatedAt = 0;
        minLocalId = 0;
        chatUserId = 0;
        chatListItem = null;
        historyLoaded = false;
        lastReadAt = 0;
        if (selectedMedia != null) {
            selectedMedia.clear();
        }
        if (pendingMessageIds != null) {
            pendingMessageIds.clear();
        }
        if (messages != null) {
            messages.clear();
        }
        if (!isCancelAll) {
            view.updateMessages(false, true);
        }
        ChatListDM.setCurrentChatUserId(chatUserId);
        setLastTypingAt(0);
        lock.unlock();
    }

    /**
     * Asks for abilities in the "love_tree" scope; the tree is shown only when it exists and has a
     * tip popup.
     */
    public void loadLoveTree() {
        userRequest.getAbilities(chatUserId, "love_tree", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP abilitiesP) {
                if (checkCallbackData(abilitiesP, true)) {
                    if (abilitiesP.isSuccess()) {
                        LoveTree loveTree = abilitiesP.getLove_tree();
                        if (loveTree != null && loveTree.getTip_popup() != null) {
                            view.showLoveTree(abilitiesP.getLove_tree());
                        }
                    } else {
                        view.showToast(abilitiesP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Adds the flower item at most once. Passing false never removes an item that already exists.
     */
    public void addLoveFlowerItem(boolean isShowFlowerItem) {
        if (extensionItems == null) {
            return;
        }

        boolean isExistFlower = false;
        for (int i = 0; i < extensionItems.size(); i++) {
            if (TextUtils.equals(extensionItems.get(i).getType(), "love_flower")) {
                isExistFlower = true;
            }
        }
        if (isShowFlowerItem && !isExistFlower) {
            extensionItems.add(new ExtensionItem("love_flower", R.mipmap.icon_love_flower, R.string.love_flower));
        }
    }

    public QuickReplyListP getQuickReplyList() {
        return quickReplyList;
    }

    public void sendTyping(String attached) {
        sendTypingStatus(1, attached);
    }

    /**
     * A chat list status of 1 is treated as pinned and is unpinned; any other status pins the row.
     */
    public void toggleToTop(ChatListDM chatListDM) {
        if (chatListDM == null) {
            return;
        }
        if (chatListDM.getStatus() == 1) {
            chatListDM.setToTop(false);
            view.showToast("取消置顶成功");
        } else {
            chatListDM.setToTop(true);
            view.showToast("置顶成功");
        }
    }

    /**
     * duration is in milliseconds; createMessage stores whole seconds.
     */
    public void sendAudio(String attach, long duration) {
        createTypedMessage(4, "", attach, duration, "");
    }

    /**
     * Needs chatUser; its blacking flag chooses between unblockUser and blockUser.
     */
    public void toggleBlock() {
        if (chatUser == null) {
            return;
        }
        if (chatUser.isBlacking()) {
            unblockUser();
        } else {
            blockUser();
        }
    }

    /**
     * title is compared with equals first, so it must not be null. Copy only copies text messages,
     * but the success toast shows for any message type.
     */
    public void handleMenuAction(String title, ChatMsgDM message) {
        if (title.equals("recall")) {
            recallMessage(message);
        } else if (TextUtils.equals(title, "copy")) {
            if (message.isText()) {
                NameplateLoader.copy(message.getTextContent());
            }
            view.showToast(R.string.copy_success);
        } else if (TextUtils.equals(title, "report")) {
            reportMessage(message);
        } else if (TextUtils.equals(title, "set_quick_reply_audio")) {
            view.setQuickReplyAudio(message);
        }
    }

    public List<QuickReply> getQuickReplyItems() {
        return quickReplies;
    }
}
