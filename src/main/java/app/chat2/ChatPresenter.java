/*
 * Runs a one-to-one chat screen. It holds the open conversation's messages in memory, pages older
 * ones in from the local database, and builds outgoing messages. Media messages are uploaded first
 * and then posted to the server. Incoming batches from the "chat" and "interaction" bus keys are
 * merged into the list, including a temporary typing placeholder kept at the tail, and read state
 * is reported back to the server. The shared state is the message list, guarded by messageLock,
 * plus userId, chatUser and lastMessage. Every stored message carries groupId -userId, so
 * changeChatUser or loadFromForm must run before loading or sending, and cancelRequests must run
 * to unsubscribe and reset.
 */
package app.chat2;

import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import app.api.ApiFactory;
import app.api.ChatApi;
import app.api.RedPacketApi;
import app.api.ServerApi;

import app.base.view.BaseView;

import app.audio.AudioController;

import app.base.BaseAppController;

import callback.DownloadCallback;

import nameplate.NameplateLoader;

import app.db.QueryCallback;

import app.download.DownloadManager;

import app.chatinput2.model.ExtensionItem;

import app.threadpool.AppExecutors;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatMsgDMDao;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.InterAction;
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
import com.syvenex.auchat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Receives bus batches through onBatch, registered in the constructor, and drives the ChatView for
 * the current peer.
 */
public class ChatPresenter extends BaseAppController implements BatchCallback {
    /**
     * Newest message is last. The tail may hold an unsaved typing placeholder with inputState 1,
     * which inserts and lookups step around. Single calls are synchronized by the list itself,
     * while read-then-modify sequences also take messageLock.
     */
    public List<ChatMsgDM> messages;

    public List<String> pendingIds;
    public ChatView view;
    public ServerApi userApi;
    public ChatApi messageApi;
    public RedPacketApi redPacketApi;
    /**
     * Newest message of the current peer, set when a page loads or a new incoming message arrives.
     * reportReadStatus reports this one.
     */
    public ChatMsgDM lastMessage;
    /**
     * Taken from the first element of each loaded page, or from the first message sent into an
     * empty conversation. loadPreviousMessages logs them.
     */
    public long minCreateAt = 0, minLocalId = 0;
    /**
     * Peer id. Messages of this conversation are stored with groupId -userId. The ids 1 and 2 are
     * treated as the system and assistant users.
     */
    public int userId;
    /**
     * Fair lock, so threads waiting for the message list acquire it in arrival order.
     */
    public ReentrantLock messageLock;
    /**
     * Recomputed by updateReadStatus and returned by getLastSelfSendIndex. It stays -1 until a
     * matching message is found.
     */
    public int lastSelfSendIndex = -1;//最后一条自己发送且已读的消息位置
    /**
     * Filled from the chat-list cache and then from the server. While it is null,
     * buildAndSendMessage keeps new messages in memory only, and several actions return early.
     */
    public User chatUser;
    /**
     * Cached by loadAbilities and searched by findDialogButton. It stays null until a successful
     * response arrives.
     */
    public AbilitiesP abilities;

    /**
     * Chat-list row for the peer, looked up in loadFromForm after userId is set.
     */
    public ChatListDM chatList;
    /**
     * Queue of images picked for sequential sending. Only the success path of sendMessage advances
     * through it.
     */
    public List<LocalMedia> selectedMedia;
    /**
     * Index in selectedMedia of the image currently being sent.
     */
    public int mediaIndex = 0;

    /**
     * Builds the lock, the lists and the API handles, then subscribes this instance to the bus.
     * Because the subscription stays active, cancelRequests must be called to remove it.
     */
    public ChatPresenter(ChatView view) {
        this.view = view;
        messageLock = new ReentrantLock(true);
        messages = Collections.synchronizedList(new ArrayList<ChatMsgDM>());
        extensionItems = new ArrayList<>();
        userApi = ApiFactory.getAccountApi();
        messageApi = ApiFactory.getPushApi();
        redPacketApi = ApiFactory.getUserDataApi();
        pendingIds = new ArrayList<>();

        // Subscribing under the class key lets cancelRequests remove both subscriptions with one
        // unsubscribe call.
        EventBus2.getDefault().subscribe(ChatPresenter.class, "chat", true, this);
        EventBus2.getDefault().subscribe(ChatPresenter.class, "interaction", false, this);
    }

    public List<ChatMsgDM> getMessages() {
        return messages;
    }

    /**
     * created_at of the last message reported as read. reportReadStatus skips any lastMessage that
     * is not newer than this.
     */
    public long lastReportedAt;

    /**
     * Rebuilt by buildExtensions whenever the peer changes.
     */
    public List<ExtensionItem> extensionItems;

    /**
     * Shortcut for buildAndSendMessage with an empty action, which ends up in the message's "from"
     * field.
     */
    public void enqueueMessage(int type, String text, String uri, long duration, String size) {
        buildAndSendMessage(type, text, uri, duration, size, "");
    }
//--------------------------------------------声音--------------------------------------------------------------

    public void sendAudioMessage(String fileUri, long duration) {
        // Type 4 with the recorded length in milliseconds. buildAndSendMessage converts the length
        // to whole seconds.
        enqueueMessage(4, "", fileUri, duration, "");
    }

    //--------------聊天设置--------------------------------------------
    public boolean secretlySee = false;

    /**
     * Stops audio playback and cancels "chat" downloads. It then clears all per-peer state under
     * the lock, so onBatch or buildAndSendMessage running on another thread cannot interleave with
     * the clearing. With clearMessage false the view's input is also updated. cancelRequests
     * passes true and leaves the view alone.
     */
    public void reset(boolean clearMessage) {
        AudioController.getAudioController().releasePlayer();
        DownloadManager.getInstance().cancelScene("chat");
        messageLock.lock();//上锁
        lastMessage = null;
        minCreateAt = 0;
        minLocalId = 0;
        userId = 0;
        chatList = null;
        chatUser = null;
        lastReportedAt = 0L;
        if (selectedMedia != null) {
            selectedMedia.clear();
        }
        if (pendingIds != null) {
            pendingIds.clear();
        }
        if (messages != null) {
            messages.clear();
        }

        if (!clearMessage) {
            view.setInputEnabled(false, true);
        }
        // userId was reset to 0 above, so the current-chat marker is set to 0.
        ChatListDM.setCurrentChatUserId(userId);
        messageLock.unlock();
    }

