/*
 * Drives a group chat screen. It loads pages of messages into chatList, takes socket batches by
 * key through onBatch, and sends the user's text, image, audio, emoticon and game messages,
 * reporting each change to a DialogManager view. Received and locally sent messages first wait in
 * pendingChats, and flushIfDue's time gate or a 350 ms Timer task hands them over under chatLock.
 * chatById maps server and local ids to messages for duplicate checks and recall lookups.
 * setGroupChat must run before loading or sending.
 */
package chat;

import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import app.api.ApiFactory;
import app.api.GroupChatApi;
import app.api.RedPacketApi;
import app.api.PageNavigator;

import app.base.BaseAppController;
import app.base.view.BaseView;

import app.chatinput2.model.ExtensionItem;
import app.util.NameplateLoader;

import com.alibaba.fastjson.JSONObject;

import callback.DownloadCallback;

import executor.AppExecutors;
import com.alibaba.fastjson.JSON;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.R;

/**
 * Receives socket batches through BatchCallback.onBatch for the keys the constructor registers;
 * onStatus has an empty body.
 */
public class GroupChatPresenter extends BaseAppController implements BatchCallback {
    /**
     * Red packet id as a string mapped to the row index the packet was expected at when its
     * message arrived; updateRedPacketById checks the cached index and falls back to a scan when
     * the row there no longer matches.
     */
    public HashMap<String, Integer> redPacketPositions;
    public GroupChat groupChat;
    public DialogManager view;
    /**
     * Rows the view shows, oldest first; older pages are inserted at index 0 by messageCallback.
     */
    public List<Chat> chatList;//当前展示
    /**
     * Holds the last page response; a null group_chats marks the next response as a first load
     * (see loadLatest), and a non-empty one lets loadHistory ask for more.
     */
    public GroupChatMessageListP messageList; //消息数据
    public AbilitiesP abilities; //权限数据
    /**
     * The pinned message the view shows, or null; set by updateTopChat and handleTopMessage and
     * read when the handler runs.
     */
    public Chat topChat;
    /**
     * Chat id mapped to the row index of a message mentioning the current user; LinkedHashMap
     * keeps insertion order, so the first entry is the earliest mention recorded.
     */
    public LinkedHashMap<String, Integer> mentionPositions; //@的位置
    public List<ExtensionItem> extensionItems; //扩展工具列表
    public GroupChatApi groupChatService;
    public RedPacketApi redPacketService;
    public String redLastChatKey; //红点已读的存储key
    /**
     * Loaded from SPManager under redLastChatKey; on a first load only mentions created after this
     * time count as unread.
     */
    public long lastReadTime; //最后浏览群聊时间
    /**
     * setPaused(false) applies these after flushing the pending rows.
     */
    public List<Chat> deferredRecalls = new ArrayList<>(); //暂停时缓存的撤回
    public List<LocalMedia> selectedMedia; //选中-图片
    /**
     * Index into selectedMedia of the image being sent; images go out one after another, each
     * started when the previous one finishes or fails.
     */
    public int mediaIndex = 0; //选中-图片-index
    /**
     * paused defers recalls in onBatch; stopped, set in onPause and cleared in onResume, drops
     * gift and chat batches.
     */
    public boolean paused = false;
    public boolean stopped = false;
    /**
     * Message lookup keyed by server id or, before the server answers a send, by the local id as a
     * string; used to drop repeated deliveries and to find a recall's target.
     */
    public HashMap<String, Chat> chatById;
    /**
     * Messages waiting to be handed to the view; dispatchPending passes this same list to
     * onNewChats without emptying it, and clearPending empties it.
     */
    public List<Chat> pendingChats;
    /**
     * Counted by getTotalCount after chatList and pendingChats when a new row's position is
     * computed.
     */
    public List<Chat> sentChats;
    /**
     * Time in ms of the last hand-over or gate change, shared by the timer task and flushIfDue.
     */
    public long lastFlushTime = 0;
    /**
     * Gate for flushIfDue: closed right after a hand-over, reopened once more than 1500 ms have
     * passed since lastFlushTime.
     */
    public boolean flushEnabled;
    /**
     * Guards chatById and pendingChats against socket batches and send callbacks running on
     * different threads. The timer task, flushIfDue and dispatchPending also take this lock.
     */
    public ReentrantLock chatLock = new ReentrantLock();
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            if (msg.what == 1002) {
                if (view == null) return;
                view.showTopMessage(topChat);
            }
        }
    };


    public Timer timer;
    /**
     * Runs on the Timer's own background thread, so onNewChats can be called off the main thread.
     * It hands pending messages over whenever 350 ms have passed since lastFlushTime, whether
     * flushEnabled is set or not; each such run also moves lastFlushTime forward, which pushes
     * back flushIfDue's 1500 ms reopen.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            chatLock.lock();
            double now = System.currentTimeMillis();
            if (now - lastFlushTime >= 350) {
                lastFlushTime = System.currentTimeMillis();
                dispatchPending();
            }
            chatLock.unlock();
        }
    };

    /**
     * Registers for the socket keys group, group_chats, gift, red, chat, television and lucky_bag,
     * all routed to onBatch, and starts the timer; cancelRequests undoes both.
     */
    public GroupChatPresenter(DialogManager manager) {
        super();
        flushEnabled = true;
        redPacketPositions = new HashMap<>();
        view = manager;
        chatList = new ArrayList<>();
        chatById = new HashMap<>();
        pendingChats = new ArrayList<>();
        sentChats = new ArrayList<>();
        extensionItems = new ArrayList<>();
        messageList = new GroupChatMessageListP();
        mentionPositions = new LinkedHashMap<>();
        groupChatService = ApiFactory.getMediaApi();
        redPacketService = ApiFactory.getUserDataApi();
        new ArrayList<>();
        EventBus2.getDefault().register(GroupChatPresenter.class, "group", false, this);
        EventBus2.getDefault().registerWithOptions(GroupChatPresenter.class, "group_chats", false,false, this);
        EventBus2.getDefault().register(GroupChatPresenter.class, "gift", false, this);
        EventBus2.getDefault().registerWithOptions(GroupChatPresenter.class, "red", false,false, this);
        EventBus2.getDefault().registerWithOptions(GroupChatPresenter.class, "chat", false,false, this);
        EventBus2.getDefault().registerWithOptions(GroupChatPresenter.class, "television", false,false, this);
        EventBus2.getDefault().register(GroupChatPresenter.class, "lucky_bag", false, this);
        // The timer task hands waiting rows to the view that flushIfDue's gate held back.
        timer = new Timer();
        // First run after 350 ms, then one run every 350 ms measured from the previous run.
        timer.schedule(task, 350, 350);
    }

    /**
     * Returns the same lock as getLock.
     */
    public ReentrantLock getChatLock() {
        return chatLock;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets gift and chat batches through again after onPause set stopped.
        stopped = false;

    }


    /**
     * Must run before loads and sends, which read groupChat's id. The read-marker key joins group
     * id, a fixed tag and user id: group 12 and user 7 give "12GroupRedLastChat7". It also
     * rebuilds the extension panel.
     */
    public void setGroupChat(GroupChat groupChat) {
        this.groupChat = groupChat;
        //红点已读：
        redLastChatKey = groupChat.getId() + "GroupRedLastChat" + getCurrentUser().getId();
        lastReadTime = SPManager.getInstance().getLong(redLastChatKey);
        initExtensions();
    }

    /**
     * 初始化扩展工具列表
     */
    public void initExtensions() {
        // Cleared first so repeated setGroupChat calls do not duplicate entries; the add order is
        // the panel order.
        extensionItems.clear();
        extensionItems.add(new ExtensionItem("send_redpacket", R.mipmap.icon_extension_redpacket, R.string.send_redpacket));
        extensionItems.add(new ExtensionItem("camera", R.mipmap.icon_extension_camera, R.string.take_photo));
        extensionItems.add(new ExtensionItem("image", R.mipmap.icon_extension_image, R.string.image));
        extensionItems.add(new ExtensionItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        extensionItems.add(new ExtensionItem("dice", R.mipmap.icon_dice, R.string.dice));
    }

    /**
     * 保存已读的聊天
     */
    public void saveLastReadTime() {
        // Stores the newest shown row's created_at as the read marker, so the next first load
        // counts only later mentions as unread; nothing is stored when the list is empty.
        if (chatList.isEmpty()) return;
        Chat chat = chatList.get(chatList.size() - 1);
        if (chat != null)
            SPManager.getInstance().putLong(redLastChatKey, chat.getCreated_at());
    }


    public void loadLatest() {
        // Nulling group_chats makes messageCallback treat the answer as a first load, which clears
        // chatList and scans for an unread mention.
        messageList.setGroup_chats(null);
        // An empty cursor asks for the latest page.
        groupChatService.fetchGroupMessages(groupChat.getId() + "", "", messageCallback);
    }

    public void loadHistory() {

        view.hideAtOwn();

        // Older pages are requested only while the previous response held messages; an empty page
        // means history is exhausted and just ends the refresh.
        if (messageList.getGroup_chats() != null && messageList.getGroup_chats().size() > 0) {
            if (chatList == null || chatList.isEmpty()) {
                loadLatest();    //如果为空，获取最新的消息
            } else {
                Chat firstChat = chatList.get(0);

                String firstChatId = "";
                if (firstChat != null) {
                    firstChatId = firstChat.getId();
                }

                // The id of the oldest shown row is the cursor; messageCallback prepends the
                // answer.
                groupChatService.fetchGroupMessages(groupChat.getId() + "", firstChatId, messageCallback);
            }

        } else {
            view.requestDataFinish();
        }
    }

    public List<ExtensionItem> getExtensionItems() {
        return extensionItems;
    }

    public int getFirstMentionPosition() {
        // Returns the value of the first inserted entry: with mentions recorded at rows 5 and then
        // 9, it gives 5.
        if (mentionPositions == null || mentionPositions.size() == 0) return -1;

        Map.Entry<String, Integer> map = mentionPositions.entrySet().iterator().next();
        if (map != null) {
            return map.getValue();
        }

        return -1;
    }

    public Map<String, Integer> getMentionMap() {
        return mentionPositions;
    }

    public GroupChat getGroupChat() {
        return groupChat;
    }

    /**
     * Starts a multi-image send with the first item; sendChatToServer and the upload failure path
     * pick the next ones. selects must hold at least one item, as get(0) runs unchecked.
     */
    public void setSelectedMediaList(List<LocalMedia> selects) {
        selectedMedia = selects;
        mediaIndex = 0;
        LocalMedia select = selects.get(mediaIndex);
        String mediaText = getMediaSizeText(select);
        sendImage(select.getRealPath(), mediaText);

    }

    public final String getMediaSizeText(LocalMedia media) {
        String sizeStr = "";
        // Uses the media's own dimensions when both are known, so 1080 and 1920 give "1080X1920";
        // otherwise ImageUtil reads the size from the file.
        if (media.getWidth() != 0 && media.getHeight() != 0) {
            sizeStr = media.getWidth() + "X" + media.getHeight();
        } else {
            sizeStr = ImageUtil.getBitmapSize(media.getRealPath());
        }
        return sizeStr;
    }

    /**
     * Combined size of shown, waiting and sent rows; onBatch uses this minus one as a new
     * message's future row. With 40 rows, 2 pending after the add and 0 sent, the index is 41.
     */
    public int getTotalCount() {
        int count = 0;
        if (chatList != null)
            count += chatList.size();
        if (pendingChats != null)
            count += pendingChats.size();

        if (sentChats != null)
            count += sentChats.size();
        return count;
    }

    /**
     * 检查@或聊天消息的撤回状态
     *
     * @param recall
     */
    public final void applyRecall(Chat recall) {
        // Only recall messages act; the target is found in chatById by action_chat_id, and an
        // unknown target ends the call.
        if (recall == null || !recall.isRecall()) {
            return;
        }
        Chat target = chatById.get(recall.getAction_chat_id());
        if (target == null) {
            return;
        }

        // A recall by the current user turns the row into a tip only when the row carries a local
        // id, meaning it was sent through sendChatMessage; otherwise the recall message takes the
        // target's content.
        if (recall.getSender() != null && getCurrentUser() != null && recall.getSender().getId() == getCurrentUser().getId()) {
            if (target.getLocal_id() > 0) {
                int position = chatList.indexOf(target);
                try {
                    // The recall's content JSON is reduced to its inner text before applyRecallTip
                    // wraps it with the target's old content; an exception in this block is
                    // swallowed, so onChatListChanged below still runs.
                    recall.setContent(recall.getContentObject().getContent());
                    applyRecallTip(target, recall);
                    if (position > 0) {
                        if (view != null)
                            view.notifyItemChanged(position);
                    }
                } catch (Exception e) {

                }
            } else {
                recall.setContent(target.getContent());
            }
        } else {
            try {
                recall.setContent(recall.getContentObject().getContent());
                applyRecallTip(target, recall);
                int position = chatList.indexOf(target);
                if (position > 0) {
                    if (view != null)
                        view.notifyItemChanged(position);
                }
            } catch (Exception e) {

            }
        }
        // Runs for every recall whose target was found, whichever branch above ran.
        if (view != null)
            view.onChatListChanged(true);


        // A recalled mention of the current user leaves the mention map; once the map is empty the
        // @ badge is hidden.
        if (target.isTextMention() && mentionPositions.size() > 0) {
            if (target.isAtOwn(getCurrentUser().getId())) {
                mentionPositions.remove(recall.getId());
                if (mentionPositions.size() <= 0) {
                    if (view != null) view.hideAtOwn();
                }
            }
        }
    }

    /**
     * Rewrites target in place into a tip: the content becomes a Recall JSON holding the tip text
     * and the old content, and the type becomes tip/normal. With no recall message a fixed local
     * tip text and the action recall are used.
     */
    public final void applyRecallTip(Chat target, Chat recall) {
        if (recall == null) {
            target.setContent(JSON.toJSONString(new Recall("您撤回了一条消息", target.getContent(), 1)));
            target.setAction("recall");
        } else {
            target.setContent(JSON.toJSONString(new Recall(recall.getContent(), target.getContent(), 1)));
            target.setAction(recall.getAction());
        }

        target.setContent_type("tip/normal");
    }

    public void onMenuAction(String action, Chat chat) {
        // recall goes through the server; copy, delete and report act locally.
        if (action.equals("recall")) {
            recallChat(chat);
        } else if (TextUtils.equals(action, "copy")) {
            if (chat.isText()) {
                // Plain texts are copied as they are; mention texts carry HTML markup, which
                // stripHtml removes before copying.
                if (!chat.isTextMention() && TextUtils.isEmpty(chat.getMention_ids()))
                    NameplateLoader.copyToClipboard(chat.getContentObject().getContent());
                else NameplateLoader.copyToClipboard(stripHtml(chat.getContentObject().getContent()));
            }
            if (view != null)
                view.showToast(R.string.copy_success);
        } else if (TextUtils.equals(action, "delete")) {
            // Removes the row, then its id keys and mention entry through removeChat.
            chatList.remove(chat);
            removeChat(chat);
        } else if (TextUtils.equals(action, "report")) {
            reportChat(chat);
        }
    }

    /**
     * 撤回消息
     */
    public void recallChat(final Chat chat) {
        if (chat != null && groupChat != null) {
            // On success the server's recall message supplies the tip text and the row is
            // rewritten through applyRecallTip; otherwise its error reason is toasted.
            groupChatService.recallChat("" + groupChat.getId(), chat.getId(), new RequestDataCallback<Chat>() {
                @Override
                public void dataCallback(Chat result) {
                    if (view != null)
                        view.requestDataFinish();
                    if (checkCallbackData(result, false)) {
                        if (result.getError() == 0) {
                            result.setContent(result.getContentObject().getContent());
                            applyRecallTip(chat, result);
                            if (view != null)
                                view.dataChanged(!chatList.isEmpty(), false);
                        } else {
                            showToastText(result.getError_reason());
                        }
                    }
                }
            });
        }
    }

    public final String stripHtml(String content) {
        // Removes every tag and trims: "<b>@Tom</b> hi " becomes "@Tom hi". The pattern is
        // compiled on every call.
        Pattern REMOVE_TAGS = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m = REMOVE_TAGS.matcher(content);
        return m.replaceAll("").trim();
    }

    public void refreshValnoToDetail(ValnoTo bag) {
        // Fetches the bag's current state and shows its detail on success; the error_reason toast
        // runs whenever checkCallbackData accepts the result, success or not.
        ApiFactory.getAppConfigApi().fetchValnoTo(bag.getId(), new RequestDataCallback<ValnoTo>() {
            @Override
            public void dataCallback(ValnoTo valnoTo) {
                if (checkCallbackData(valnoTo, true)) {
                    if (valnoTo.isErrorNone()) {
                        showValnoTo(valnoTo);
                    }
                    showToastText(valnoTo.getError_reason());
                }
            }
        });
    }

    public void refreshValnoTo(int position) {
        // position is captured when the request starts and reused in the callback to update that
        // row; getChat gives null for an index out of range.
        ValnoTo valnoTo = getChat(position).getLuckBag();
        if (valnoTo == null) return;
        ApiFactory.getAppConfigApi().fetchValnoTo(valnoTo.getId(), new RequestDataCallback<ValnoTo>() {
            @Override
            public void dataCallback(ValnoTo valnoTo) {
                if (checkCallbackData(valnoTo, true)) {
                    if (valnoTo.isErrorNone()) {
                        updateValnoTo(valnoTo, position);
                        showValnoTo(valnoTo);
                    }
                    showToastText(valnoTo.getError_reason());
                }
            }
        });
    }

    /**
     * Serves both first loads and older pages; which one it is depends on whether
     * messageList.getGroup_chats() was null before this answer.
     */
    public RequestDataCallback<GroupChatMessageListP> messageCallback = new RequestDataCallback<GroupChatMessageListP>() {
        @Override
        public void dataCallback(GroupChatMessageListP messageListP) {//获取消息回调
            if (view != null)
                view.requestDataFinish();
            if (!checkCallbackData(messageListP, true)) {
                return;
            }

            if (messageListP.getError() == 0) {
                boolean isFirst = false;
                if (messageList.getGroup_chats() == null) {
                    chatList.clear();
                    isFirst = true;
                }
                messageList = messageListP;
                int i = 0;
                if (messageListP.getGroup_chats() != null) {
                    // Each page goes in front, so rows stay in time order with the oldest page at
                    // index 0.
                    chatList.addAll(0, messageListP.getGroup_chats());
                    if (!isFirst) {
                        // Cached row indexes move down by the page size: a mention at row 3
                        // becomes row 23 after 20 older messages arrive.
                        int shift = messageListP.getGroup_chats().size();
                        for (Map.Entry<String, Integer> e : mentionPositions.entrySet())
                            e.setValue(e.getValue() + shift);
                        for (Map.Entry<String, Integer> e : redPacketPositions.entrySet())
                            e.setValue(e.getValue() + shift);
                    }

                    for (Chat chat : messageListP.getGroup_chats()) {
                        // Only on a first load and only while the map is still empty, so at most
                        // the earliest unread mention of the page is recorded; i equals its row
                        // because chatList was just cleared.
                        if (mentionPositions.size() == 0 && isFirst) {
                            if (chat.isTextMention() && chat.getCreated_at() > lastReadTime) {
                                if (chat.isAtOwn(getCurrentUser().getId())) {
                                    mentionPositions.put(chat.getId(), i);
                                }
                            }

                        }
                        i++;
                    }
                    if (mentionPositions.size() > 0 && null != view) {
                        view.showAtOwn();
                    }


                }
                // A first load refreshes the whole list; an older page is announced as an insert
                // of its size at index 0.
                if (isFirst) {
                    if (view != null)
                        view.dataChanged(!chatList.isEmpty(), true);
                } else {
                    if (messageListP.getGroup_chats() != null && view != null)
                        view.notifyItemRangeInserted(0, messageListP.getGroup_chats().size());
                }
            } else {
                showToastText(messageListP.getError_reason());
            }
        }
    };

    /**
     * Reports the sender to the cache layer with scene group, the group id and the ids collected
     * by getReportIds.
     */
    public final void reportChat(Chat chat) {
        String ids = getReportIds(chat);
        HashMap man = new HashMap<>();
        man.put("scene", "group");
        man.put("chat_ids", ids);
        man.put("user_id", "" + chat.getSender().getId());
        man.put("scene_id", "" + groupChat.getId());
        UserForm parms = new UserForm();
        parms.setUserid(chat.getSender().getId());
        parms.setForm(man);
        getCache().reportUser(parms);
    }

    /**
     * 从该消息往前取最多10条有效消息的id，用逗号拼接
     */
    public final String getReportIds(Chat chat) {
        // Walks back from the reported row and collects at most 10 ids of rows that are not tips
        // (recall rows count) and whose status is not -1, oldest first so the reported one ends
        // the string: "a,b,c". A row not in chatList gives index -1 and an empty string.
        int index = chatList.indexOf(chat);
        String ids = "";
        int count = 0;
        for (; index >= 0; index--) {
            Chat item = chatList.get(index);
            if ((item.isRecall() || !item.isTip()) && item.getStatus() != -1) {
                if (++count == 1) {
                    ids = item.getId();
                } else {
                    ids = item.getId() + "," + ids;
                }
                if (count == 10) {
                    break;
                }
            }
        }
        MLog.i("chat_debug", "举报id:" + ids);
        return ids;
    }


    /**
     * 聊天条目点击处理
     *
     * @param itemImage
     * @param position
     */
    public void notifyItemClick(View itemImage, int position) {
        // Click handlers forward to the view and do nothing once view is null.
        if (view == null) return;
        view.onItemClick(position, itemImage);
    }

    public void onUserClicked(User user) {
        if (view == null) return;
        view.onSenderClick(user);
    }

    public void onUserSelected(User user) {
        if (view == null) return;
        view.insertMention(user);
    }

    public void showNoticeDialog(int type, String title, String content) {
        view.showNoticeDialog(type, title, content);
    }

    /**
     * Sets topChat from socket messages: an expired pin or a recall of the pinned message clears
     * it, a set-top message with content replaces it and an empty one clears it; any other message
     * returns before the handler is touched.
     */
    public final void updateTopChat(Chat chat) {

        if (chat.isTopPast()) {
            topChat = null;
        } else if (chat.isRecall() && topChat != null && TextUtils.equals(chat.getAction_chat_id(), topChat.getId())) {
            //撤回
            topChat = null;
        } else if (chat.isSetTop()) {
            //其他置顶
            if (TextUtils.isEmpty(chat.getContent())) {
                topChat = null;
            } else {
                topChat = chat;
            }
        } else {
            return;//非置顶状态
        }
        // Coalesces: while a 1002 message is queued no new one is posted, so several pin changes
        // within 500 ms lead to one showTopMessage with the latest topChat.
        if (handler.hasMessages(1002)) return;
        handler.sendEmptyMessageDelayed(1002, 500);
    }

    @Override
    public void onBatch(String key, List models) {

        // Each key carries its own model type; only group_chats changes the presenter's lists.
        if (TextUtils.equals(key, "group")) {//成员更新
            for (int i = 0; i < models.size(); i++) {
                MemberGroup memberGroup = (MemberGroup) models.get(i);
                if (view != null) view.onMemberGroup(memberGroup);
            }
        } else if (TextUtils.equals(key, "group_chats")) {
            // Messages of other groups are skipped one by one by group id.
            if (groupChat == null) return;

            // Held across the whole batch; addChatIfAbsent and flushIfDue take the same lock
            // again, which works because ReentrantLock is reentrant.
            chatLock.lock();
            for (int i = 0; i < models.size(); i++) {
                Chat chat = (Chat) models.get(i);
                if (chat.getGroup_id() != groupChat.getId()) continue;

                updateTopChat(chat);//置顶和撤回

                // Recalls wait in deferredRecalls while paused; pinned messages (isTop) only
                // update topChat above and never enter the list.
                if (chat.isRecall()) {
                    if (paused) deferredRecalls.add(chat);
                    else applyRecall(chat);
                } else if (!chat.isTop()) {
                    // addChatIfAbsent returns true for an id already mapped, so a repeated
                    // delivery of a known message is not queued twice.
                    if (!addChatIfAbsent(chat)) {
                        pendingChats.add(chat);
                        if (chat.isTextMention() && chat.isAtOwn(getCurrentUser().getId())) {
                            // The index is the row the message will take once the pending rows are
                            // shown; the @ badge appears when this is the only mention.
                            mentionPositions.put(chat.getId(), getTotalCount() - 1);
                            if (mentionPositions.size() == 1 && view != null)
                                view.showAtOwn();
                        }

                        if (chat.isRedPacket()) {
                            redPacketPositions.put(String.valueOf(chat.getRedPacket().getId()), getTotalCount() - 1);
                        }
                    }
                }
            }
            // Tries a hand-over now; when the gate is closed the timer task picks the messages up.
            flushIfDue();
            chatLock.unlock();
            view.scrollToBottom();
        } else if (TextUtils.equals(key, "gift")) {
            // gift and red read only the first model of the batch; a group gift of this group goes
            // to the config store unless the screen is stopped.
            Gift gift = (Gift) models.get(0);
            if (gift.isGroupGift()) {
                if (stopped) return;
                if (groupChat == null) return;
                if (gift.getGroup_id() == groupChat.getId()) {
                    ApiFactory.getConfigStore().addGiftMessage(gift);
                }

            }
        } else if (TextUtils.equals(key, "red")) {
            RedPacket redPacket = (RedPacket) models.get(0);
            if (redPacket.isUserRedPacket() && redPacket.isFromGroup()) {
                ApiFactory.getConfigStore().addRedPacketMessage(redPacket);
            }
        } else if (TextUtils.equals(key, "chat")) {
            // Private chat messages go to the view one by one while not stopped.
            if (stopped) return;
            for (int i = 0; i < models.size(); i++) {
                ChatMsgDM dm = (ChatMsgDM) models.get(i);
                if (view == null) return;
                view.onNewChatMsg(dm);
            }
        } else if (TextUtils.equals(key, "television")) {
            Televisions televisions = (Televisions) models.get(0);
            if (televisions != null) {
                view.showTvNews(televisions);
            }
        } else if (TextUtils.equals(key, "lucky_bag")) {
            // Lucky bags are passed on only when their scene is group and their scene id is this
            // group's id.
            if (groupChat == null) return;
            for (Object object : models) {
                ValnoTo valnoTo = (ValnoTo) object;
                if (TextUtils.equals(valnoTo.getScene(), "group") && valnoTo.getScene_id() == groupChat.getId()) {
                    notifyValnoTo(valnoTo);
                }
            }
        }
    }

    /**
     * 把缓存的待展示消息交给界面
     */
    public final void dispatchPending() {
        // Passes the live pendingChats list without clearing it. The timer task and flushIfDue
        // call this with the lock already held.
        chatLock.lock();
        if (pendingChats.size() > 0) {
            if (view != null)
                view.onNewChats(pendingChats);
        }
        chatLock.unlock();
    }


    public void clearPending() {
        pendingChats.clear();
    }

    /**
     * Returns true when this id was already mapped, false when the message is added now. A new
     * message with a local id is moved from its local key to its server id: local id 123 and
     * server id "abc" leave only "abc".
     */
    public final boolean addChatIfAbsent(Chat chat) {
        if (chat == null) return false;

        chatLock.lock();

        Chat old = chatById.get(chat.getId());
        if (old == null && chat.getLocal_id() > 0) {
            chatById.get(String.valueOf(chat.getLocal_id()));
            chatById.put(chat.getId(), chat);
            chatById.remove(String.valueOf(chat.getLocal_id()));
        }
        if (old == null) {
            chatById.put(chat.getId(), chat);
        }

        chatLock.unlock();
        return old != null;
    }


    public void removeChatAt(int position) {
        // Indexes outside chatList are ignored.
        if (position >= 0 && position < chatList.size()) {
            removeChat(chatList.remove(position));
        }
    }

    public void removeChat(Chat chat) {
        // Removes both lookup keys and the mention entry; the @ badge is hidden whenever no
        // mention is left, even for a null chat.
        if (chat != null) {
            chatById.remove(chat.getId());
            mentionPositions.remove(chat.getId());

            if (chat.getLocal_id() > 0) {
                chatById.remove(String.valueOf(chat.getLocal_id()));
            }
        }

        if (mentionPositions.size() < 1) {
            if (view != null) {
                view.hideAtOwn();
            }
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Tears the session down: socket registrations, the timer (a cancelled java.util.Timer takes
     * no further tasks, so it cannot run again for this presenter), the config store cache and all
     * three lists.
     */
    @Override
    public void cancelRequests() {
        super.cancelRequests();
        EventBus2.getDefault().unregister(GroupChatPresenter.class);
        timer.cancel();

        ApiFactory.getConfigStore().clearCache();
        chatList.clear();
        pendingChats.clear();
        sentChats.clear();

    }

    /**
     * Marks the screen stopped so gift and chat batches are dropped until onResume, and clears the
     * config store cache.
     */
    @Override
    public void onPause() {
        notifyChatUpdate("text");
        stopped = true;
        ApiFactory.getConfigStore().clearCache();
        super.onPause();
    }

    public void notifyChatUpdate(String text) {
        notifyChatPending(0, text);
    }

    /**
     * 更新红包状态
     *
     * @param redPacket
     */
    public void updateRedPacketById(RedPacket redPacket) {
        // Uses the index cached by onBatch when there is one; otherwise scans chatList and updates
        // the first row whose packet has this id.
        if (!redPacketPositions.containsKey(String.valueOf(redPacket.getId()))) {
            for (int i = 0; i < chatList.size(); i++) {
                Chat chat = chatList.get(i);
                if (chat.isRedPacket()) {
                    RedPacket r = chat.getRedPacket();
                    if (r.getId() == redPacket.getId()) {
                        updateRedPacket(redPacket, i);
                        return;
                    }
                }
            }
        } else {
            // A cached entry is used once and removed. If the row there no longer holds this
            // packet, the entry is dropped and the call repeats, now taking the scan branch.
            int position = redPacketPositions.get(String.valueOf(redPacket.getId()));
            Chat chat = getChat(position);
            RedPacket r = chat == null ? null : chat.getRedPacket();
            if (r != null && r.getId() == redPacket.getId()) {
                updateRedPacket(redPacket, position);
                redPacketPositions.remove(String.valueOf(redPacket.getId()));
            } else {
                redPacketPositions.remove(String.valueOf(redPacket.getId()));
                updateRedPacketById(redPacket);
            }
        }

    }

    /**
     * 更新红包数据
     */
    public void updateRedPacket(RedPacket redPacket, int pos) {
        // Skips when the status did not change. The fields are copied into the row's RedPacket and
        // the object is reserialized into the chat content so the row's JSON matches it.
        Chat chat = getChat(pos);
        RedPacket r = chat.getRedPacket();
        if (r.getStatus() == redPacket.getStatus()) return;
        r.setStatus(redPacket.getStatus());
        r.setStatus_text(redPacket.getStatus_text());
        r.setDescription(redPacket.getDescription());
        r.setNow_at(redPacket.getNow_at());
        getChat(pos).setContent(JSON.toJSONString(r));
        if (view != null)
            view.notifyItemChanged(pos);
    }


    /**
     * 获取红包数据
     */
    public void refreshRedPacket(int pos) {

        // The request uses the packet id of the row at pos; the result updates that row and opens
        // the dialog through onRedPacketInfo.
        Chat chat = getChat(pos);
        if (chat == null) return;

        redPacketService.fetchRedPacket(String.valueOf(chat.getRedPacket().getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket result) {
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone() && view != null) {
                        updateRedPacket(result, pos);
                        view.onRedPacketInfo(result, pos);
                    } else {
                        showToastText(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 显示幸运袋信息
     */
    public void showValnoTo(ValnoTo bag) {
        if (bag == null) return;
        view.showValnoToDetail(bag);
    }

    /**
     * 更新幸运袋数据
     */
    public void updateValnoTo(ValnoTo valnoTo, int pos) {
        // Same pattern as updateRedPacket for a lucky bag: nothing changes when the status
        // matches, otherwise the fields are copied into the row's bag and its content JSON is
        // rewritten.
        if (valnoTo == null) return;
        Chat chat = getChat(pos);
        if (chat == null) return;
        ValnoTo bag = chat.getLuckBag();
        //状态没变则不做处理
        if (bag.getStatus() == valnoTo.getStatus()) return;
        bag.setTitle(valnoTo.getTitle());
        bag.setType(valnoTo.getType());
        bag.setStatus(valnoTo.getStatus());
        bag.setStatus(valnoTo.getStatus());
        bag.setStatus_text(valnoTo.getStatus_text());
        bag.setDescription(valnoTo.getDescription());
        bag.setClient_url(valnoTo.getClient_url());
        getChat(pos).setContent(JSON.toJSONString(bag));
        view.notifyItemChanged(pos);
    }

    public final void notifyValnoTo(final ValnoTo valnoTo) {
        if (view != null)
            view.onValnoToReceived(valnoTo);
    }

    public void notifyChatPending(int type, String text) {

    }

    @Override
    public void onStatus(int status) {
    }


    /**
     * Stores the user's abilities in this group for findAbility; until the answer arrives
     * findAbility returns null.
     */
    public void fetchAbilities() {
        if (groupChat == null) return;
        ApiFactory.getAccountApi().fetchAbilities(
                groupChat.getId(),
                "group",

                new RequestDataCallback<AbilitiesP>(

                ) {
                    @Override
                    public void dataCallback(AbilitiesP result) {
                        if (checkCallbackData(result, true)) {
                            if (result.isSuccess()) {
                                abilities = result;
                            } else {
                                showToastText(result.getError_reason());

                            }
                        }
                    }


                }
        );

    }

    public final void showToastText(String msg) {
        if (view != null)
            view.showToast(msg);
    }


    /**
     * Fetches the member's profile in this group and shows it in the member dialog.
     */
    public void loadUserInfo(int userId) {
        if (groupChat == null) return;
        groupChatService.fetchGroupUser(String.valueOf(groupChat.getId()), String.valueOf(userId), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess() && view != null) {
                        view.showUserCategoryDialog(result);
                    } else {
                        showToastText(result.getError_reason());
                    }
                }
            }
        });

    }

    /**
     * Removes a member through leaveGroup; the server's reason text is toasted whatever the
     * outcome.
     */
    public void dismissMember(final int userId) {
        if (groupChat == null) return;
        groupChatService.leaveGroup(String.valueOf(groupChat.getId()), String.valueOf(userId), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    showToastText(result.getError_reason());
                }
            }
        });
    }

    /**
     * Mutes a member; on success the diamond balance the server returns is stored.
     */
    public void muteMember(final int userId) {
        if (groupChat == null) return;
        groupChatService.fetchForbidden(String.valueOf(groupChat.getId()), String.valueOf(userId), new RequestDataCallback<Forbidden>() {
            @Override
            public void dataCallback(Forbidden result) {
                if (checkCallbackData(result, true)) {
                    showToastText(result.getError_reason());
                    if (result.isSuccess()) {
                        setDiamondAmount(result.getDiamond());
                    }
                }
            }
        });

    }

    public void unmuteMember(final int userId) {
        if (groupChat == null) return;
        groupChatService.fetchForbiddenList(String.valueOf(groupChat.getId()), String.valueOf(userId), new RequestDataCallback<Forbidden>() {
            @Override
            public void dataCallback(Forbidden result) {
                if (checkCallbackData(result, true)) {
                    showToastText(result.getError_reason());
                    // Runs only when checkCallbackData accepts the result.
                    if (result.isSuccess()) {
                        setDiamondAmount(result.getDiamond());
                    }
                }
            }
        });
    }

    /**
     * Linear search by type; the first match wins.
     */
    public GroupAbilitie findAbility(String type) {
        if (abilities == null) return null;
        List<GroupAbilitie> abilities = this.abilities.getGroups();
        if (abilities != null) {
            for (GroupAbilitie ability : abilities) {
                if (TextUtils.equals(type, ability.getType())) {
                    return ability;
                }
            }
        }
        return null;
    }


    /**
     * 先上传图片或语音文件，成功后再发送
     */
    public void uploadAndSend(final Chat pendingChat) {
        // sendChatMessage stored the local file path in big_url or audio_url; a message with no
        // path is not sent at all.
        String path = null;
        if (pendingChat.isImage()) {
            path = pendingChat.getImage().getBig_url();
        } else if (pendingChat.isAudio()) {
            path = pendingChat.getAudio().getAudio_url();
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }
        ApiFactory.getAuthApi().uploadFile(path, "chat", new DownloadCallback() {
            @Override
            public void weexCallback(String s, JSONObject downloadResult) {
                // An empty url means the upload failed: the row is marked -1 and, on the main
                // thread, a toast shows and the next selected image starts, so one failure does
                // not stop a multi-image send.
                if (TextUtils.isEmpty(s)) {
                    MLog.i("chat_debug", "阿里云上传失败");
                    pendingChat.setStatus(-1);
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            showToastText("上传失败");
                            if (pendingChat.isImage()) {
                                if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                                    mediaIndex++;
                                    sendImage(selectedMedia.get(mediaIndex).getRealPath(), getMediaSizeText(selectedMedia.get(mediaIndex)));
                                } else {
                                    selectedMedia = null;
                                    mediaIndex = 0;
                                }
                            }
                        }
                    });

                } else {
                    MLog.i("chat_debug", "阿里云文件1：" + s);

                    // The uploaded url goes into the media object and the content is reserialized
                    // before sending, so resendChat sees file_oss_url and skips a second upload.
                    if (pendingChat.isImage()) {
                        Image image = pendingChat.getImage();
                        image.setFile_oss_url(s);
                        pendingChat.setContent(JSON.toJSONString(image));
                    } else if (pendingChat.isAudio()) {
                        Audio audio = pendingChat.getAudio();
                        audio.setFile_oss_url(s);
                        pendingChat.setContent(JSON.toJSONString(audio));

                    }

                    sendChatToServer(pendingChat);
                }

            }
        }, null);


    }


    public List<Chat> getSentChats() {
        return sentChats;
    }

    public List<Chat> getChats() {
        return chatList;
    }

    /**
     * Out-of-range positions are logged and give null instead of throwing.
     */
    public Chat getChat(int position) {
        Chat chat;
        try {
            chat = chatList.get(position);
        } catch (Exception e) {
            MLog.e("chat_error", e.getMessage());
            chat = null;
        }
        return chat;
    }

    /**
     * 第一条消息，或与上一条间隔超过5分钟时返回true
     */
    public boolean shouldShowTime(int position) {
        // Position 0 always shows a time. Other rows show it only when more than 300000 ms passed
        // since the previous row: created_at 0 then 300001 shows, 0 then 300000 does not.
        Chat chat = getChat(position);
        boolean show = true;
        if (position != 0) {
            if (chat != null) {
                int previous = position - 1;
                if (getChat(previous) != null && chat.getCreated_at() - getChat(previous).getCreated_at() > 300000L) {
                    return show;
                }
            }
            show = false;
        }
        return show;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // On resume, pending rows are flushed first and the deferred recalls are applied after, so
        // their targets are already shown. deferredRecalls is then cleared.
        if (!paused) {
            flushIfDue();
            for (Chat chat : deferredRecalls) {
                applyRecall(chat);
            }
            deferredRecalls.clear();
        }
    }


    /**
     * Adds under the lock, releases it, then lets flushIfDue decide whether to hand over now.
     */
    public final void addToPending(Chat chat) {
        chatLock.lock();
        pendingChats.add(chat);
        chatLock.unlock();
        flushIfDue();

    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * The gate check runs on the disk IO executor, so a hand-over started here calls the view from
     * that thread.
     */
    public void setFlushEnabled(boolean flushEnabled) {
        this.flushEnabled = flushEnabled;
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                flushIfDue();
            }
        });

    }

    /**
     * Two-state gate. Open, with messages waiting and at least 500 ms since lastFlushTime: hand
     * over and close. Closed and more than 1500 ms since lastFlushTime: reopen without handing
     * over. Ignoring timer runs, a hand-over at 1000 closes it, a call at 1400 does nothing, a
     * call at 2600 reopens it and a call from 3100 on hands over again.
     */
    public final void flushIfDue() {

        chatLock.lock();
        double now = System.currentTimeMillis();
        if (flushEnabled && pendingChats.size() > 0 && now - lastFlushTime >= 500) {
            lastFlushTime = System.currentTimeMillis();
            flushEnabled = false;
            dispatchPending();
        } else if (!flushEnabled && now - lastFlushTime > 1500) {
            flushEnabled = true;
            lastFlushTime = System.currentTimeMillis();
        }
        chatLock.unlock();
    }

    public void fetchGroupInfo() {
        if (groupChat == null) return;
        // Only clears the group's cached data in the API layer.
        groupChatService.clearGroupCache(String.valueOf(groupChat.getId()));
    }

    public void fetchGroupChat(String group_id, String chat_id) {
        // Stores the fetched group in the cache layer; errors are toasted.
        groupChatService.fetchGroupChat(group_id, chat_id, new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        getCache().setGroupChat(result);

                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * sendText, sendImage, sendAudio, sendTyped and the emoticon and mention variants all end in
     * sendChatMessage, filling unused arguments with empty strings or 0.
     */
    public void sendText(String text, int el_top) {
        sendMessageInternal("text/normal", text, "", 0, "", el_top);
    }


    public void sendImage(String imagePath, String size) {
        sendMessageInternal("image/normal", "", imagePath, 0, size, 0);

    }

    public void sendAudio(String audioPath, long duration) {
        sendMessageInternal("audio/normal", "", audioPath, duration, "", 0);

    }

    public void sendEmoticonImage(EmoticonImage emoticon) {

        // An emoticon is sent as an image sized width X height that carries its id and keyword;
        // with an id set, sendChatMessage skips the upload.
        sendWithExtra("image/normal", emoticon.getContent(), emoticon.getFile_url(), 0, emoticon.getWidth() + "X" + emoticon.getHeight(), 0, emoticon.getId(), emoticon.getEmoticon_keyword());
    }

    public void sendTyped(String type) {
        sendMessageInternal(type, "", "", 0, "", 0);

    }

    public void sendWarning(String warning) {
        notifyChatPending(1, warning);
    }

    public void sendTextWithMention(String text, int type, String mention_ids) {
        sendMentionMessage("text/normal", text, "", 0, "", type, mention_ids);
    }


    public void sendMentionMessage(String content_type, String content, String url, long seconds, String size, int el_top, String mention_ids) {
        sendChatMessage(content_type, content, url, seconds, size, el_top, mention_ids, "", "");
    }

    public void sendWithExtra(String content_type, String content, String url, long seconds, String size, int el_top, String emoticon_id, String emoticon_keyword) {
        sendChatMessage(content_type, content, url, seconds, size, el_top, "", emoticon_id, emoticon_keyword);
    }

    public void sendMessageInternal(String content_type, String content, String url, long seconds, String size, int el_top) {
        sendChatMessage(content_type, content, url, seconds, size, el_top, "", "", "");
    }

    /**
     * Builds the local message, registers it, shows it and sends it; el_top 1 marks a pinned
     * message.
     */
    public void sendChatMessage(String content_type, String content, String url, long seconds, String size, int el_top, String mention_ids, String emoticon_id, String emoticon_keyword) {
        Chat chat = new Chat();
        chat.setTop(el_top);
        chat.setContent_type(content_type);


        // A non-empty mention_ids turns the message into a mention.
        if (!TextUtils.isEmpty(mention_ids)) chat.setAction("mention");
        chat.setMention_ids(mention_ids);
        if (chat.isText() || chat.isTextMention()) {
            Content content_obj = new Content();
            content_obj.setContent(content);
            chat.setContent(JSON.toJSONString(content_obj));
        } else if (chat.isImage()) {
            Image image = new Image();
            image.setBig_url(url);
            image.setPreview_url(url);
            image.setLocal_url(url);
            image.setSize(size);
            if (!TextUtils.isEmpty(emoticon_id)) {
                image.setFile_oss_url(url);
                image.setContent(content);
            }
            image.setEmoticon_keyWord(emoticon_keyword);
            image.setEmoticonId(emoticon_id);
            chat.setContent(JSON.toJSONString(image));
        } else if (chat.isAudio()) {
            Audio audio = new Audio();
            audio.setAudio_url(url);
            // Durations are read as milliseconds and cut down to whole seconds, with 1 as the
            // floor: 4500 gives 4, 800 and 1000 give 1.
            if (seconds > 1000) {
                seconds = seconds / 1000;
            } else {
                seconds = 1;
            }
            audio.setDuration(seconds);
            chat.setContent(JSON.toJSONString(audio));
        }
        // Game messages carry a fixed label as content; the server's answer supplies the real
        // content and result.
        if (chat.isGameFinger()) {
            Game game = new Game();
            game.setContent("猜拳");
            chat.setContent(JSON.toJSONString(game));
        } else if (chat.isGameDice()) {
            Game game = new Game();
            game.setContent("骰子");
            chat.setContent(JSON.toJSONString(game));
        }
        chat.setCreated_at(System.currentTimeMillis());
        chat.setSender(getCurrentUser());
        chat.setGroup_id(groupChat.getId());

        if (chat.getCreated_at() == 0) {
            chat.setCreated_at(System.currentTimeMillis());
        }
        // The send time in ms is the temporary id: chatById keys the message by it until
        // sendChatToServer re-keys it to the server id.
        chat.setLocal_id(System.currentTimeMillis());
        chatById.put(String.valueOf(chat.getLocal_id()), chat);

        // Games and pinned messages are not queued now; sendChatToServer queues them after the
        // server answers, with a game's result filled in.
        if (!chat.isGameDice() && !chat.isGameFinger() && el_top != 1) {
            addToPending(chat);
        }

        view.onChatSent(chat);

        if (chat.isGameDice() || chat.isGameFinger()) {

        }


        // A progress dialog covers a game until the answer; sendChatToServer hides it.
        if (chat.isGameDice() || chat.isGameFinger()) {
            view.showProgress(R.string.loading, false, true);
        }

        // Images and audio are uploaded first unless they are emoticons; everything else is sent
        // directly.
        if ((chat.isImage() || chat.isAudio())) {
            if (TextUtils.isEmpty(emoticon_id)) {
                uploadAndSend(chat);
            } else {
                //如果是自定义表情不需要上传
                sendChatToServer(chat);
            }
        } else {
            sendChatToServer(chat);
        }
    }

    /**
     * 重发此消息
     *
     * @param pos
     */
    public void resendChat(final int pos) {
        // Resets the row to status 0 and repeats the step that failed: the upload when no
        // file_oss_url is stored yet, otherwise only the send.
        final Chat chat = getChat(pos);
        if (chat == null) return;
        chat.setStatus(0);
        if (view != null)
            view.notifyItemChanged(pos);
        MLog.d("chat_debug", "重发消息");
        if ((chat.isAudio() && TextUtils.isEmpty(chat.getAudio().getFile_oss_url()))
                || (chat.isImage() && TextUtils.isEmpty(chat.getImage().getFile_oss_url()))) {
            uploadAndSend(chat);
        } else {
            sendChatToServer(chat);
        }
    }

    public final void sendChatToServer(final Chat pending_chat) {
        // The answer is merged into the same local Chat object, so the row already shown updates
        // in place.
        groupChatService.sendChat(pending_chat, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat result) {

                checkCallbackData(result, true);

                // On success the row takes status 1 and the server's time, sender, id and tag;
                // media urls are replaced by the server's, and a game takes the server's content
                // and result.
                if (result != null && result.getError() == 0) {
                    pending_chat.setStatus(1);
                    long old_time = pending_chat.getCreated_at();
                    pending_chat.setCreated_at(result.getCreated_at());
                    pending_chat.setSender(result.getSender());
                    pending_chat.setId(result.getId());
                    pending_chat.setTag(result.getTag());
                    if (pending_chat.isAudio()) {
                        Audio audio = pending_chat.getAudio();
                        audio.setAudio_url(result.getAudio().getAudio_url());
                        pending_chat.setContent(JSON.toJSONString(audio));
                    } else if (pending_chat.isImage()) {


                        Image image = pending_chat.getImage();
                        Image returnImage = result.getImage();
                        image.setPreview_url(returnImage.getPreview_url());
                        image.setBig_url(returnImage.getBig_url());
                        pending_chat.setContent(JSON.toJSONString(image));
                    } else if (pending_chat.isGameFinger() || pending_chat.isGameDice()) {

                        Game game = pending_chat.getGame();
                        Game returnGame = result.getGame();
                        game.setContent(returnGame.getContent());
                        game.setResult(returnGame.getResult());
                        pending_chat.setContent(JSON.toJSONString(game));

                        addToPending(pending_chat);
                    }


                    // Pinned messages enter the list only now.
                    if (pending_chat.getTop() == 1) {
                        addToPending(pending_chat);
                    }

                    // Moves the chatById key from the local id to the new server id, so a later
                    // socket delivery of this id counts as already known.
                    addChatIfAbsent(pending_chat);

                    if (view != null) {
                        // Runs for every successful send, pinned or not, with the server's
                        // message.
                        view.onTopChatSent(result);
                    }

                } else {
                    // Failure marks the row -1, which getReportIds skips; the reason is toasted
                    // only for error code -1.
                    pending_chat.setStatus(-1);
                    pending_chat.setCreated_at(pending_chat.getCreated_at());
                    if (result != null && result.getError_code() == -1) {
                        showToastText(result.getError_reason());
                    }

                    if (view != null)
                        view.onSendFailed();
                }

                // The row is refreshed whichever way the send went.
                int pos = chatList.indexOf(pending_chat);
                if (pos > 0) {
                    if (view != null)
                        view.notifyItemChanged(pos);
                }

                if (pending_chat.isGameDice() || pending_chat.isGameFinger()) {
                    if (view != null)
                        view.hideProgress();
                }
                // Each image send, successful or not, starts the next selected image, so a
                // multi-select goes out one image at a time; after the last one the selection is
                // reset.
                if (pending_chat.isImage()) {
                    if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                        String path;
                        mediaIndex++;
                        path = selectedMedia.get(mediaIndex).getRealPath();
                        sendImage(path, getMediaSizeText(selectedMedia.get(mediaIndex)));
                    } else {
                        selectedMedia = null;
                        mediaIndex = 0;
                    }
                }

            }
        });
    }

    // ---- names the group chat page (osb.yzxo.pnckmh.chat.GroupChatWidget) calls ----

    /** The input kind ("text", "audio", "image") the user is composing; null when idle. */
    public String inputStatus;

    /** Messages received but not yet handed to the list (guarded by {@link #getLock()}). */
    public List<Chat> getPendingChats() {
        return pendingChats;
    }

    /**
     * Same lock object as getChatLock.
     */
    public ReentrantLock getLock() {
        return chatLock;
    }

    /** Lets (true) or stops (false) the periodic hand-over of pending messages to the list. */
    public void setAutoRefresh(boolean autoRefresh) {
        // Also runs a gate check at once on the disk IO executor.
        setFlushEnabled(autoRefresh);
    }

    /** Called after the page put messages into the pending list: hands them over when due. */
    public void onChatsAdded() {
        flushIfDue();
    }

    /** A pending message dropped because the list grew too long: forgets its ids. */
    public void onChatDropped(Chat chat) {
        // Drops the message's id keys and mention entry, so a later delivery of the same id is
        // accepted again.
        removeChat(chat);
    }

    /** Remembers what the user is composing (the group chat shows no typing state to others). */
    public void sendInputStatus(String type) {
        inputStatus = type;
    }

    /** The user stopped composing {@code type}. */
    public void cancelInputStatus(String type) {
        // Clears only when the kind matches, so cancelling "audio" while "image" is stored keeps
        // "image".
        if (TextUtils.equals(inputStatus, type)) {
            inputStatus = null;
        }
    }

    public PageNavigator getNavigator() {
        return getAppController();
    }

    /** The earliest unread message that mentions the user, or -1. */
    public int getMentionPosition() {
        return getFirstMentionPosition();
    }

    public Map<String, Integer> getMentionPositions() {
        return mentionPositions;
    }

    /** The mentions were seen: the newest shown message becomes the last read one. */
    public void markMentionRead() {
        // Uses the newest shown row, not the mentioned row, as the read marker.
        saveLastReadTime();
    }

    public GroupAbilitie getAbility(String type) {
        return findAbility(type);
    }

    /** The "more" panel of the input bar (red packet, camera, image, finger game, dice). */
    public List<ExtensionItem> getMoreMenus() {
        return getExtensionItems();
    }

    /** Loads what the opened group needs: the user's abilities in it and its latest messages. */
    public void fetchGroupData() {
        fetchAbilities();
        loadLatest();
    }

    public void forbidUser(int userId) {
        muteMember(userId);
    }

    public void cancelForbidUser(int userId) {
        unmuteMember(userId);
    }

    public void kickOut(int userId) {
        dismissMember(userId);
    }

    /** "@" a member from his card: inserts the mention into the input. */
    public void mentionUser(User user) {
        onUserSelected(user);
    }

    public void sendEmoticon(EmoticonImage emoticon) {
        if (emoticon != null) {
            sendEmoticonImage(emoticon);
        }
    }

    /**
     * Sends a text holding mentions: {@code mentionIds} is the raw mention text of the input (the
     * mentioned user ids), {@code elTop} the pin-to-top flag of the input.
     */
    public void sendMentionText(String content, int elTop, String mentionIds) {
        sendTextWithMention(content, elTop, mentionIds);
    }

    /** Plays a chat game ("game/finger", "game/dice"): sent as a message of that content type. */
    public void playGame(String contentType) {
        sendTyped(contentType);
    }

    /** A tapped lucky bag that can still be robbed: fetches its state and shows it. */
    public void robValnoTo(int position) {
        refreshValnoTo(position);
    }

    /** A lucky bag tag of the page tapped: fetches its detail and shows it. */
    public void openValnoTo(ValnoTo bag) {
        if (bag != null) {
            refreshValnoToDetail(bag);
        }
    }

    /** A red packet row tapped while it can still be grabbed: fetches its state for the dialog. */
    public void grabRedPacket(int position) {
        refreshRedPacket(position);
    }

    /** The red packet dialog's "open": receives the packet and updates its row. */
    public void openRedPacket(RedPacket packet, final int position) {
        // Receives the packet on the server; on success the row at position is updated and the
        // returned client url, if any, is opened.
        if (packet == null) return;
        ApiFactory.getAuthApi().receiveRedPacket(String.valueOf(packet.getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket result) {
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        updateRedPacket(result, position);
                        if (!TextUtils.isEmpty(result.getClient_url())) {
                            openUrl(result.getClient_url());
                        }
                    } else {
                        showToastText(result.getError_reason());
                    }
                }
            }
        });
    }

    /** The pinned message's tip tapped: shows that message as the pinned one. */
    public void handleTopMessage(String topChatId, Chat chat) {
        // Shows the given message at once, without updateTopChat's 500 ms delay.
        if (chat == null) return;
        topChat = chat;
        handler.sendEmptyMessage(1002);
    }

    /**
     * Leaves this group for the live room of the television news (room {@code roomId}, hosted by
     * {@code anchorId}): the navigator enters the room of that anchor.
     */
    public void switchRoom(String roomId, String anchorId) {
        // A non-numeric anchorId returns without navigating. The Room holds only the anchor's user
        // id and reaches the navigator inside a one-element list.
        if (TextUtils.isEmpty(roomId)) return;
        com.app.model.protocol.bean.Room room = new com.app.model.protocol.bean.Room();
        try {
            room.setUser_id(Integer.parseInt(anchorId));
        } catch (NumberFormatException e) {
            return;
        }
        com.app.model.protocol.LiveRoomP liveRoom = new com.app.model.protocol.LiveRoomP();
        List<com.app.model.protocol.bean.Room> rooms = new ArrayList<>();
        rooms.add(room);
        liveRoom.setRooms(rooms);
        getAppController().enterLiveRoom(liveRoom);
    }

    /** Whether member-enter tips are hidden in this group (no such setting in GroupChat: shown). */
    public boolean isHideEnterTip() {
        return false;
    }

    public void destroy() {
        // Drops any queued 1002 message so the handler does not touch the view after teardown,
        // then cancels requests, socket registrations and the timer.
        handler.removeCallbacksAndMessages(null);
        cancelRequests();
    }
}