    /**
     * Unsubscribes before resetting, so that no bus batch arrives while the state is being
     * cleared.
     */
    @Override
    public void cancelRequests() {
        super.cancelRequests();
        EventBus2.getDefault().unsubscribe(ChatPresenter.class);
        reset(true);
    }

//----------------------------------上传媒体文件--------------------------------------------------

    public void uploadMedia(final ChatMsgDM msgDM) {

        // Picks the local path by type: big_url for images and private images, audio_url for
        // audio, and video_url for private video. buildAndSendMessage stores the local uri in
        // these fields. Any other type, or an empty path, returns without uploading, and the
        // message keeps status 0.
        String path = "";
        if (msgDM.isImage() || msgDM.isPrivateImage()) {
            path = msgDM.getImage().getBig_url();
        } else if (msgDM.isAudio()) {
            path = msgDM.getAudio().getAudio_url();
        } else if (msgDM.isPrivateVideo()) {
            path = msgDM.getVideo().getVideo_url();
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }
        // An empty url in the callback means the upload failed. Otherwise the remote url is
        // written into the message before sending.
        ApiFactory.getAuthApi().uploadFile(path, "chat", new DownloadCallback() {
            @Override
            public void weexCallback(String url, JSONObject data) {
                if (TextUtils.isEmpty(url)) {
                    // Status -1 marks the message as failed and is persisted. The view calls run
                    // on the main executor.
                    msgDM.setStatus(-1);
                    msgDM.update();
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.clearMessages();
                            view.showToast("发送失败");
                        }
                    });
                } else {
                    MLog.i(logTag, "阿里云文件1：" + url);
                    // Storing file_oss_url and re-serializing the content means resendMessage
                    // later sees a non-empty file_oss_url and skips a second upload.
                    if (msgDM.isImage() || msgDM.isPrivateImage()) {
                        Image img = msgDM.getImage();
                        img.setFile_oss_url(url);
                        msgDM.setContent(JSON.toJSONString(img));
                    } else if (msgDM.isAudio()) {
                        Audio audio = msgDM.getAudio();
                        audio.setFile_oss_url(url);
                        msgDM.setContent(JSON.toJSONString(audio));
                    } else if (msgDM.isPrivateVideo()) {
                        Video video = msgDM.getVideo();
                        video.setFile_oss_url(url);
                        msgDM.setContent(JSON.toJSONString(video));
                    }
                    sendMessage(msgDM);
                }
            }
        }, null);
    }


    //----------------------------------------------------------------------------------
    public void loadMessages() {
        // Uses the current list size as the offset for the query. The first item is treated as the
        // oldest (its values become the paging anchors) and the last as the newest (it becomes
        // lastMessage).
        List<ChatMsgDM> items = ChatMsgDM.getUserMessages(userId, messages.size());
        if (items != null && items.size() > 0) {
            minCreateAt = items.get(0).getCreated_at();
            minLocalId = items.get(0).getLocalId();
            lastMessage = items.get(items.size() - 1);
        }
        appendMessages(items, false);
    }

    public void loadPreviousMessages() {

        MLog.i(logTag, "getPrevMessage,minCreateAt:" + minCreateAt + "---minLocalId:" + minLocalId);

        // Same offset query as loadMessages. A non-empty page is prepended. requestDataFinish runs
        // in every case, so the refresh indicator stops even when nothing is older.
        List<ChatMsgDM> items = ChatMsgDM.getUserMessages(userId, messages.size());
        if (items != null && items.size() > 0) {
            minCreateAt = items.get(0).getCreated_at();
            minLocalId = items.get(0).getLocalId();
            appendMessages(items, true);
        }
        view.requestDataFinish();
    }

    /**
     * With previous true, the items go in at index 0 and the view is told the inserted range.
     * Otherwise they are appended, the read index is recomputed, a read report is attempted and
     * input is enabled. The lock keeps the insertion from interleaving with bus updates.
     */
    public final void appendMessages(List<ChatMsgDM> items, boolean previous) {
        messageLock.lock();
        if (previous) {
            messages.addAll(0, items);
            view.updateItem(0, items.size());
        } else {
            messages.addAll(items);
            // A null argument only recomputes lastSelfSendIndex and marks nothing as read.
            updateReadStatus(null);
            reportReadStatus();
            view.setInputEnabled(true, false);
        }
        messageLock.unlock();
    }

    /**
     * 设置活跃用户-切换用户
     *
     * @param userId
     */
    public void changeChatUser(int userId) {
        // userId must be set first, because buildExtensions and clearUnreadCount both read it.
        this.userId = userId;
        buildExtensions();
        MLog.i(logTag, "当前聊天用户：" + userId);
        ChatListDM.setCurrentChatUserId(userId);
        clearUnreadCount();
    }

    /**
     * 清除未读数量
     */
    public void clearUnreadCount() {
        // Resets the count only when the row exists and shows a positive count.
        ChatListDM chatListDM = ChatListDM.findByUserId(userId);
        if (chatListDM != null && chatListDM.getUnReadCount() > 0) {
            chatListDM.resetUnReadCount();
        }
    }

    public void loadChatUser(final boolean shouldRefresh) {
        // The cached peer is shown at once. A progress dialog appears only when a refresh is
        // requested and nothing is cached. The server request below is sent in every case.
        chatUser = ChatListDM.getChatUser(userId);
        //需要刷新且本地没有聊天用户时显示加载框

        if (shouldRefresh && chatUser == null) {
            view.showProgress();
        } else {
            view.showFollowUser(chatUser);
        }


        // userApi.followUser is called with the peer id and the "chat" scene, and its User result
        // replaces the cached peer.
        userApi.followUser(String.valueOf(userId), "chat", new RequestDataCallback<User>(false, false, this) {
            @Override
            public void dataCallback(User user) {

                view.requestDataFinish();
                if (checkCallbackData(user, true)) {
                    // On error 0 the fresh user replaces chatUser, is written to the chat list and
                    // is shown as a card. Otherwise the server's reason is shown as a toast.
                    if (user.getError() == 0) {
                        chatUser = user;
                        ChatListDM.updateUserInfo(chatUser);
                        view.showUserCard(chatUser);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Id 2 is the assistant. buildExtensions limits the extension menu for it.
     */
    public boolean isAssistantUser() {
        return 2 == userId;
    }

    /**
     * Id 1 is the system user. It gets the same reduced extension menu.
     */
    public boolean isSystemUser() {
        return 1 == userId;
    }

    /**
     * Returns width "X" height, for example "1080X1920". When either dimension is 0, the size is
     * read from the file at the real path instead.
     */
    public final String getMediaSize(LocalMedia localMedia) {
        String size;
        if (localMedia.getWidth() != 0 && localMedia.getHeight() != 0) {
            size = localMedia.getWidth() + "X" + localMedia.getHeight();
        } else {
            size = ImageUtil.getBitmapSize(localMedia.getRealPath());
        }
        return size;
    }

    //发送多张图片
    public void sendMediaList(List<LocalMedia> images, boolean privateImage) {
        // The list must not be empty. Only the first item is sent here. The rest follow one at a
        // time from the success callback in sendMessage, using mediaIndex.
        this.selectedMedia = images;
        mediaIndex = 0;
        LocalMedia item = this.selectedMedia.get(mediaIndex);
        String size = getMediaSize(item);
        sendMediaMessage(item.getRealPath(), size, privateImage);
    }

    /**
     * Adds a "dynamic" record once per dynamic id. If a stored chat already has that id, nothing
     * is added. Otherwise a tip and then the dynamic record are created in the database and
     * appended, both marked status 1 and read_status 3.
     */
    public void saveDynamicMessage(final UserDynamic dynamic) {

        if (dynamic == null) {
            return;
        }
        ChatMsgDM chatMsgDM = ChatMsgDM.dbOperator().findFirstBy(new QueryCallback<ChatMsgDM>() {
            @Override
            public void setWhereOrOrder(QueryBuilder queryBuilder) {
                // The dedupe check matches the chat id against the dynamic's id.
                queryBuilder.where(ChatMsgDMDao.Properties.Id.eq(dynamic.getId()));
            }
        });
        if (chatMsgDM != null) {
            MLog.i(logTag, "动态已存在，不再添加");
            return;
        }

        addTipMessage("对方发布了动态");

        ChatMsgDM dm = new ChatMsgDM();
        dm.setId(dynamic.getId());
        dm.setAction(dynamic.getClick_url());
        dm.setContent(JSON.toJSONString(dynamic));
        dm.setStatus(1);
        dm.setType(ChatMsgDM.TYPE_DYNAMIC);
        dm.setCreated_at(System.currentTimeMillis());
        // The negative peer id ties the record to this conversation, like every message built
        // here.
        dm.setGroupId(-userId);
        dm.setSender_id(getCurrentUser().getId());
        dm.setSender(getCurrentUser());
        dm.setReceiver(chatUser);
        dm.setRead_status(3);
        dm.create();
        messages.add(dm);
        view.clearMessages();

    }

    //------------------------提示--------------------------------------------

    public final void addTipMessage(String message) {
        // Builds a local-only tip whose text is wrapped in Content JSON. It is persisted and
        // appended without taking the lock and without telling the view.
        ChatMsgDM dm = new ChatMsgDM();
        dm.setContent(JSON.toJSONString(new Content(message)));
        dm.setStatus(1);
        dm.setType(ChatMsgDM.TYPE_TIP);
        dm.setCreated_at(System.currentTimeMillis());
        dm.setGroupId(-userId);
        dm.setSender_id(getCurrentUser().getId());
        dm.setSender(getCurrentUser());
        dm.setReceiver(chatUser);
        dm.setRead_status(3);
        dm.create();
        messages.add(dm);
    }

    //------------------------置顶--------------------------------------------

    public void toggleTop(ChatListDM chatList) {

        // Status 1 is read as "pinned", so it unpins; any other status pins.
        if (chatList == null) return;
        if (chatList.getStatus() == 1) {
            chatList.setToTop(false);
            view.showToast("取消置顶成功");
        } else {
            chatList.setToTop(true);
            view.showToast("置顶成功");
        }
    }

    //---------------------------拉黑用户--------------------------------------------

    public void toggleBlock() {
        // Does nothing until the peer is loaded. Otherwise it calls the request matching the
        // current isBlacking flag.
        if (chatUser == null) {
            return;
        }

        if (chatUser.isBlacking()) {
            unblockUser();
        } else {
            blockUser();
        }
    }

    public void blockUser() {
        // Sends the request through userApi.getLoveRankList with the peer id. On error 0 the local
        // flag is set, and the server's reason is shown as a toast in both outcomes.
        userApi.getLoveRankList(userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP resultP) {
                if (checkCallbackData(resultP, true)) {
                    if (resultP.getError() == 0) {
                        chatUser.setBlacking(true);
                        view.showToast(resultP.getError_reason());
                    } else {
                        view.showToast(resultP.getError_reason());
                    }
                }
            }
        });
    }

    public void unblockUser() {
        // Mirror of blockUser through userApi.updateStatus. It clears the flag on error 0.
        userApi.updateStatus(userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP resultP) {
                if (checkCallbackData(resultP, true)) {
                    if (resultP.getError() == 0) {
                        chatUser.setBlacking(false);
                        view.showToast(resultP.getError_reason());
                    } else {
                        view.showToast(resultP.getError_reason());
                    }
                }
            }
        });
    }

    //---------------------------输入状态--------------------------------------------


    public void removeInputState() {
        // Cancels the pending 1004 timeout, then removes the placeholder after a one-second delay
        // on the main executor. The unlocked size check is only a shortcut. The list is checked
        // again under the lock, because it may change during the delay.
        try {
            if (messages.size() <= 0) return;

            handler.removeMessages(1004);
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        messageLock.lock();
                        // A return inside the try still reaches the finally block, so the lock is
                        // released.
                        if (messages.size() <= 0) return;
                        ChatMsgDM dm = messages.get(messages.size() - 1);
                        // The tail is removed only while it is still the placeholder. If onBatch
                        // has already replaced the tail with a real message, nothing is removed.
                        if (dm.getInputState() == 1) {
                            messages.remove(messages.size() - 1);
                            view.setInputEnabled(false, true);
                        }
                    } catch (Exception e) {
                    } finally {
                        messageLock.unlock();
                    }
                }
            }, 1000L);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * A non-null argument marks every listed message read_status 3 in memory only, without
     * update(). The scan keeps the last index of a sent-and-delivered self message of type audio,
     * text, image or gift with read_status 3. Example: [own text read, peer text, own image read]
     * gives 2. A list that shrinks during the scan only causes swallowed exceptions.
     */
    public final void updateReadStatus(ChatMsgDM last) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            try {
                ChatMsgDM msg = messages.get(i);
                if (last != null) {
                    msg.setRead_status(3);
                }
                if (msg.isSelfSend()
                        && (msg.isAudio() || msg.isText() || msg.isImage() || msg.isGift())
                        && msg.getRead_status() == 3 && msg.getStatus() == 1) {
                    lastSelfSendIndex = i;
                }
            } catch (Exception e) {

            }
        }
    }

    //--------------------------收到消息-----------------------------------
    @Override
    public void onBatch(String busKey, List list) {
        // Every chat message is handed to view.addMessage, but only messages of the current peer
        // change the list. Recalls are replaced in place. Read receipts mark everything read. New,
        // non-resent messages get the ring check and then a deduplicated insert. The refresh and
        // read report run once per batch.
        if (TextUtils.equals(busKey, "chat")) {
            for (int i = 0; i < list.size(); i++) {
                ChatMsgDM msg = (ChatMsgDM) list.get(i);
                view.addMessage(msg);
                if (msg.getGroupId() == -userId) {
                    if (msg.isRecall()) {
                        replaceRecalledMessage(msg);
                    } else if (!msg.isSee()) {
                        if (msg.isRead()) {
                            updateReadStatus(msg);
                        } else if (!msg.isRe_send()) {
                            if (MLog.debug) {
                                MLog.d(logTag, "内容:" + msg.getContent() + " 内容类型:" + msg.getType());
                            }
                            handleRing(msg);
                            messageLock.lock();
                            // The peer is checked again under the lock, because reset or
                            // changeChatUser may have changed userId since the first check.
                            if (msg.getGroupId() == -userId && !containsMessage(msg.getId())) {
                                // If the placeholder is at the tail, the user's own message goes
                                // before it so that typing stays last. A peer message replaces the
                                // placeholder and cancels its timeout.
                                if (messages.size() > 0 && messages.get(messages.size() - 1).getInputState() == 1) {
                                    if (msg.isSelfSend()) {
                                        messages.add(messages.size() - 1, msg);
                                    } else {
                                        handler.removeMessages(1004);
                                        messages.set(messages.size() - 1, msg);
                                    }
                                } else {
                                    messages.add(msg);
                                }
                                lastMessage = msg;
                            }
                            messageLock.unlock();
                        }
                    }
                }
            }
            view.clearMessages();
            reportReadStatus();
        } else if (TextUtils.equals(busKey, "interaction")) {
            // Only the first element is used, and only when it comes from the current peer. Typing
            // status 1 shows the placeholder and any other status removes it. The action is always
            // passed to the view.
            InterAction action = (InterAction) list.get(0);
            if (action.getUser_id() != userId) return;
            if (action.isInputtStatus()) {
                if (action.getStatus() == 1) {
                    startInputState();
                } else {
                    removeInputState();
                }
            }
            view.showInterAction(action);
        }
    }

    /**
     * If a placeholder is already at the tail, only its five-second timeout restarts. Otherwise,
     * when the peer is loaded, an unsaved placeholder (inputState 1, status 0, empty text, sent by
     * the peer) is appended. Example: typing signals every 3 s keep it alive. About 5 s of silence
     * fires 1004, and removeInputState removes it 1 s later.
     */
    public void startInputState() {
        messageLock.lock();
        try {
            if (messages.size() > 0 && messages.get(messages.size() - 1).getInputState() == 1) {
                handler.removeMessages(1004);
                handler.sendEmptyMessageDelayed(1004, 5000);
                return;
            }

            if (chatUser != null) {
                ChatMsgDM msgMo = new ChatMsgDM();
                msgMo.setInputState(1);
                msgMo.setStatus(0);
                msgMo.setType(ChatMsgDM.TYPE_TEXT);
                Content textMo = new Content();
                textMo.setContent("");
                msgMo.setContent(JSON.toJSONString(textMo));
                //接收会话ID
                msgMo.setGroupId(-userId);
                msgMo.setSender_id(chatUser.getId());
                msgMo.setCreated_at(System.currentTimeMillis());
                msgMo.setSender(chatUser);
                msgMo.setReceiver(getCurrentUser());
                if (MLog.debug) {
                    MLog.d(logTag, "插入数据库前的chat：" + msgMo.toString());
                }
                messages.add(msgMo);
                view.setInputEnabled(false, false);
                handler.sendEmptyMessageDelayed(1004, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(e.getMessage());
        } finally {
            messageLock.unlock();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter.
     * Message 1004 ends the typing placeholder and 1001 refreshes the view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1004: 隐藏对方的输入状态
                case 1004: {
                    removeInputState();
                    break;
                }
                case 1001: {
                    handler.removeMessages(1001);
                    view.clearMessages();
                    break;

                }
            }
        }
    };


    /**
     * Only the last 50 entries are compared. With 120 messages, indexes 70 to 119 are checked.
     * Older duplicates are not found, and errors during the scan are swallowed.
     */
    public final boolean containsMessage(String id) {

        int i = messages.size() - 50;
        if (i < 0) {
            i = 0;
        }
        for (; i < messages.size(); ++i) {
            try {
                if (TextUtils.equals(id, messages.get(i).getId())) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    public User getChatUser() {
        return chatUser;
    }

    //-------------插入数据库---------------
    public void buildAndSendMessage(int type, String text, String uri, long duration, String size, String action) {

        // The message is built and placed under the lock. Text becomes Content JSON. Images keep
        // the local uri in big, preview and local url, plus the size. Audio and video get their
        // durations converted. The games get fixed contents. New messages go before a tail
        // placeholder. The lock is released before the view calls and the network work.
        messageLock.lock();
        final ChatMsgDM msg = new ChatMsgDM();
        msg.setStatus(0);
        msg.setType(type);
        msg.setFrom(action);
        if (msg.isText()) {
            //纯文本
            Content contentMo = new Content();
            contentMo.setContent(text);
            msg.setContent(JSON.toJSONString(contentMo));
        } else if (msg.isImage() || msg.isPrivateImage()) {
            Image image = new Image();
            image.setBig_url(uri);
            image.setPreview_url(uri);
            image.setLocal_url(uri);
            image.setSize(size);
            msg.setContent(JSON.toJSONString(image));
        } else if (msg.isAudio()) {
            Audio audio = new Audio();
            audio.setAudio_url(uri);
            // Milliseconds become whole seconds by integer division, with a floor of 1. For
            // example 3500 gives 3, 800 gives 1, and 1000 gives 1 because 1000 is not greater than
            // 1000.
            duration = duration > 1000 ? duration / 1000 : 1;
            audio.setDuration(duration);
            msg.setContent(JSON.toJSONString(audio));
        } else if (msg.isPrivateVideo()) {
            Video video = new Video();
            video.setVideo_url(uri);
            video.setPreview_url("file://video" + uri);
            duration = duration > 1000 ? duration / 1000 : 1;
            video.setDuration(duration);
            msg.setContent(JSON.toJSONString(video));
        }
        if (msg.isGameFinger()) {
            Game game = new Game();
            game.setContent("猜拳");
            msg.setContent(JSON.toJSONString(game));
        } else if (msg.isGameDice()) {
            Game game = new Game();
            game.setContent("骰子");
            msg.setContent(JSON.toJSONString(game));
        }
        //接收会话ID
        msg.setGroupId(-userId);
        msg.setSender_id(getCurrentUser().getId());
        msg.setCreated_at(System.currentTimeMillis());
        msg.setSender(getCurrentUser());
        msg.setReceiver(chatUser);
        if (MLog.debug) {
            MLog.d(logTag, "插入数据库前的chat：" + msg.toString());
        }

        if (messages.size() > 0 && messages.get(messages.size() - 1).getInputState() == 1) {
            messages.add(messages.size() - 1, msg);
        } else {
            messages.add(msg);
        }

        messageLock.unlock();
        view.dismissDialog();
        // Input stays disabled for dice and guessing games until their send callback enables it
        // again.
        if (!msg.isGameDice() && !msg.isGameFinger()) {
            view.setInputEnabled(true, false);
        }

        // Without a loaded peer, the message stays in memory only. It is neither persisted nor
        // sent, and keeps status 0.
        if (chatUser == null) {
            return;
        }

        // Creating the record assigns the localId that sendMessage uses to track the request in
        // flight.
        msg.create();

        // A size of one means this is the first message of an empty conversation, so the paging
        // anchors start from it.
        if (messages != null && messages.size() == 1) {
            MLog.i(logTag, "getLocalId:" + msg.getLocalId());
            minLocalId = msg.getLocalId();
            minCreateAt = msg.getCreated_at();
        }

        // Media goes to uploadMedia, which calls sendMessage once the upload succeeds. Other types
        // are sent directly, and games show a blocking progress dialog meanwhile.
        if (msg.isImage() || msg.isPrivateImage() || msg.isAudio() || msg.isPrivateVideo()) {
            uploadMedia(msg);
        } else {
            if (msg.isGameDice() || msg.isGameFinger()) {
                view.showProgress(R.string.loading, false, true);
            }
            sendMessage(msg);
        }
    }

    public void sendTextMessage(String text) {
        // Type 0 with the typed text and no media.
        enqueueMessage(0, text, "", 0, "");
    }


    /**
     * Posts one stored message to the server. It is registered in MapUtil by localId while the
     * request is in flight. Success copies the server's id, time, tag and media urls into the
     * message, updates the balance and the chat list, and persists. Failure sets status -1 and
     * persists. A missing receiver fails at once, and that status is not persisted.
     */
    public final void sendMessage(final ChatMsgDM msg) {

        if (msg == null) {
            return;
        }

        if (msg.getReceiver() == null) {
            msg.setStatus(-1);
            if (view != null) {
                view.showToast("发送失败");
            }
            return;
        }

        MapUtil.getInstance().put(msg.getLocalId(), msg);

        messageApi.saveChatMessage(msg, new RequestDataCallback<Chat>() {

            @Override
            public void dataCallback(Chat chat) {
                checkCallbackData(chat, false);
                if (msg != null) {
                    MapUtil.getInstance().remove(msg.getLocalId());
                }
                if (chat != null && chat.getError() == 0) {

                    // Cleared after the first successful send, so later read reports pass false.
                    secretlySee = false;
                    msg.setChat_tag(chat.getChat_tag());
                    msg.setStatus(1);
                    msg.setCreated_at(chat.getCreated_at());

                    MLog.i(logTag, "发送成功 创建时间:" + chat.getCreated_at());

                    if (!msg.isRe_send()) {
                        msg.setCreated_at(chat.getCreated_at());
                    }

                    // The server id lets containsMessage find echoed copies. recallMessage also
                    // uses it to decide between a server recall and a local one.
                    msg.setId(chat.getId());

                    if (msg.isAudio()) {
                        Audio audio = msg.getAudio();
                        Audio audioResult = chat.getAudio();
                        audio.setAudio_url(audioResult.getAudio_url());
                        msg.setContent(JSON.toJSONString(audio));
                    } else if (msg.isImage() || msg.isPrivateImage()) {
                        Image img = msg.getImage();
                        Image imgResult = chat.getImage();
                        img.setPreview_url(imgResult.getPreview_url());
                        img.setBig_url(imgResult.getBig_url());
                        msg.setContent(JSON.toJSONString(img));
                    } else if (msg.isPrivateVideo()) {
                        Video video = msg.getVideo();
                        Video videoResult = chat.getVideo();
                        video.setVideo_url(videoResult.getVideo_url());
                        video.setPreview_url(videoResult.getPreview_url());
                        msg.setContent(JSON.toJSONString(video));
                    } else if (msg.isGameFinger() || msg.isGameDice()) {
                        Game game = msg.getGame();
                        Game gameResult = chat.getGame();
                        game.setContent(gameResult.getContent());
                        game.setResult(gameResult.getResult());
                        msg.setContent(JSON.toJSONString(game));
                    }
                    if (getCurrentUser() != null && getCurrentUser().getDiamond_info() != null) {
                        getCurrentUser().getDiamond_info().setAmount(chat.getDiamond());
                    }
                    if (chat.getReceiver() != null) {
                        ChatListDM.updateShowRedPacket(chat.getReceiver().getId(), chat.getShow_red_packet());
                        ChatListDM.updateUserInfoByChat(chat.getReceiver().getId(), chat);
                    }
                    if (view != null) {
                        view.showChat(chat);
                    }
                    msg.update();

                    if (view != null && (msg.isGameDice() || msg.isGameFinger())) {
                        view.setInputEnabled(true, false);
                        view.hideProgress();
                    }
                    // The rest continues the multi-image queue, and only when the response receiver
                    // is the current peer. Otherwise the callback stops here.
                    if (chat.getReceiver() != null && chat.getReceiver().getId() != userId) {
                        return;
                    }

                    // Example with three images: sendMediaList sends index 0, success moves to 1,
                    // success moves to 2, and the last success clears the queue. A failed send
                    // stops the chain, because only this branch advances it.
                    if (msg.isImage() || msg.isPrivateImage()) {

                        if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                            mediaIndex++;
                            String uri = selectedMedia.get(mediaIndex).getRealPath();
                            sendImageMessage(uri, getMediaSize(selectedMedia.get(mediaIndex)));
                        } else {
                            selectedMedia = null;
                            mediaIndex = 0;
                        }
                    }
                } else {
                    // A server time, when present, replaces the local one even on failure. The
                    // view refreshes and any game progress dialog is hidden.
                    msg.setStatus(-1);
                    if (chat != null) {

                        if (msg != null) {
                            msg.setCreated_at(chat.getCreated_at());
                        }
                    }
                    if (view != null) {
                        view.clearMessages();
                        if (msg.isGameFinger() || msg.isGameDice()) {
                            view.hideProgress();

                        }
                    }

                    // Only error_code -1 shows the server's reason here. Other failures show no
                    // toast from this callback.
                    if (chat != null && chat.getError_code() == -1) {
                        if (view != null) {
                            view.showToast(chat.getError_reason());
                        }
                    }
                    msg.update();
                }
            }
        });
    }


    public void unfollowUser() {

        // Sends the request through userApi.getBannerList with the peer id. On error 0 the local
        // following flag is cleared and the list refreshed.
        userApi.getBannerList(userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {

                if (checkCallbackData(baseProtocol, true)) {
                    view.showToast(baseProtocol.getError_reason());
                    if (baseProtocol.getError() == 0) {
                        chatUser.setFollowing(false);
                        view.refreshList();
                    } else {
                        view.showToast(baseProtocol.getError_reason());
                    }
                }
            }
        });
    }

    public void toggleFollow() {
        if (chatUser == null) {
            return;
        }
        // Picks the request matching the current isFollowing flag. It does nothing until the peer
        // is loaded.
        if (chatUser.isFollowing()) {
            unfollowUser();
        } else {
            followUser();
        }
    }

    /**
     * A call button the server guards with a tip (error_code -2): its tip popup shows instead of
     * the call.
     */
    public void showTipPopup(DialogButton button, boolean fromChat) {
        // Shows the popup through the router only when both the button and its popup are present.
        if (button != null && button.getTip_popup() != null) {
            getRouter().showTipPopup(button.getTip_popup());
        }
    }

    public void followUser() {
        // Sends the request through userApi.getNotifications. On error 0 the flag is set and the
        // view scrolls to the bottom.
        userApi.getNotifications(userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    view.showToast(baseProtocol.getError_reason());
                    if (baseProtocol.getError() == 0) {
                        chatUser.setFollowing(true);
                        view.scrollToBottom();
                    }
                }
            }
        });
    }

    /**
     * 重新发送
     *
     * @param position
     */
    public void resendMessage(int position) {
        // No early return here. With no peer, the receiver below is set to null, so sendMessage
        // marks the message failed.
        if (chatUser == null) {
            view.showToast("发送失败");
        }
        // The position must be valid, because getMessage returns null when it is out of range.
        final ChatMsgDM msgDM = getMessage(position);
        msgDM.setStatus(0);
        msgDM.setRe_send(true);
        msgDM.setReceiver(chatUser);
        view.removeMessage(position);
        // && binds tighter than ||, so each media type is paired with its own check. Example: an
        // image whose upload failed has no file_oss_url and is uploaded again. An image that
        // uploaded but failed to post goes straight to sendMessage.
        if (msgDM.isAudio() && TextUtils.isEmpty(msgDM.getAudio().getFile_oss_url()) || (msgDM.isImage() && TextUtils.isEmpty(msgDM.getImage().getFile_oss_url())) || (msgDM.isPrivateImage() && TextUtils.isEmpty(msgDM.getImage().getFile_oss_url())) || msgDM.isPrivateVideo() && TextUtils.isEmpty(msgDM.getVideo().getFile_oss_url())) {
            uploadMedia(msgDM);
        } else {
            sendMessage(msgDM);
        }
    }


    public void sendImageMessage(String uri, String size) {
        // Regular, not private, images. These are used for every image after the first in a
        // multi-image send.
        sendMediaMessage(uri, size, false);
    }

    public void sendMediaMessage(String uri, String size, boolean privateImage) {
        // Type 3 for a private image, type 2 otherwise.
        if (privateImage) {
            enqueueMessage(3, "", uri, 0, size);
        } else {
            enqueueMessage(2, "", uri, 0, size);
        }
    }

    /**
     * 更新红包状态
     *
     * @param redPacketDM
     * @param position
     */
    public void updateRedPacketStatus(RedPacket redPacketDM, int position) {
        // Does nothing when the status is unchanged. Otherwise status, text, description and
        // now_at are copied into the message's packet, re-serialized and persisted.
        RedPacket redPacket = getMessage(position).getRedPacket();
        if (redPacket.getStatus() == redPacketDM.getStatus()) {
            return;
        }
        redPacket.setStatus(redPacketDM.getStatus());
        redPacket.setStatus_text(redPacketDM.getStatus_text());
        redPacket.setDescription(redPacketDM.getDescription());
        redPacket.setNow_at(redPacketDM.getNow_at());
        getMessage(position).setContent(JSON.toJSONString(redPacket));
        getMessage(position).update();
        view.removeMessage(position);
    }

    public void openRedPacket(final int position) {
        // Uses the id of the packet stored in the message at this position. A successful result
        // updates that message before the packet dialog is shown.
        redPacketApi.fetchRedPacket(String.valueOf(getMessage(position).getRedPacket().getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket redPacket) {
                if (checkCallbackData(redPacket, true)) {
                    if (redPacket.isErrorNone()) {
                        updateRedPacketStatus(redPacket, position);
                        view.showRedPacket(redPacket, position);
                    } else {
                        view.showToast(redPacket.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Returns null for an out-of-range position. For example, with 5 messages, position 5 gives
     * null.
     */
    public ChatMsgDM getMessage(int position) {
        if (messages == null) {
            return null;
        }

        if (position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    public void saveDraft(String msg) {
        // Passes the text to getConfigStore().openUrl.
        ApiFactory.getConfigStore().openUrl(msg);
    }

    public int getUserId() {
        return userId;
    }

    public ChatListDM getChatList() {
        return chatList;
    }

    public void deleteMessage(int position) {
        ChatMsgDM msgDM = getMessage(position);
        if (msgDM == null) {
            return;
        }
        // Messages from sender 1 or 2 are skipped. The list and the database are left unchanged
        // here.
        if (msgDM.getSender_id() != 1 && msgDM.getSender_id() != 2) {
            view.setUnread(position);
        }
    }

    /**
     * 发送指定类型的消息
     *
     * @param type
     */
    public void sendMessageOfType(int type) {
        // Sends a message with no text or media. This is how the dice and guessing-game types
        // reach buildAndSendMessage.
        enqueueMessage(type, "", "", 0, "");
    }

    /**
     * 与上一条消息相隔5分钟以上时显示时间
     *
     * @param position
     * @return
     */
    public boolean shouldShowTime(int position) {
        ChatMsgDM item = getMessage(position);
        // Position 0 always shows the time. Example: 10:00:00 followed by 10:05:01 is a gap of
        // 301000 ms, so the time shows. A gap of exactly 300000 ms does not.
        return position == 0 || (item != null && item.getCreated_at() - getMessage(position - 1).getCreated_at() > 300000L);
    }

    public String logTag = "chat";

    /**
     * 菜单点击
     *
     * @param action
     * @param msg
     */
    public void onMenuAction(String action, final ChatMsgDM msg) {
        // The action must be non-null for equals. The copy toast appears even when the message is
        // not text and nothing was copied.
        if (action.equals("recall")) {
            recallMessage(msg);
        } else if (TextUtils.equals(action, "copy")) {
            if (msg.isText()) {
                NameplateLoader.copy(msg.getTextContent());
            }
            view.showToast(R.string.copy_success);
        } else if (TextUtils.equals(action, "report")) {
            reportMessage(msg);
        }
    }


    /**
     * 将消息内容替换为撤回提示
     *
     * @param msg
     */
    public final void setRecallContent(ChatMsgDM msg, Chat data) {
        // Without server data, a local "you recalled" text and the current time are used.
        // Otherwise the server's content, action and time are used. Either way the original
        // content and type are kept inside Recall, and the message becomes a persisted tip.
        if (data == null) {
            msg.setContent(JSON.toJSONString(new Recall("您撤回了一条消息", msg.getContent(), msg.getType())));
            msg.setAction("recall");
            msg.setCreated_at(System.currentTimeMillis());
        } else {
            msg.setContent(JSON.toJSONString(new Recall(data.getContent(), msg.getContent(), msg.getType())));
            msg.setAction(data.getAction());
            msg.setCreated_at(data.getCreated_at());
        }

        msg.setType(ChatMsgDM.TYPE_TIP);
        msg.update();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    //-------------撤回----------------
    public void recallMessage(ChatMsgDM msg) {
        // A message with no server id was never acknowledged, so it is only recalled locally.
        // Otherwise the server call supplies the recall content before the view refreshes.
        if (msg == null) return;
        //本地撤回显示
        if (TextUtils.isEmpty(msg.getId())) {
            setRecallContent(msg, null);
            view.requestDataFinish();
            view.clearMessages();
            return;
        }
        //多端撤回
        messageApi.fetchChatById(msg.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat data) {
                view.requestDataFinish();
                if (checkCallbackData(data, false)) {
                    if (data.getError() == 0) {
                        setRecallContent(msg, data);
                        view.clearMessages();

                    } else {
                        view.showToast(data.getError_reason());
                    }
                }

            }
        });
    }

    public final void replaceRecalledMessage(ChatMsgDM msg) {
        // Loads the recalled record from the database by action_chat_id. It then searches the
        // newest ten entries and replaces the first one with the same message_id. With 30
        // messages, indexes 29 down to 20 are checked.
        if (msg == null || !msg.isRecall() || messages == null) return;
        int size = messages.size();
        int max = Math.min(size, 10);
        ChatMsgDM recallMsg = ChatMsgDM.findFirstById(msg.getAction_chat_id());
        if (recallMsg == null) return;
        for (int i = 0; i < max; i++) {
            try {
                ChatMsgDM messageDM = messages.get(size - i - 1);
                if (messageDM != null && TextUtils.equals(messageDM.getMessage_id(), recallMsg.getMessage_id())) {
                    messages.set(size - i - 1, recallMsg);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //--------------动画------------

    public final void handleRing(ChatMsgDM ring) {
        // Plays the ring animation only for a gift ring whose receiver is the current user.
        if (ring == null || !ring.isGift() || !ring.isRing()) {
            return;
        }
        if (ring.getGift() == null) return;
        User receiver = ring.getGift().getReceiver();
        if (receiver == null) return;
        if (receiver.getId() != getCurrentUser().getId()) return;

        Ring ringItem = new Ring();
        ringItem.setImage_url(ring.getGift().getImage_url());
        getCache().showRing(ringItem, true);
    }


    //-------------------提交聊天记录的状态给服务器-------------------
    public void reportReadStatus() {
        // Skipped when the app is in the background, when there is no message, when the message is
        // not newer than the last report, when it is already read, or when it is self-sent.
        // Example: lastReportedAt 1000 and created_at 1000 is skipped, while 1500 is reported.
        if (RuntimeData.getInstance().isBack()) {
            return;
        }

        if (lastMessage == null) {
            return;
        }

        if (lastMessage.getCreated_at() <= lastReportedAt) {
            return;
        }

        if (lastMessage.stateIsRead()) {
            MLog.i(logTag, "已读消息 已经上报");
            return;
        }

        if (lastMessage.isSelfSend()) {
            MLog.i(logTag, "自己发送的不上报");
            return;
        }

        messageApi.setChatMute(lastMessage.getId(), secretlySee, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)
                        && data.getError() == 0) {


                    // lastMessage is read again when the response arrives and may be null after
                    // reset. On success its time is recorded and its status is set to 3 and
                    // persisted.
                    if (lastMessage != null) {
                        lastReportedAt = lastMessage.getCreated_at();
                        lastMessage.setStatus(3);
                        lastMessage.update();
                    }
                }
            }
        });
    }

//--------------------------------扩展--------------------------------------------

    public void loadAdvertise() {
        // Requests banners of type "chat_advertise". A successful, non-empty list is shown.
        // Otherwise the server's reason appears as a toast.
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


    public void buildExtensions() {
        // Camera and image are always present, and the system and assistant users stop there with
        // two items. Other peers also get conversation (unless isAuthVersion is true), red packet,
        // gift, guessing game and dice, for six or seven items.
        extensionItems.clear();
        extensionItems.add(new ExtensionItem("camera", R.mipmap.icon_extension_camera, R.string.take_photo));
        extensionItems.add(new ExtensionItem("image", R.mipmap.icon_extension_image, R.string.image));
        if (isSystemUser() || isAssistantUser()) return;
        if (!isAuthVersion()) {
            extensionItems.add(new ExtensionItem("conversation", R.mipmap.icon_extension_video, R.string.conversation));
        }
        extensionItems.add(new ExtensionItem("send_redpacket", R.mipmap.icon_extension_redpacket, R.string.send_redpacket));
        extensionItems.add(new ExtensionItem("gift", R.mipmap.icon_extension_gift, R.string.gift));
        extensionItems.add(new ExtensionItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        extensionItems.add(new ExtensionItem("dice", R.mipmap.icon_dice, R.string.dice));
    }

    public void sendTextTyping(String text) {
        sendTypingCommand(0, text);
    }

    @Override
    public void onPause() {
        // A text typing report with "text" goes out before the base pause handling.
        sendTextTyping("text");
        super.onPause();
    }

    public void sendVoiceTyping(String text) {
        sendTypingCommand(1, text);
    }

    public void sendTypingCommand(int kind, String text) {
        // Kind 0 is used for text and 1 for voice, sent as a string with no callback.
        messageApi.submitInputReport(userId, kind + "", text, null);
    }

    public void updateRemark(final String remark) {
        // Does nothing until the peer is loaded. The local remark changes only on success, while
        // the server's reason is shown in both outcomes.
        if (chatUser == null) return;
        view.startRequestData();
        userApi.sendCode(chatUser.getId() + "", remark, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                view.requestDataFinish();
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        chatUser.setRemark(remark);
                        view.showProfile(chatUser);
                    }

                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    public void loadAbilities(final boolean show) {
        if (chatUser == null) {
            return;
        }
        // Requests the "dialog" abilities for the peer. A successful result is cached for
        // findDialogButton and shown, with show passed on to the view.
        userApi.getAbilities(chatUser.getId(), "dialog", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP abilitiesP) {
                if (checkCallbackData(abilitiesP, true)) {
                    if (abilitiesP.isSuccess()) {
                        abilities = abilitiesP;
                        view.showAbilities(abilitiesP, show);
                    }
                }
            }
        });
    }

    /**
     * 查询按钮类型
     *
     * @param type
     * @return
     */
    public DialogButton findDialogButton(String type) {

        // Returns the first button of the requested type that carries a tip popup. Returns null
        // when abilities are not loaded, no list exists or nothing matches.
        if (abilities == null) {
            return null;
        }

        List<DialogButton> items = abilities.getDialog();

        if (items != null) {
            for (DialogButton item : items) {
                if (item.getTip_popup() != null && TextUtils.equals(type, item.getType())) {
                    return item;
                }
            }
        }
        return null;
    }


    public void call(String scene) {
        if (chatUser == null) return;
        // Does nothing until the peer is loaded, then passes the peer and the scene to the config
        // store's call.
        ApiFactory.getConfigStore().call(chatUser, scene);
    }

    public void loadFromForm(UserForm form) {
        // changeChatUser runs first, so userId is set before the chat-list lookup below.
        changeChatUser(form.userid);
        secretlySee = form.isSecretlySee();
        chatList = ChatListDM.findByUserId(userId);

    }

    public void sendSelectedMedia(List<LocalMedia> selectedMedia) {
        sendMediaList(selectedMedia, false);
    }


    public void refreshView() {
        view.hideInput();
    }


    public List<ChatMsgDM> getAllImageMessages() {
        return ChatMsgDM.getAllImageMessagesByUserId(userId);
    }

    public void onMessageClick(View view, int position) {
        this.view.showPopup(view, position);
    }

    public void updateMessageStatus(int position) {
        // The position must be valid. The message is persisted, and its status is copied to the
        // chat-list row only when it is that row's last message.
        ChatMsgDM msg = getMessage(position);
        msg.update();

        ChatListDM chatListDM = ChatListDM.findByUserId(userId);
        if (chatListDM != null && TextUtils.equals(msg.getId(), chatListDM.getLastMsgId())) {
            chatListDM.setMsgStatus(msg.getStatus());
            chatListDM.update();
        }
    }

    public int getLastSelfSendIndex() {
        return lastSelfSendIndex;
    }


    public final String getReportIds(ChatMsgDM curMsg) {
        // Walks back from curMsg, skipping non-recall tips and failed messages, and collects up to
        // 10 ids, oldest first. Example: index 5 text "a", index 4 tip, index 3 text "b" gives
        // "b,a". If curMsg is not in the list, indexOf returns -1 and the result is empty.
        int index = messages.indexOf(curMsg);
        int count = 0;
        String ids = "";
        for (int i = index; i >= 0; i--) {
            final ChatMsgDM msg = messages.get(i);
            // && binds tighter than ||, so recall tips are kept and any message with status -1 is
            // skipped.
            if (!msg.isRecall() && msg.isTip() || msg.getStatus() == -1) {
                continue;
            }
            if (MLog.debug) {
                MLog.d(logTag, "内容:" + msg.getContent() + " id:" + msg.getId());
            }
            count++;
            if (count == 1) {
                ids = msg.getId();
            } else {
                ids = msg.getId() + "," + ids;
            }
            if (count == 10) {
                break;
            }
        }

        if (MLog.debug) {
            MLog.d(logTag, "举报id:" + ids);
        }
        return ids;
    }

    public final void reportMessage(ChatMsgDM msg) {
        // Builds a report_user form carrying the chat scene, the collected ids and the peer id,
        // and opens it through the cache's user edit screen.
        String ids = getReportIds(msg);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scene", "chat");
        params.put("chat_ids", ids);
        params.put("user_id", userId + "");

        UserForm form = new UserForm();
        form.setFrom("report_user");
        form.setUserid(userId);
        form.setForm(params);

        getCache().showUserEdit(form);
    }

    @Override
    public void onStatus(int status) {

    }
}
