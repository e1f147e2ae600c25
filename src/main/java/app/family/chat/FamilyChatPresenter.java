package app.family.chat;

import app.websocket.EventBus2;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.api.FamilyChatApi;
import app.api.GroupChatApi;
import app.api.RedPacketApi;
import app.api.ServerApi;
import app.api.LantaRenApi;

import app.base.view.BaseView;

import app.chatinput2.model.ExtensionItem;

import galronor.GalroNorPresenter;

import clipboard.ClipboardUtil;

import app.threadpool.AppExecutors;

import callback.DownloadCallback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.family.chat.R;

import com.app.calldialog.dialog.VideoChatDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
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
import com.app.model.protocol.bean.LantaRen;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.luck.picture.lib.entity.LocalMedia;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for a family group chat screen. It subscribes to the push channels family,
 * family_chats, gift, red, chat, television, airdrop and lucky_bag, plus voice_room via
 * registerLantaRenEvents. It buffers incoming chats and pushes them to the view in throttled
 * batches.
 */
public class FamilyChatPresenter extends GalroNorPresenter {
    // 当前家族id
    public static int currentFamilyId = 0;
    /**
     * The screen this presenter drives, returned by getView. Most methods check it for null before
     * calling it, because server answers and pushes reach these callbacks asynchronously.
     */
    public GalroNorView view;
    /**
     * Chats loaded from the server, oldest at index 0: each page answer is inserted at the front,
     * and loadMoreChats uses the id at index 0 as the cursor for older chats. Positions passed in
     * from the view index into this list.
     */
    public List<Chat> chatList = new ArrayList<>();
    /**
     * Chats waiting for the next flush. onBatch and appendChat add to it under chatLock, and
     * notifyChatsAdded passes this list object itself to the view. Only clearPendingChats and
     * cancelRequests empty it.
     */
    public List<Chat> pendingChats = new ArrayList<>();
    /**
     * Recall pushes that arrive while isPaused is true. setPaused(false) replays them in arrival
     * order and then clears the list.
     */
    public List<Chat> pendingRecallChats = new ArrayList<>();
    /**
     * Counted by getTotalChatCount, which makes it part of the index given to new mentions;
     * exposed through getCachedChats and emptied by cancelRequests.
     */
    public List<Chat> cachedChats = new ArrayList<>();
    /**
     * Known chats keyed by server id, or by the local id as text for a chat this client sent that
     * has no server id yet. cacheChatIfAbsent uses it to skip duplicate pushes and to move a sent
     * chat to its server key, and handleRecallChat finds recalled chats through it.
     */
    public HashMap<String, Chat> chatById = new HashMap<>();
    /**
     * Items for the input's extension menu, filled by initExtensionItems from the constructor.
     */
    public List<ExtensionItem> extensionItems = new ArrayList<>();
    /**
     * The last history page answer. refreshChatList nulls its family_chats list, and
     * chatListCallback reads that null as "the next answer is a first page"; loadMoreChats asks
     * for older chats only while this list is non-empty.
     */
    public GroupChatMessageListP chatListResponse = new GroupChatMessageListP();
    /**
     * Chat id to list position for chats that mention the current user. The LinkedHashMap keeps
     * insertion order, which getFirstMentionPosition relies on.
     */
    public LinkedHashMap<String, Integer> mentionPositions = new LinkedHashMap<>();
    public GroupChatApi groupChatService;
    public FamilyChatApi familyService;
    /**
     * Typed RedPacketApi; openRedPacket fetches packet state through it.
     */
    public RedPacketApi lantaRenService;

    /**
     * The bound family id as text, set by bindFamily. Many calls parse it with Integer.parseInt,
     * which throws NumberFormatException while it is still null, so bindFamily has to come first.
     */
    public String familyIdText;
    public List<Banner> banners;
    /**
     * The bound family, set by bindFamily through saveFamilyInfo. The report thread, reportChat,
     * deleteChatList, getFamilyChatListDM and the voice_room push all read it.
     */
    public Family family;

    /**
     * Voice room API. The mic, blacklist and room setting calls send getRoomId() through it.
     */
    public LantaRenApi familyChatService;
    public ServerApi airdropService;
    /**
     * Preference key built in saveFamilyInfo from the family id, a fixed text and the user id; for
     * example, family 12 and user 34 give "12FamilyRedLastChat34". saveLastRedChatTime writes
     * under it.
     */
    public String redLastChatKey;
    /**
     * created_at of the newest chat saved by the last saveLastRedChatTime for this family and
     * user, loaded at bind. chatListCallback records only mentions newer than it.
     */
    public long lastRedChatTime;
    /**
     * Set and cleared by updatePinnedChat; uiHandler's message 1003 passes whatever value it holds
     * at that moment to the view.
     */
    public Chat pinnedChat;//置顶聊天记录

    public List<LocalMedia> selectedMedia;
    /**
     * Advanced by sendChat's answer for each image, so a picked set is sent one image after
     * another.
     */
    public int mediaIndex = 0;//选中的图片索引，递归上传
    /**
     * While true, recall pushes are queued in pendingRecallChats instead of being applied.
     */
    public boolean isPaused = false;

    /**
     * Set by onPause and cleared by onResume. While true, gift and chat pushes are ignored.
     */
    public boolean isDetached = false;
    /**
     * Time of the last flush or gate reopening in flushPendingChats, in milliseconds.
     */
    public long lastFlushTime = 0;
    /**
     * Read once in the constructor. When it says live isn't supported, room notice chats are
     * dropped from family_chats pushes.
     */
    public ClientConfigP clientConfig;

    // 用于锁定聊天记录，保证线程安全
    public ReentrantLock chatLock = new ReentrantLock();

    /**
     * Flush gate: a flush closes it, and flushPendingChats or setFlushEnabled opens it again.
     */
    public boolean flushEnabled = true;

    /**
     * Background thread started by startReportThread; stopReportThread interrupts it and clears
     * the field.
     */
    public Thread reportThread;
    /**
     * Seconds counted by the report thread. Reports go out when it is a multiple of the interval.
     */
    public int reportCounter = 0;

    /**
     * The family id as an int, parsed from familyIdText in bindFamily. Pushes are compared against
     * it.
     */
    public int familyId;

    /**
     * Room id last switched to or joined; it keeps switchLantaRen, joinLantaRen and
     * joinLantaRenById from repeating a request for the same room.
     */
    public int lantaRenId = 0;

    /**
     * Set by loadAbilities on success; getAbilityByType returns null until then.
     */
    public AbilitiesP abilities;

    /**
     * Red packet id (as text) to the position its chat is expected to take, recorded as the push
     * arrives; updateRedPacket reads an entry once and removes it.
     */
    public HashMap<String, Integer> redPacketPositions = new HashMap<>();

    public FamilyChatPresenter(GalroNorView view) {
        this.view = view;
        chatList = new ArrayList<>();
        pendingChats = new ArrayList<>();
        cachedChats = new ArrayList<>();
        chatById = new HashMap<>();
        extensionItems = new ArrayList<>();
        chatListResponse = new GroupChatMessageListP();
        mentionPositions = new LinkedHashMap<>();

        groupChatService = ApiFactory.getMediaApi();
        familyService = ApiFactory.getWalletApi();
        lantaRenService = ApiFactory.getUserDataApi();
        familyChatService = ApiFactory.getRoomControlApi();
        airdropService = ApiFactory.getAccountApi();

        // Every subscription is keyed by this class, so the single unsubscribe in cancelRequests
        // drops them all, including voice_room from registerLantaRenEvents. The gift, airdrop and
        // lucky_bag channels use the shorter overload.
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "family", true, true, this);
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "family_chats", true, false, this);
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "gift", false, this);
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "red", false, false, this);
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "chat", false, false, this);
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "television", false, false, this);
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "airdrop", false, this);
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "lucky_bag", false, this);

        initExtensionItems();

        // The config is read once here, and onBatch checks it on every family_chats push.
        clientConfig = (ClientConfigP) ApiProvider.getPrimaryApi().getConfig("auth_version", false);
    }

    //显示用户信息
    public void notifyUserInfo(User user) {
        if (view == null) return;
        view.showUserCard(user);
    }

    public void openUserPage(User user) {
        if (view == null) return;
        view.openUserPage(user);
    }

    // The user menu's actions (mute, manager, kick, blacklist) and the voice room's mic actions.

    /**
     * Shows the answer's reason (done or why not).
     */
    public RequestDataCallback<BaseProtocol> userActionCallback() {
        return new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data, true)) {
                    showError(data.getError_reason());
                }
            }
        };
    }

    /**
     * A tourist applies to join the family; the view hides the apply bar when the server took it.
     */
    public void applyJoin() {
        familyService.applyToJoinFamily(familyIdText, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data, true)) {
                    showError(data.getError_reason());
                    if (data.isSuccess() && view != null) {
                        view.onApplyJoinSuccess();
                    }
                }
            }
        });
    }

    /**
     * A manager closes the family's voice room.
     */
    public void closeLantaRen(int roomId) {
        familyChatService.requestRoomPage(roomId, LantaRenBaseP.class, new RequestDataCallback<LantaRenBaseP>(this) {
            @Override
            public void dataCallback(LantaRenBaseP data) {
                if (checkCallbackData(data, true)) {
                    showError(data.getError_reason());
                }
            }
        });
    }

    public void forbidUser(int userId) {
        // The numeric id comes from familyIdText each call, so this needs a bound family.
        familyService.setMuted(Integer.parseInt(familyIdText), userId, userActionCallback());
    }

    /**
     * The same mute switch turns the user's mute off.
     */
    public void cancelForbidUser(int userId) {
        familyService.setMuted(Integer.parseInt(familyIdText), userId, userActionCallback());
    }

    /**
     * add 1 makes the user an elder (manager), 0 a plain member again.
     */
    public void setElder(int userId, int add) {
        if (add == 1) {
            familyService.promoteUser(familyIdText, String.valueOf(userId), userActionCallback());
        } else {
            // Promotion uses promoteUser with both ids as text; demotion sets member role 0 on the
            // numeric ids.
            familyService.setMemberRole(Integer.parseInt(familyIdText), userId, 0, userActionCallback());
        }
    }

    public void kickOutUser(int userId) {
        familyService.kickMember(Integer.parseInt(familyIdText), userId, userActionCallback());
    }

    /**
     * The mic and blacklist actions from here to removeBlacklist all target getRoomId(), the
     * current voice room, and report through userActionCallback.
     */
    public void inviteMic(int userId) {
        familyChatService.requestRoomOwner(getRoomId(), userId, userActionCallback());
    }

    public void kickMic(int userId) {
        familyChatService.requestRoomKick(getRoomId(), userId, userActionCallback());
    }

    public void openUserMic(int userId) {
        familyChatService.requestRoomSeatAction(getRoomId(), userId, userActionCallback());
    }

    public void closeUserMic(int userId) {
        familyChatService.requestRoomFollow(getRoomId(), userId, userActionCallback());
    }

    public void leaveMic() {
        familyChatService.requestRoomTag(getRoomId(), userActionCallback());
    }

    public void addBlacklist(int userId) {
        familyChatService.requestRoomSpeak(getRoomId(), userId, userActionCallback());
    }

    public void removeBlacklist(int userId) {
        familyChatService.requestRoomMute(getRoomId(), userId, userActionCallback());
    }

    public void showGiftForUser(int userId, String nickname, String avatarUrl) {
        if (view == null) return;
        view.showGiftForUser(userId, nickname, avatarUrl);
    }

    /**
     * With a voice room loaded the card comes from the room's user info; otherwise it comes from
     * the family member info. Both end in view.showUserInfo or an error toast.
     */
    public void loadUser(int userId) {
        if (getLantaRen() != null) {
            loadChatUser(userId);
        } else {
            loadFamilyUser(userId);
        }
    }

    /**
     * Exposes the lock that is taken around pendingChats and chatById, so other code can hold the
     * same lock.
     */
    public ReentrantLock getChatLock() {
        return chatLock;
    }

    /**
     * The answer only goes through checkCallbackData; nothing here binds or shows the returned
     * Family.
     */
    public void loadFamilyInfo() {
        familyService.getFamilyInfo(familyIdText, BaseRuntimeData.getInstance()
        .getUserId()
                , new RequestDataCallback<Family>() {
                    @Override
                    public void dataCallback(Family data) {
                        checkCallbackData(data, true);
                    }
                });
    }

    public void sendEmoticon(String type, String content, String url, long duration
            , String size, int top, String emoticonId, String emoticonKey) {
        // A non-empty emoticonId makes buildAndSendChat treat the url as already uploaded and send
        // at once.
        buildAndSendChat(type, content, url, duration, size, top, "", emoticonId, emoticonKey);
    }

    /**
     * position must index a red packet chat in chatList. On a clean answer the packet in that row
     * is updated in place, and the view gets the result with the same position.
     */
    public void openRedPacket(int position) {
        lantaRenService.fetchRedPacket(String.valueOf(getChatAt(position).getRedPacket().getId())
                , new RequestDataCallback<RedPacket>() {
                    @Override
                    public void dataCallback(RedPacket data) {
                        if (checkCallbackData(data, true)) {
                            if (data.isErrorNone()) {
                                updateRedPacketAt(data, position);
                                if (view != null) {
                                    view.showRedPacketResult(data, position);
                                }
                            } else {
                                showError(data.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Returns the value of the earliest-inserted entry, not the smallest position: mentions added
     * at 40 and then 12 give 40. Returns -1 when there are none.
     */
    public int getFirstMentionPosition() {
        if (mentionPositions == null || mentionPositions.size() == 0) return -1;
        Map.Entry<String, Integer> firstMention = mentionPositions.entrySet().iterator().next();
        if (firstMention != null) {
            return firstMention.getValue();
        }
        return -1;
    }

    public void signIn() {
        // On success this only marks the locally bound family as signed in and shows the answered
        // Family. The reason is toasted for every answer that passes the check.
        familyService.getFamilyInfo(familyIdText, new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family data) {
                if (checkCallbackData(data, true)) {
                    if (data.isSuccess()) {
                        if (family != null) {
                            family.setSign_in(true);
                        }
                        if (view != null) {
                            view.showFamily(data);
                        }
                    }
                    showError(data.getError_reason());
                }
            }
        });
    }

    public void openValnoTo(ValnoTo valnoTo) {
        // Refetches the bag by id and shows its fresh state; unlike openValnoToAt, it updates no
        // chat row.
        ApiFactory.getAppConfigApi().fetchValnoTo(valnoTo.getId(), new RequestDataCallback<ValnoTo>() {
            @Override
            public void dataCallback(ValnoTo bag) {
                if (checkCallbackData(bag, true)) {
                    if (bag.isErrorNone()) {
                        notifyValnoToUpdated(bag);
                    }
                    showError(bag.getError_reason());
                }
            }
        });
    }

    public void setFlushEnabled(boolean enabled) {
        flushEnabled = enabled;
        // Runs a flush pass on the main executor right away. With the gate open and chats pending,
        // that pass hands them over if 600 ms have passed since the last flush.
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                flushPendingChats();
            }
        });
    }

    /**
     * Walks back from the reported chat and takes at most ten chats. It skips tips that aren't
     * recalls and chats with status -1, which the send and upload code set on failure, and joins
     * their ids oldest first; for example, chats a, b, c ending at the reported c give "a,b,c". If
     * the chat isn't in chatList, indexOf gives -1, the loop doesn't run and the result is empty.
     */
    public final String getReportChatIds(Chat chat) {
        int position = chatList.indexOf(chat);
        String reportIds = "";
        int counter = 0;
        for (int i = position; i >= 0; i--) {
            Chat cur = chatList.get(i);
            if (cur.isRecall() || !cur.isTip()) {
                if (cur.getStatus() != -1) {
                    counter++;
                    if (counter == 1) {
                        reportIds = cur.getId();
                    } else {
                        reportIds = cur.getId() + "," + reportIds;
                    }
                    if (counter == 10) {
                        break;
                    }
                }
            }
        }
        MLog.d("ansen", "举报id:" + reportIds);
        return reportIds;
    }

    /**
     * Runs once a second until login ends or the thread is interrupted. With no family or a
     * report_time below 1, it only stops a running thread. Each tick calls reportFamily with the
     * room id while applying for a seat and a voice_room_report_time is set, otherwise with 0,
     * whenever the counter is a multiple of that interval; report_time 30 reports at counter 0,
     * 30, 60. An interrupt breaks the sleep, and the catch then resets the counter.
     */
    public void startReportThread() {
        if (family == null || family.getReport_time() < 1) {
            if (reportThread != null && reportThread.isAlive()) {
                reportThread.interrupt();
            }
            return;
        }
        reportThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (RuntimeData.getInstance().isLogin) {
                        if (isApplyingSeat() && family.getVoice_room_report_time() > 0) {
                            if (reportCounter % family.getVoice_room_report_time() == 0) {
                                reportFamily(getRoomId());
                            }
                        } else {
                            if (reportCounter % family.getReport_time() == 0) {
                                reportFamily(0);
                            }
                        }
                        Thread.sleep(1000);
                        reportCounter++;
                    }
                } catch (Exception e) {
                    reportCounter = 0;
                    e.printStackTrace();
                }
            }
        };
        reportThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets gift and chat pushes through again.
        isDetached = false;
    }

    /**
     * The lucky_bag push path; openValnoTo and openValnoToAt use notifyValnoToUpdated instead.
     */
    public final void notifyValnoTo(ValnoTo bag) {
        if (view != null) {
            view.updateValnoTo(bag);
        }
    }

    public void setMemberRole(int role) {
        // The progress shown here is ended by requestDataFinish when the answer comes back;
        // getView() returns the same view field.
        view.showProgress();
        familyService.getFamilyMember(Integer.parseInt(familyIdText)
                , role, new RequestDataCallback<BaseProtocol>(this) {
                    @Override
                    public void dataCallback(BaseProtocol data) {
                        getView().requestDataFinish();
                        if (checkCallbackData(data, false)) {
                            if (data.isSuccess()) {
                                showError(data.getError_reason());
                            } else {
                                showError(data.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Passes the chat's position to view.setVoiceMode, the call used elsewhere after a row's
     * content changes. Position 0 and chats missing from the list (-1) are skipped.
     */
    public final void scrollToChat(Chat chat) {
        int position = chatList.indexOf(chat);
        if (position > 0 && view != null) {
            view.setVoiceMode(position);
        }
    }

    public boolean isDetached() {
        return isDetached;
    }

    /**
     * Returns true when the chat is already known. A match on the server id means a duplicate
     * push. Otherwise, a chat with a local id was sent by this client: its entry moves from the
     * local key to the server id, and the result is true if the local entry existed. For example,
     * a sent chat stored under "5" that comes back with id "88" and local id 5 is re-keyed to
     * "88", and onBatch skips it. A new chat is stored under its id, and false is returned.
     */
    public final boolean cacheChatIfAbsent(Chat chat) {
        if (chat == null) return false;
        // The lock is reentrant, so when onBatch calls this while already holding it, the same
        // thread takes it again instead of blocking.
        chatLock.lock();
        Chat localChat = chatById.get(chat.getId());
        if (localChat == null && chat.getLocal_id() > 0) {
            localChat = chatById.get(String.valueOf(chat.getLocal_id()));
            chatById.put(chat.getId(), chat);
            chatById.remove(String.valueOf(chat.getLocal_id()));
        }
        if (localChat == null) {
            chatById.put(chat.getId(), chat);
        }
        chatLock.unlock();
        return localChat != null;
    }

    /**
     * Throttles how often buffered chats reach the view. A flush needs the gate open, at least one
     * pending chat, and 600 ms since the last flush. A flush closes the gate. The gate reopens on
     * a later call once more than 1500 ms have passed. Example: after a flush at t=0, calls before
     * t=1500 do nothing, and a call at t=1600 only reopens the gate without flushing. Chats the
     * gate holds back are handed over by a later call that uiHandler makes (1004).
     */
    public final void flushPendingChats() {
        double current = System.currentTimeMillis();
        if (flushEnabled && pendingChats.size() > 0 && current - lastFlushTime >= 600) {
            lastFlushTime = System.currentTimeMillis();
            flushEnabled = false;
            notifyChatsAdded();
        } else if (!flushEnabled && current - lastFlushTime > 1500) {
            flushEnabled = true;
            lastFlushTime = System.currentTimeMillis();
        }
        // Nothing here empties pendingChats, so while it holds chats each pass queues message 1004
        // again, 600 ms later. hasMessages keeps at most one queued at a time.
        if (pendingChats.size() > 0 && !uiHandler.hasMessages(1004)) {
            uiHandler.sendEmptyMessageDelayed(1004, 600);
        }
    }

    /**
     * Only air drops for this family reach the view: isNotSameId compares the scene id against the
     * id text, and isFamily checks the scene type. Receive status becomes true only when
     * progress_bar is exactly 100, and ws is set true on every pushed item.
     */
    public void handleAirdropList(List items) {
        MLog.d("zalbert", "AIRDROP");
        for (Object object : items) {
            AirDropActivities activities = (AirDropActivities) object;
            if (activities == null) continue;
            if (activities.isNotSameId(getFamilyId())) {
                MLog.d("zalbert", "familyid " + getFamilyId() + " ?= " + activities.getScene_id());
                continue;
            }
            if (!activities.isFamily()) {
                MLog.d("zalbert", "familyid " + getFamilyId() + " ?= " + activities.getScene_id());
                continue;
            }
            activities.setReceive_status(activities.getProgress_bar() == 100);
            activities.setWs(true);
            view.showAirDropActivities(activities);
        }
    }

    @Override
    public void onBatch(String channel, List items) {
        // voice_room is checked before super.onBatch, so pushes from another family, or any
        // voice_room push when the family doesn't support voice rooms, never reach the base class.
        // Only the first item is checked.
        if (TextUtils.equals(channel, "voice_room")) {
            if (family == null || !family.isIs_support_voice_room()) return;
            LantaRen voice = (LantaRen) items.get(0);
            if (voice == null || voice.getFamily_id() != family.getId()) {
                MLog.i("voice_room", "家族id不一致");
                return;
            }
        }
        super.onBatch(channel, items);
        // Member group changes are shown only for the bound family.
        if (TextUtils.equals(channel, "family")) {
            for (int i = 0; i < items.size(); i++) {
                MemberGroup group = (MemberGroup) items.get(i);
                if (familyId == (group.getFamily_id())) {
                    if (view != null) view.showMemberGroup(group);
                }
            }
        } else if (TextUtils.equals(channel, "family_chats")) {
            // The whole batch runs under chatLock. Per chat: room notices are dropped when live
            // isn't supported, other families' chats are dropped, the pinned state is updated,
            // recalls are queued while paused or applied, top chats stop after the pin update,
            // known chats are skipped, and the rest are queued.
            chatLock.lock();
            try {
            for (int i = 0; i < items.size(); i++) {
                Chat chat = (Chat) items.get(i);
                // 不支持直播时过滤直播相关推送
                if (clientConfig != null && !clientConfig.isIs_support_live()) {
                    if (chat.isRoomNotify()) continue;
                }
                if (chat == null || chat.getFamily_id() != familyId) continue;
                updatePinnedChat(chat);
                if (chat.isRecall()) {
                    if (isPaused) {
                        pendingRecallChats.add(chat);
                    } else {
                        handleRecallChat(chat);
                    }
                    continue;
                } else if (chat.isTop()) {
                    continue;
                }
                if (cacheChatIfAbsent(chat)) continue;
                pendingChats.add(chat);
                if (chat.isTextMention() && chat.isAtOwn(getCurrentUser().getId())) {
                    // The position is the total of chatList, pendingChats and cachedChats minus
                    // one, after this chat was queued. With 50 loaded, 3 pending including this
                    // one and 0 cached, the mention is recorded at 52.
                    mentionPositions.put(chat.getId(), getTotalChatCount() - 1);
                    // The view is told only when the map goes from empty to one entry.
                    if (mentionPositions.size() == 1) {
                        if (view != null) view.hideEmptyState();
                    }
                }
                if (chat.isRedPacket()) {
                    // Same arithmetic as a mention: 50 loaded and 3 pending give 52.
                    // updateRedPacket later checks that the row there still holds this packet.
                    redPacketPositions.put(String.valueOf(chat.getRedPacket().getId()), chatList.size() - 1 + pendingChats.size());
                }
            }
            } finally {
                chatLock.unlock();
            }
            view.dismissDialog();
            // The flush is tried after the lock is released, once per batch rather than once per
            // chat.
            flushPendingChats();
        } else if (TextUtils.equals(channel, "gift")) {
            for (Object o : items) {
                Gift gift = (Gift) o;
                if (familyId == gift.getFamily_id() && gift.isFamilyGift()) {
                    // return, not continue: once the screen is detached, the rest of the batch is
                    // dropped as well.
                    if (isDetached) return;
                    if (!TextUtils.equals(String.valueOf(gift.getFamily_id()), familyIdText)) continue;
                    ApiFactory.getConfigStore().showRoomGiftAnimation(gift);
                }
            }
        } else if (TextUtils.equals(channel, "red")) {
            // Only the first item is read; it must be a user packet from a family, for the bound
            // family.
            RedPacket redPacket = (RedPacket) items.get(0);
            if (redPacket == null) return;
            if (!redPacket.isUserRedPacket() || !redPacket.isFromFamily()) return;
            if (!TextUtils.equals(String.valueOf(redPacket.getFamily_id()), familyIdText)) return;
            view.showRedPacket(redPacket);
        } else if (TextUtils.equals(channel, "chat")) {
            if (isDetached) return;
            if (view == null) return;
            for (int i = 0; i < items.size(); i++) {
                ChatMsgDM msg = (ChatMsgDM) items.get(i);
                view.appendChatMessage(msg);
            }
        } else if (TextUtils.equals(channel, "television")) {
            // TV notices are ignored while the user is in a voice room (getRoomId() above 0).
            if (getRoomId() > 0) return;
            Televisions televisions = (Televisions) items.get(0);
            if (televisions != null) view.showTelevision(televisions);
        } else if (TextUtils.equals(channel, "voice_room")) {
            LantaRen voice = (LantaRen) items.get(0);
            if (voice == null) return;
            // Only a close notice acts: the family forgets its voice room id when the ids match,
            // the room panel is cleared and the notice text is toasted.
            if (voice.isClose()) {
                if (voice.getFamily_id() == familyId) {
                    family.setVoice_room_id(0);
                }
                exitLantaRen();
                showError(voice.getContent());
            }
        } else if (TextUtils.equals(channel, "airdrop")) {
            handleAirdropList(items);
        } else if (TextUtils.equals(channel, "lucky_bag")) {
            for (Object o : items) {
                ValnoTo bag = (ValnoTo) o;
                // Only bags whose scene is "family" and whose scene id equals the bound family id
                // are shown.
                if (TextUtils.equals(bag.getScene(), "family")
                        && bag.getScene_id() ==
                        familyId) {
                    notifyValnoTo(bag);
                }
            }
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public final void showError(String toast) {
        if (view != null)
            view.showToast(toast);
    }

    public List<Chat> getChatListItems() {
        return chatList;
    }

    public String getFamilyId() {
        return familyIdText;
    }

    public void sendText(String content, int top) {
        // Plain text with no mentions, no file and no duration.
        sendChatRaw("text/normal", content, "", 0, "", top);
    }

    //发表情
    public void sendEmoticonImage(EmoticonImage emoticonImage) {
        sendEmoticon("image/normal", emoticonImage.getContent(), emoticonImage.getFile_url(), 0,
                emoticonImage.getWidth() + "X" + emoticonImage.getHeight(), 0, emoticonImage.getId(), emoticonImage.getEmoticon_keyword());
    }

    public List<ExtensionItem> getExtensionItems() {
        return extensionItems;
    }

    public void clearChatHistory() {
        deleteChatList();
    }

    public void sendChatRaw(String contentType, String content, String file, long duration, String wh,
                            int top) {
        buildAndSendChat(contentType, content, file, duration, wh, top, "", "", "");
    }

    public void sendTextMessage(String contentType) {
        sendChatRaw(contentType, "", "", 0, "", 0);
    }

    /**
     * A chat without a server id yet shows a retry toast and sends nothing. On a clean answer, the
     * text in the answer's content object becomes its content, and buildRecall rewrites the local
     * chat into a tip.
     */
    public void recallChat(Chat chat, int position) {
        if (chat == null) return;
        if (TextUtils.isEmpty(chat.getId())) {
            showError("撤回失败请重试");
            return;
        }
        familyService.getChatHistory(familyIdText, chat.getId()
                , new RequestDataCallback<Chat>() {
                    @Override
                    public void dataCallback(Chat data) {
                        if (getView() != null) {
                            getView().requestDataFinish();
                        }
                        if (checkCallbackData(data, false)) {
                            if (data.getError() == 0) {
                                data.setContent(data.getContentObject().getContent());
                                buildRecall(chat, data, position);
                                if (view != null) {
                                    view.setLoading(chatList.isEmpty());
                                }
                            } else {
                                showError(data.getError_reason());
                            }
                        }
                    }
                });
    }

    public void handleChatMenu(String action, Chat chat, int position) {
        if (action.equals("recall")) {
            recallChat(chat, position);
        } else if (TextUtils.equals(action, "copy")) {
            // Text with mentions carries markup, so it goes through stripHtml before copying. The
            // success toast shows for non-text chats too.
            if (chat.isText()) {
                if (!chat.isTextMention() && TextUtils.isEmpty(chat.getMention_ids())) {
                    ClipboardUtil.copy(chat.getContentObject().getContent());
                } else {
                    ClipboardUtil.copy(stripHtml(chat.getContentObject().getContent()));
                }
            }
            if (view != null) {
                view.showToast(R.string.copy_success);
            }
        } else if (TextUtils.equals(action, "delete")) {
            // Removes the row from chatList and drops its id keys and mention; if no mentions
            // remain, refreshSeats runs.
            chatList.remove(chat);
            removeChatFromCaches(chat);
        } else if (TextUtils.equals(action, "report")) {
            reportChat(chat);
        }
    }

    /**
     * Opens the user edit form with scene family, the ids from getReportChatIds, the family id and
     * the sender's id. It needs a bound family and a sender.
     */
    public final void reportChat(Chat chat) {
        String chatIds = getReportChatIds(chat);
        UserForm form = new UserForm();
        form.setFrom("report_user");
        form.setUserid(chat.getSender().getId());
        HashMap map = new HashMap<>();
        map.put("scene", "family");
        map.put("chat_ids", chatIds);
        map.put("scene_id", "" + family.getId());
        map.put("user_id", "" + chat.getSender().getId());
        form.setForm(map);
        getCache().showUserEdit(form);
    }

    /**
     * Rewrites the chat in place into a tip whose content is a Recall JSON holding the notice text
     * and the old content. When the chat is the last row of chatList, the stored conversation
     * entry takes the notice and action too and is saved with the family id.
     */
    public final void buildRecall(Chat chat, Chat data, int position) {
        if (data == null) {
            chat.setContent(JSON.toJSONString(
                    new Recall("您撤回了一条消息", chat.getContent(), 1)));
            chat.setAction("recall");
        } else {
            chat.setContent(JSON.toJSONString(
                    new Recall(data.getContent(), chat.getContent(), 1)));
            chat.setAction(data.getAction());
        }
        chat.setContent_type("tip/normal");
        if (position == chatList.size() - 1) {
            ChatListDM chatList = getFamilyChatListDM();
            if (chatList != null) {
                chatList.setContent(data.getContent());
                chatList.setAction(data.getAction());
                if (family != null) {
                    chatList.getExtInfo().setFamily_id(family.getId());
                }
                chatList.extInfoToJsonString();
                chatList.update();
            }
        }
    }

    /**
     * Used by buildAndSendChat for the user's own chats, and by sendChat for top and game chats
     * once the server answers.
     */
    public final void appendChat(Chat chat) {
        chatLock.lock();
        pendingChats.add(chat);
        chatLock.unlock();
        flushPendingChats();
    }

    public void exitLantaRen() {
        view.updateFamilyRoom(null, null);
    }

    /**
     * Nulling family_chats makes chatListCallback treat the next answer as a first page and
     * replace chatList. The empty cursor asks for the newest page.
     */
    public void refreshChatList() {
        chatListResponse.setFamily_chats(null);
        familyService.getGroupChatMessages(familyIdText
                , "", chatListCallback);
    }

    /**
     * Asks for chats older than the one at index 0. If the last page was empty or absent there is
     * nothing older, so the view's loading just ends; with an empty chatList it falls back to a
     * refresh.
     */
    public void loadMoreChats() {
        if (chatListResponse.getFamily_chats() != null && chatListResponse.getFamily_chats().size() > 0) {
            if (chatList != null && !chatList.isEmpty()) {
                Chat chat = chatList.get(0);
                String firstId = chat != null ? chat.getId() : "";
                familyService.getGroupChatMessages(familyIdText, firstId, chatListCallback);
            } else {
                refreshChatList();
            }
        } else {
            if (view != null) {
                view.requestDataFinish();
            }
        }
    }

    /**
     * lantaRenId is set before the request, so a repeat call for the same room returns at once
     * even if this request fails. The room panel is cleared without waiting for the answer.
     */
    public synchronized void switchLantaRen(int roomId) {
        if (this.lantaRenId == roomId) return;
        this.lantaRenId = roomId;
        familyChatService.requestRoomListByClass(roomId, FamilyLantaRenP.class,
                new RequestDataCallback<FamilyLantaRenP>() {
                    @Override
                    public void dataCallback(FamilyLantaRenP resp) {
                        super.dataCallback(resp);
                        if (checkCallbackData(resp, false)) {
                            view.showToast(resp.getError_reason());
                        }
                    }
                });
        view.updateFamilyRoom(null, null);
    }

    /**
     * Uses the current getRoomId() rather than an argument. The view gets the dialog bean only
     * after a clean answer.
     */
    public synchronized void joinLantaRen(AgoraDialog bean) {
        if (lantaRenId == getRoomId()) return;
        this.lantaRenId = getRoomId();
        familyChatService.requestRoomListByClass(getRoomId(), FamilyLantaRenP.class,
                new RequestDataCallback<FamilyLantaRenP>() {
                    @Override
                    public void dataCallback(FamilyLantaRenP resp) {
                        if (checkCallbackData(resp, false)) {
                            view.updateFamilyRoom(null, bean);
                        }
                    }
                });
    }

    public void setChatStatus(int status) {
        // Sends status with the current room id to requestRoomOwner and toasts the answer's
        // reason.
        familyChatService.requestRoomOwner(getRoomId(), status
                , new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol baseProtocol) {
                        super.dataCallback(baseProtocol);
                        if (checkCallbackData(baseProtocol, false)) {
                            view.showToast(baseProtocol.getError_reason());
                        }
                    }
                });
    }

    public void setChatTop(int top) {
        // Sends top with the current room id to requestRoomKick and toasts the reason.
        familyChatService.requestRoomKick(getRoomId(), top
                , new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol baseProtocol) {
                        super.dataCallback(baseProtocol);
                        if (checkCallbackData(baseProtocol, false)) {
                            view.showToast(baseProtocol.getError_reason());
                        }
                    }
                });
    }

    public void setChatMute(int mute) {
        // Sends mute with the family id text to approveFamilyApply and toasts the reason.
        familyService.approveFamilyApply(familyIdText, mute
                , new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol baseProtocol) {
                        if (checkCallbackData(baseProtocol, false)) {
                            view.showToast(baseProtocol.getError_reason());
                        }
                    }
                });
    }

    public void setChatMuteDuration(int type, int time) {
        BaseView baseView = view;
        if (baseView != null) {
            baseView.showProgress();
        }
        // Both type and time go with the numeric family id; progress is ended by requestDataFinish
        // in the answer.
        familyService.getFamilyTask(Integer.parseInt(familyIdText)
                , type, time, new RequestDataCallback<BaseProtocol>(this) {
                    @Override
                    public void dataCallback(BaseProtocol data) {
                        if (view != null) {
                            view.requestDataFinish();
                        }
                        if (checkCallbackData(data, false)) {
                            if (data.isSuccess()) {
                                showError(data.getError_reason());
                            } else {
                                showError(data.getError_reason());
                            }
                        }
                    }
                });
    }

    public void setFamilyRole(int role) {
        familyService.getFamilyRank(Integer.parseInt(familyIdText)
                , role, new RequestDataCallback<BaseProtocol>(this) {
                    @Override
                    public void dataCallback(BaseProtocol data) {
                        if (checkCallbackData(data, true)) {
                            showError(data.getError_reason());
                        }
                    }
                });
    }

    public void updateFamilySetting(int value) {
        familyService.updateFamilySetting(Integer.parseInt(familyIdText)
                , value, new RequestDataCallback<BaseProtocol>(this) {
                    @Override
                    public void dataCallback(BaseProtocol data) {
                        if (checkCallbackData(data, true)) {
                            showError(data.getError_reason());
                        }
                    }
                });
    }


    public void setPinnedChatStatus(int status) {
        // Sends status with the current room id to requestRoomFollow and toasts the reason.
        familyChatService.requestRoomFollow(getRoomId(), status
                , new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol baseProtocol) {
                        super.dataCallback(baseProtocol);
                        if (checkCallbackData(baseProtocol, false)) {
                            view.showToast(baseProtocol.getError_reason());
                        }
                    }
                });
    }

    public void setRoomOption(int option) {
        // Sends option with the current room id to requestRoomBlockStatus and toasts the reason.
        familyChatService.requestRoomBlockStatus(getRoomId(), option
                , new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol baseProtocol) {
                        super.dataCallback(baseProtocol);
                        if (checkCallbackData(baseProtocol, false)) {
                            view.showToast(baseProtocol.getError_reason());
                        }
                    }
                });
    }

    public void resetRoom() {
        familyChatService.requestRoomSeatOpen(getRoomId()
                , new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol baseProtocol) {
                        super.dataCallback(baseProtocol);
                        if (checkCallbackData(baseProtocol, false)) {
                            view.showToast(baseProtocol.getError_reason());
                        }
                    }
                });
    }

    public void setFamilyMute(int mute) {
        familyService.muteFamilyMember(familyIdText, mute
                , new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol baseProtocol) {
                        if (checkCallbackData(baseProtocol, false)) {
                            view.showToast(baseProtocol.getError_reason());
                        }
                    }
                });
    }

    /**
     * Searches from the newest row down, so with repeated packet ids the latest row wins. Returns
     * -1 when none matches.
     */
    public int findRedPacketIndex(int itemId) {
        for (int i = chatList.size() - 1; i >= 0; i--) {
            Chat chat = chatList.get(i);
            if (chat == null) continue;
            if (!chat.isRedPacket()) continue;
            if (chat.getRedPacket().getId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Saves the newest loaded chat's created_at under redLastChatKey; at the next bind it becomes
     * lastRedChatTime, so older mentions aren't flagged again. It needs the key built by
     * saveFamilyInfo.
     */
    public void saveLastRedChatTime() {
        if (chatList.isEmpty()) return;
        Chat chat = chatList.get(chatList.size() - 1);
        SPManager.getInstance().putLong(redLastChatKey, chat.getCreated_at());
    }

    /**
     * "reject" records the call id on the video dialog's presenter if one exists; "accept" hides
     * loading before the request. A callback status of -2 ends without touching the view. Only
     * accept answers drive the dialog: a clean answer shows it when isCall is true and dismisses
     * it otherwise, and an error toasts and resets the view. requestDataFinish runs on every path
     * except -2.
     */
    public void respondToCall(final String id, final String tag) {
        if (tag.equals("reject")) {
            if (VideoChatDialog.presenter != null) {
                VideoChatDialog.presenter.setLastCloseCallId(id);
            }
        }
        if (view != null && tag.equals("accept")) {
            view.hideLoading();
        }
        MLog.r("response:" + tag + " " + id);
        ApiFactory.getSocialApi().fetchAgoraDialog(id, tag
                , new RequestDataCallback<AgoraDialog>() {
                    @Override
                    public void dataCallback(int status, AgoraDialog data) {
                        MLog.r("response data callback  status=" + status + " ;iview:" + (view != null));
                        if (status == -2) {
                            return;
                        }
                        if (checkCallbackData(data, true)) {
                            MLog.r("response code:" + data.getError() + " " + data.getError_reason());
                            if (tag.equals("accept")) {
                                if (data.getError() == 0) {
                                    if (data.isCall()) {
                                        view.showAgoraDialog(data);
                                    } else {
                                        view.dismissAgoraDialog(data);
                                    }
                                } else {
                                    view.showToast(data.getError_reason());
                                    view.initView();
                                }
                            }
                        } else {
                            if (data == null) {
                                MLog.r("接听访问服务器失败:" + tag);
                                if (tag.equals("accept"))
                                    view.showToast(R.string.get_voice_dialog_accept_fail);
                                view.initView();
                            }
                        }
                        view.requestDataFinish();
                    }
                });
    }

    public void setLantaRenIdField(int id) {
        this.lantaRenId = id;
    }

    /**
     * 重发消息
     */
    public void resendChatAt(int position) {
        Chat chat = getChatAt(position);
        if (chat == null) return;
        chat.setStatus(0);
        if (view != null) {
            view.setVoiceMode(position);
        }
        if ((chat.isAudio() && TextUtils.isEmpty(chat.getAudio().getFile_oss_url()))
                || (chat.isImage() && TextUtils.isEmpty(chat.getImage().getFile_oss_url()))) {
            uploadChatMedia(chat);
        } else {
            sendChat(chat);
        }
    }

    /**
     * Room-scoped user info for the current room; shown only on success, otherwise its reason is
     * toasted.
     */
    public void loadChatUser(int uid) {
        familyChatService.requestRoomUserInfo(getRoomId(), uid,
                new RequestDataCallback<User>(this) {
                    @Override
                    public void dataCallback(User userInfo) {
                        if (checkCallbackData(userInfo, true)) {
                            if (view == null)
                                return;
                            if (userInfo.isSuccess()) {
                                view.showUserInfo(userInfo);
                            } else {
                                showError(userInfo.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Family-scoped member info; handled the same way as loadChatUser.
     */
    public void loadFamilyUser(int uid) {
        familyService.getFamilyMemberInfo(familyIdText, String.valueOf(uid)
                , new RequestDataCallback<User>(this) {
                    @Override
                    public void dataCallback(User userInfo) {
                        if (checkCallbackData(userInfo, true)) {
                            if (view == null)
                                return;
                            if (userInfo.isSuccess()) {
                                view.showUserInfo(userInfo);
                            } else {
                                showError(userInfo.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * 加入语音房
     */
    public synchronized void joinLantaRenById(int rId) {
        // Unlike switchLantaRen, lantaRenId changes only after a successful response.
        if (lantaRenId == rId) return;
        familyChatService.requestRoomPage(rId, FamilyLantaRenP.class,
                new RequestDataCallback<FamilyLantaRenP>() {

                    @Override
                    public void dataCallback(FamilyLantaRenP response) {
                        if (checkCallbackData(response, true)) {
                            if (response.isErrorNone()) {
                                lantaRenId = rId;
                                // The previous room data is dropped and the panel cleared; the
                                // reason is toasted for any checked answer.
                                setLantaRen(null);
                                view.updateFamilyRoom(null, null);
                            }
                            view.showToast(response.getError_reason());
                        }
                    }

                });
    }

    /**
     * True for the first row, or when more than five minutes (300000 ms) separate this chat from
     * the one before, in the millisecond unit that buildAndSendChat stores. created_at 0 and
     * 301000 give true; 0 and 300000 give false. A missing row gives false, except at position 0.
     */
    public boolean isFirstChatOfPeriod(int position) {
        Chat current = getChatAt(position);
        return position == 0 || (current != null && getChatAt(position - 1) != null
                && current.getCreated_at() - getChatAt(position - 1).getCreated_at() > 5 * 60 * 1000);
    }

    /**
     * Order matters: the ids are set first because later calls parse or read them, and
     * saveFamilyInfo loads lastRedChatTime before refreshChatList, whose first page compares
     * mentions against it. The report thread then starts from this family's intervals.
     */
    public void bindFamily(Family family) {
        currentFamilyId = family.getId();
        this.familyIdText = String.valueOf(family.getId());
        this.familyId = Integer.parseInt(familyIdText);
        this.family = family;
        saveFamilyInfo(family);
        if (view != null) {
            if (family.getBanners() != null
                    && family.getBanners().size() > 0) {
                banners = family.getBanners();
                view.showBanners(family.getBanners());
            }
        }
        startReportThread();
        refreshChatList();
        if (view != null) {
            view.showFamilyDetail(family);
        }
    }

    /**
     * 连接语音房
     */
    public void enterLantaRen() {
        // Needs a bound family id of at least 1. Success stores the room through setLantaRen,
        // which getLantaRen and loadUser read; failure clears the room panel and pendingReload.
        if (familyId < 1) return;
        familyChatService.requestRoomList(familyId, "", FamilyLantaRenP.class,
                new RequestDataCallback<FamilyLantaRenP>() {
                    @Override
                    public void dataCallback(FamilyLantaRenP resp) {
                        if (checkCallbackData(resp, false)) {
                            if (resp.isSuccess()) {
                                setLantaRen(resp);
                                view.showFamilyRoom(resp);
                                view.showToast(resp.getError_reason());
                            } else {
                                MLog.i("familychat", "enterLantaRenFail Error_code: "
                                        + resp.getError_code() + resp.getError_reason());
                                exitLantaRen();
                                pendingReload = false;
                            }
                        }
                    }
                });
    }

    //发送图片
    public void sendImage(String path, String size) {
        // size is width "X" height, as getMediaSize builds it, for example "1080X1920".
        sendChatRaw("image/normal", "", path, 0, size, 0);
    }

    public void sendTextChat(String content, int top, String mention) {
        sendChatWithMentions("text/normal", content, "", 0, "", top, mention);
    }

    //发送音频
    public void sendAudio(String url, long duration) {
        sendChatRaw("audio/normal", "", url, duration, "", 0);
    }

    /**
     * 发送消息
     */
    public void sendChatWithMentions(String contentType, String content, String file, long duration, String wh
            , int top, String mentionIds) {
        buildAndSendChat(contentType, content, file, duration, wh, top, mentionIds, "", "");
    }

    public void buildAndSendChat(String contentType, String content, String file, long duration, String wh
            , int top, String mentionIds, String emoticonId, String emoticonKey) {
        // Builds a local chat, shows it at once, then sends it; images and audio are uploaded
        // first unless they are hosted emoticons.
        Chat chat = new Chat();
        chat.setTop(top);
        chat.setContent_type(contentType);
        // Any mention ids switch the action to mention; the text branch below covers both plain
        // text and mentions.
        if (!TextUtils.isEmpty(mentionIds)) {
            chat.setAction("mention");
        }
        chat.setMention_ids(mentionIds);
        if (chat.isText() || chat.isTextMention()) {
            Content chatContent = new Content();
            chatContent.setContent(content);
            chat.setContent(JSON.toJSONString(chatContent));
        } else if (chat.isImage()) {
            Image image = new Image();
            image.setBig_url(file);
            image.setPreview_url(file);
            image.setLocal_url(file);
            image.setSize(wh);
            if (!TextUtils.isEmpty(emoticonId)) {
                // An emoticon's url is already hosted, so it is stored as the uploaded url, and
                // resendChatAt won't upload it again.
                image.setFile_oss_url(file);
                image.setContent(content);
            }
            image.setEmoticon_keyWord(emoticonKey);
            image.setEmoticonId(emoticonId);
            chat.setContent(JSON.toJSONString(image));
        } else if (chat.isAudio()) {
            Audio audio = new Audio();
            audio.setAudio_url(file);
            // Milliseconds become whole seconds, at least 1: 4500 gives 4, while 800 and exactly
            // 1000 both give 1.
            audio.setDuration(duration > 1000 ? duration / 1000 : 1);
            chat.setContent(JSON.toJSONString(audio));
        }
        // Game chats carry only a label here; the server's answer fills in the content and result.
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
        chat.setFamily_id(familyId);
        if (chat.getCreated_at() == 0) {
            chat.setCreated_at(System.currentTimeMillis());
        }
        // The local id comes from the clock and is the chatById key until cacheChatIfAbsent moves
        // the chat to its server id.
        chat.setLocal_id(System.currentTimeMillis());
        chatById.put(String.valueOf(chat.getLocal_id()), chat);
        // Game and top chats aren't queued yet; sendChat appends them after the server answers.
        if (!chat.isGameDice() && !chat.isGameFinger()) {
            if (top != 1) {
                appendChat(chat);
            }
        }
        if (view != null) {
            view.showChat(chat);
        }
        if (chat.isGameDice()) {

        } else if (chat.isGameFinger()) {

        }
        // Hosted emoticon images skip the upload; other images and audio upload first, and
        // uploadChatMedia calls sendChat when done.
        if (chat.isImage() || chat.isAudio()) {
            if (!TextUtils.isEmpty(emoticonId)) {
                sendChat(chat);
            } else {
                uploadChatMedia(chat);
            }
        } else {
            if (chat.isGameDice() || chat.isGameFinger()) {
                if (view != null) {
                    view.showProgress(R.string.loading, false, true);
                }
            }
            sendChat(chat);
        }
    }

    public final void sendChat(final Chat chat) {
        familyService.sendChat(chat, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat result) {
                checkCallbackData(result, true);
                // On success the local chat takes the server's time, sender, id and tag; audio,
                // image and game content is replaced by the server's version and serialized again.
                if (result != null && result.getError() == 0) {
                    chat.setStatus(1);
                    long time = chat.getCreated_at();
                    chat.setCreated_at(result.getCreated_at());
                    chat.setSender(result.getSender());
                    chat.setId(result.getId());
                    chat.setTag(result.getTag());
                    if (chat.isAudio()) {
                        Audio audio = chat.getAudio();
                        Audio resultAudio = result.getAudio();
                        audio.setAudio_url(resultAudio.getAudio_url());
                        chat.setContent(JSON.toJSONString(audio));
                    } else if (chat.isImage()) {
                        Image image = chat.getImage();
                        Image resultImage = result.getImage();
                        image.setPreview_url(resultImage.getPreview_url());
                        image.setBig_url(resultImage.getBig_url());
                        chat.setContent(JSON.toJSONString(image));
                    } else if (chat.isGameFinger() || chat.isGameDice()) {
                        Game game = chat.getGame();
                        Game resultGame = result.getGame();
                        game.setContent(resultGame.getContent());
                        game.setResult(resultGame.getResult());
                        chat.setContent(JSON.toJSONString(game));
                        appendChat(chat);
                    }
                    if (getCurrentUser() != null && getCurrentUser().getDiamond_info() != null) {
                        // The diamond balance from the answer replaces the current user's amount.
                        getCurrentUser().getDiamond_info().setAmount(result.getDiamond());
                    }
                    if (chat.getTop() == 1) {
                        appendChat(chat);
                    }
                    // Re-keys the chat from its local id to the server id, so the matching push is
                    // skipped in onBatch.
                    cacheChatIfAbsent(chat);
                    if (view != null) {
                        view.updateMessage(result);
                    }
                } else {
                    // A failed send is marked -1, which resendChatAt resets and getReportChatIds
                    // skips; the reason is toasted only when error_code is -1.
                    chat.setStatus(-1);
                    chat.setCreated_at(chat.getCreated_at());
                    if (result != null && result.getError_code() == -1) {
                        showError(result.getError_reason());
                    }
                    if (view != null) {
                        view.clearChatList();
                    }
                }
                scrollToChat(chat);
                if (chat.isGameDice() || chat.isGameFinger()) {
                    if (view != null) {
                        view.hideProgress();
                    }
                }
                // Every image answer, success or not, moves the picked set forward: with 3 picked,
                // images 0, 1 and 2 are sent in turn, then the selection resets.
                if (chat.isImage()) {
                    if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                        mediaIndex++;
                        sendImage(selectedMedia.get(mediaIndex).getRealPath(), getMediaSize(selectedMedia.get(mediaIndex)));
                    } else {
                        selectedMedia = null;
                        mediaIndex = 0;
                    }
                }
            }
        });
    }

    /**
     * Uploads the local file (the image's big_url or the audio url); an empty url does nothing.
     * The callback's first argument is the uploaded name: empty marks the chat -1 and posts a
     * toast to the main executor, otherwise it becomes file_oss_url and the chat is sent.
     */
    public void uploadChatMedia(final Chat chat) {
        String url = chat.isImage() ? chat.getImage().getBig_url() : chat.isAudio() ?
                chat.getAudio().getAudio_url() : "";
        if (TextUtils.isEmpty(url)) return;
        //阿里云上传
        ApiFactory.getAuthApi().uploadFile(url, "chat", new
                DownloadCallback() {
                    @Override
                    public void weexCallback(String clusterName, JSONObject downloadResult) {
                        if (TextUtils.isEmpty(clusterName)) {
                            MLog.i("ansen", "阿里云上传失败");
                            chat.setStatus(-1);
                            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    showError("上传失败");
                                }
                            });
                        } else {
                            if (chat.isImage()) {
                                Image image = chat.getImage();
                                image.setFile_oss_url(clusterName);
                                chat.setContent(JSON.toJSONString(image));
                            } else if (chat.isAudio()) {
                                Audio audio = chat.getAudio();
                                audio.setFile_oss_url(clusterName);
                                chat.setContent(JSON.toJSONString(audio));
                            }
                            sendChat(chat);
                        }
                    }
                }, null);
    }

    public Map<String, Integer> getMentionMap() {
        return mentionPositions;
    }

    /**
     * Uses the picker's size when both sides are non-zero, for example "1080X1920"; otherwise it
     * measures the file at its real path.
     */
    public final String getMediaSize(LocalMedia item) {
        return item.getWidth() == 0 || item
                .getHeight() == 0 ? ImageUtil.getBitmapSize(item
                .getRealPath()) :
                (item.getWidth()
                        + "X" + item
                        .getHeight())
                ;
    }

    /**
     * Keys are per user: key plus the current user id. saveBooleanPref writes the same key.
     */
    public boolean getBooleanPref(String key) {
        return SPManager.getInstance().getBoolean(key + getCurrentUser().getId(), false);
    }

    public RequestDataCallback<GroupChatMessageListP> chatListCallback = new RequestDataCallback<GroupChatMessageListP>() {
        @Override
        public void dataCallback(GroupChatMessageListP data) {
            if (view != null) {
                view.requestDataFinish();
            }
            if (!checkCallbackData(data, true)) {
                return;
            }
            if (data.getError() == 0) {
                List<Chat> page = data.getFamily_chats();
                // A first page answered twice (the chat refreshes on bind and on resume) replaces
                // the list as well: an older page never holds the newest chat.
                boolean first = chatListResponse.getFamily_chats() == null || (page != null && !page.isEmpty()
                        && !chatList.isEmpty() && TextUtils.equals(page.get(page.size() - 1).getId(), chatList.get(chatList.size() - 1).getId()));
                if (first) {
                    chatList.clear();
                }
                // The stored page becomes the emptiness test loadMoreChats uses to decide whether
                // older chats remain.
                chatListResponse = data;
                if (data.getFamily_chats() != null) {
                    if (first && data.getFamily_chats().size() > 0) {
                        Chat recent = data.getFamily_chats().get(data.getFamily_chats().size() - 1);
                        // The newest chat of a first page is indexed, so a push repeating it is
                        // skipped.
                        chatById.put(recent.getId(), recent);
                    }
                    // Each page goes to the front: a first page fills the cleared list, and an
                    // older page sits above the chats already held.
                    chatList.addAll(0, data.getFamily_chats());
                    int i = 0;
                    for (Chat chat : data.getFamily_chats()) {
                        // Mentions come only from a first page when none are recorded yet, and
                        // only from chats newer than lastRedChatTime that mention the current
                        // user. i counts within the page, which equals the list index because the
                        // page starts at 0.
                        if (mentionPositions.size() == 0 && first && chat.isTextMention()) {
                            if (chat.getCreated_at() > lastRedChatTime
                                    && chat.isAtOwn(getCurrentUser().getId())) {
                                mentionPositions.put(chat.getId(), i);
                            }
                        }
                        i++;
                    }
                    if (mentionPositions.size() > 0) {
                        if (view != null) {
                            view.hideEmptyState();
                        }
                    }
                }
                // For an older page the view gets onSeatChanged(0, page size), the rows added at
                // the top; a first page instead calls setMicEnabled with whether chatList is
                // empty.
                if (!first) {
                    if (data.getFamily_chats() != null && view != null) {
                        view.onSeatChanged(0, data.getFamily_chats().size());
                    }
                } else {
                    if (view != null) {
                        view.setMicEnabled(chatList.isEmpty(), true);
                    }
                }
            } else {
                showError(data.getError_reason());
            }
        }
    };

    /**
     * 初始化底部扩展菜单
     */
    /**
     * Called by GalroNorPresenter's constructor before any field is set; the family chat sets its
     * views up later (onCreateContent), so there is nothing to do here.
     */
    @Override
    public void initView() {
    }

    /**
     * Cleared first, so repeat calls don't duplicate items. Order: red packet, camera, image,
     * guessing game, dice.
     */
    public void initExtensionItems() {
        extensionItems.clear();
        extensionItems.add(new ExtensionItem("send_redpacket", R.mipmap.icon_extension_redpacket,
                R.string.send_redpacket));
        extensionItems.add(new ExtensionItem("camera", R.mipmap.icon_extension_camera, R.string.take_photo));
        extensionItems.add(new ExtensionItem("image", R.mipmap.icon_extension_image, R.string.image));
        extensionItems.add(new ExtensionItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        extensionItems.add(new ExtensionItem("dice", R.mipmap.icon_dice, R.string.dice));
    }

    //群聊天记录
    /**
     * The chats that came in while the list was held (paused or scrolled up), not shown yet.
     */
    public List<Chat> getPendingChats() {
        return pendingChats;
    }

    public List<Chat> getCachedChats() {
        return cachedChats;
    }

    /**
     * Returns the first family ability whose type matches, or null before loadAbilities succeeds.
     */
    public GroupAbilitie getAbilityByType(String type) {
        if (abilities == null) return null;
        List<GroupAbilitie> groupAbilities = abilities.getFamily();
        if (groupAbilities != null) {
            for (GroupAbilitie ability : groupAbilities) {
                if (TextUtils.equals(type, ability.getType())) {
                    return ability;
                }
            }
        }
        return null;
    }

    /**
     * On success the view finishes the hall screen; the reason is toasted for any checked answer.
     */
    public void exitFamily() {
        familyService.getFamilyApply(familyIdText, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (!checkCallbackData(data, true)) {
                    return;
                }
                view.showToast(data.getError_reason());
                if (data.isSuccess()) {
                    view.finishHall();
                }
            }
        });
    }

    /**
     * A tourist drops one fixed conversation entry, and a member drops the entry under the family
     * id plus another fixed one. An integer event is then posted on the default EventBus.
     */
    public void deleteChatList() {
        if (family == null) return;
        if (family.isTourist()) {
            ChatListDM.deleteByUserId(4);
        } else {
            ChatListDM.deleteByUserId(Integer.parseInt(getFamilyId()));
            ChatListDM.deleteByUserId(3);
        }
        EventBus.getDefault().post(24);
    }

    public final void handleRecallChat(Chat chat) {
        if (chat == null) return;
        if (chat.isRecall()) {
            // Recalls of chats not in chatById are ignored.
            Chat recallChat = chatById.get(chat.getAction_chat_id());
            if (recallChat == null) return;
            if (chat.getSender() != null && getCurrentUser() != null &&
                    chat.getSender().getId() == getCurrentUser().getId()) {
                // An own recall of a chat sent from this client turns that chat into a tip; an own
                // recall of any other chat only copies that chat's old content into the recall
                // message. Exceptions while turning a chat into a tip are caught and ignored,
                // which leaves the chat unchanged.
                if (recallChat.getLocal_id() > 0) {
                    int position = chatList.indexOf(recallChat);
                    try {
                        chat.setContent(chat.getContentObject().getContent());
                        buildRecall(recallChat, chat, position);
                        if (position > 0 && view != null) {
                            view.setVoiceMode(position);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    chat.setContent(recallChat.getContent());
                }
            } else {
                int position = chatList.indexOf(recallChat);
                try {
                    chat.setContent(chat.getContentObject().getContent());
                    buildRecall(recallChat, chat, position);
                    if (position > 0 && view != null) {
                        view.setVoiceMode(position);
                    }
                } catch (Exception e) {
                }
            }
            if (view != null) {
                view.refreshHall();
            }
            // A recalled mention of the current user is removed; when the last one goes,
            // refreshSeats runs.
            if (recallChat.isTextMention() && mentionPositions.size() > 0) {
                if (recallChat.isAtOwn(getCurrentUser().getId())) {
                    mentionPositions.remove(recallChat.getId());
                    if (mentionPositions.size() <= 0 && view != null) {
                        view.refreshSeats();
                    }
                }
            }
        }
    }

    public void loadGroupChat(String groupId, String id) {
        groupChatService.fetchGroupChat(groupId, id
                , new RequestDataCallback<GroupChat>() {
                    @Override
                    public void dataCallback(GroupChat data) {
                        if (checkCallbackData(data, true)) {
                            if (data.isSuccess()) {
                                // A successful answer goes to getCache().showGroupChat; otherwise
                                // its reason is toasted.
                                getCache().showGroupChat(data);
                            } else {
                                view.showToast(data.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Builds the red key, loads lastRedChatTime, and refreshes the stored conversation entry's
     * name, avatar, level, family id and voice room flag (1 when a voice room id is set).
     */
    public void saveFamilyInfo(Family family) {
        this.family = family;

        redLastChatKey = family.getId() +
                "FamilyRedLastChat" + getCurrentUser().getId();
        lastRedChatTime = SPManager.getInstance().getLong(redLastChatKey);
        ChatListDM chatListDM = getFamilyChatListDM();
        if (chatListDM != null) {
            ExtInfo ext = chatListDM.getExtInfo();
            chatListDM.setNickName(family.getName());
            chatListDM.setAvatar_url(family.getAvatar_url());
            chatListDM.setLevel(family.getLevel_info());
            // A tourist entry that pointed at another family has its unread count taken off the
            // total and is emptied: 3 unread for family 5, now bound to 9, lower the total by 3.
            if (chatListDM.isFamilyTourist() && (ext.getFamily_id() != family.getId())) {
                //更换了房间id，把最新消息及消息数量更新
                ChatListDM.updateTotalUnreadCount(chatListDM, -chatListDM.getUnReadCount(), false);
                chatListDM.setUnReadCount(0);
                chatListDM.setLastMsgId("");
                chatListDM.setContent("");
            }
            ext.setFamily_id(family.getId());
            ext.setVoice_room_status(family.getVoice_room_id() > 0 ? 1 : 0);
            chatListDM.extInfoToJsonString();
            chatListDM.update();
            EventBus.getDefault().post(24);
        }
        // Tourists and members use different fixed ids for the current chat user.
        if (family.isTourist()) {
            ChatListDM.setCurrentChatUserId(4);
        } else {
            ChatListDM.setCurrentChatUserId(3);
        }
    }

    public void loadAirDrops() {
        if (TextUtils.isEmpty(familyIdText)) {
            return;
        }
        airdropService.getAirDropActivities("family", familyIdText
                , new RequestDataCallback<AirDropActivities>(this) {
                    @Override
                    public void dataCallback(AirDropActivities data) {
                        // The answer goes to the view unchecked, with no null check on the view.
                        view.showAirDropActivities(data);
                    }
                });
    }

    public Family getFamilyField() {
        return family;
    }

    public void receiveAirDrop(AirDropActivities airDrop) {
        // Opens the drop by its id and shows the result when the answer passes the check.
        ApiFactory.getAccountApi().openAirDrop(airDrop.getId()
                , new RequestDataCallback<AirDrop>(this) {
                    @Override
                    public void dataCallback(AirDrop data) {
                        if (checkCallbackData(data, true)) {
                            view.showAirDrop(data);
                        }
                    }

                });
    }

    /**
     * Grabs the air drop envelope the user tapped (its id; the type and gift ride on it).
     */
    public void openEnvelope(String envelopeId, String type, String giftType) {
        ApiFactory.getAccountApi().openAirDrop(envelopeId, new RequestDataCallback<AirDrop>(this) {
            @Override
            public void dataCallback(AirDrop data) {
                if (checkCallbackData(data, true)) {
                    view.showAirDrop(data);
                }
            }
        });
    }

    /**
     * Lists that are null count as zero: 50 loaded, 3 pending and 0 cached give 53.
     */
    public int getTotalChatCount() {
        int size = 0;
        if (chatList != null) {
            size += chatList.size();
        }
        if (pendingChats != null) {
            size += pendingChats.size();
        }
        if (cachedChats != null) {
            size += cachedChats.size();
        }
        return size;
    }

    /**
     * Returns null for an out-of-range index: the exception from get is logged and swallowed.
     */
    public Chat getChatAt(int index) {
        Chat chat = null;
        try {
            chat = chatList.get(index);
        } catch (Exception ex) {
            MLog.e("shizhe", ex.getMessage());
        }
        return chat;
    }

    public void removeChatAt(int index) {
        // Out-of-range indexes are ignored; a removed chat also loses its id keys and mention.
        if (index >= 0 && index < chatList.size()) {
            removeChatFromCaches(chatList.remove(index));
        }
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Clears the pin for a chat past its top time or for a recall of the pinned chat. A set-top
     * chat becomes the pin unless its content is empty, which unpins. Anything else returns
     * without scheduling. The view update is delayed: one message 1003 within 500 ms shows
     * whatever pin holds when it fires.
     */
    public final void updatePinnedChat(Chat recall) {
        if (recall.isTopPast()) {
            pinnedChat = null;
        } else if (recall.isRecall() && pinnedChat != null
                && TextUtils.equals(recall.getAction_chat_id(), pinnedChat.getId())) {
            pinnedChat = null;
        } else if (recall.isSetTop()) {
            if (TextUtils.isEmpty(recall.getContent())) {
                pinnedChat = null;
            } else {
                pinnedChat = recall;
            }
        } else {
            return;
        }
        if (uiHandler.hasMessages(1003)) return;
        uiHandler.sendEmptyMessageDelayed(1003, 500);
    }

    /**
     * Starts the chain at index 0, and sendChat's answer sends each next image. media must be
     * non-empty, because get(0) throws on an empty list.
     */
    public void sendSelectedMedia(List<LocalMedia> media) {
        selectedMedia = media;
        mediaIndex = 0;
        sendImage(media.get(mediaIndex).getRealPath(), getMediaSize(media.get(mediaIndex)));
    }

    public void showChatMenu(View anchor, int position) {
        if (view == null) return;
        view.showChatMenu(position, anchor);
    }

    public void dispatchAction(int type, String title, String content) {
        view.onAction(type, title, content);
    }

    public void scrollToBottom() {
        MLog.d("ansen", "FamilyChatPresenter \u6eda\u52a8\u5230\u5e95\u90e8");
        if (view == null) return;
        view.scrollToBottom();
    }

    @Override
    public void onStatus(int status) {

    }

    /**
     * voice_room is subscribed separately, after construction; onBatch filters it by family and by
     * voice room support.
     */
    public void registerLantaRenEvents() {
        EventBus2.getInstance().subscribe(FamilyChatPresenter.class
                , "voice_room", false, this);
    }

    public void logEvent(String event, String name, String path) {
        // Forwards name and event to trackEvent.
        ApiFactory.getConfigStore().trackEvent(name, event);
    }

    /**
     * 停掉线程
     */
    public void stopReportThread() {
        // Interrupting a live thread ends it at its next sleep. The counter resets, so a new
        // thread reports on its first tick, since 0 is a multiple of any interval.
        if (reportThread != null && reportThread.isAlive()) {
            reportThread.interrupt();
            reportThread = null;
            reportCounter = 0;
        }
    }

    public void saveBooleanPref(String key, boolean value) {
        // Pairs with getBooleanPref: the key is suffixed with the current user id.
        SPManager.getInstance().putBoolean(key + getCurrentUser().getId(), value);
    }

    /**
     * Resuming flushes buffered chats, then replays queued recalls. The recall queue is then
     * cleared.
     */
    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
        if (!this.isPaused) {
            flushPendingChats();
            for (Chat chatItem : pendingRecallChats) {
                handleRecallChat(chatItem);
            }
            pendingRecallChats.clear();
        }
    }

    @Override
    public void onPause() {
        // Marks the screen detached and clears gift animations before the base pause runs.
        isDetached = true;
        ApiFactory.getConfigStore().clearGiftAnimations();
        super.onPause();
    }

    /**
     * First tries the position recorded at push time and drops that entry once it is used; if the
     * row there holds another packet, nothing happens and the entry stays. Without a recorded
     * position it scans chatList from the top and updates the first match.
     */
    public void updateRedPacket(RedPacket redPacket) {
        if (redPacketPositions.containsKey(String.valueOf(redPacket.getId()))) {
            int index = redPacketPositions.get(String.valueOf(redPacket.getId()));
            Chat chat = getChatAt(index);
            if (chat == null) return;
            RedPacket sourcePacket = chat.getRedPacket();
            if (sourcePacket == null) return;
            if (sourcePacket.getId() == redPacket.getId()) {
                updateRedPacketAt(redPacket, index);
                redPacketPositions.remove(String.valueOf(redPacket.getId()));
            }
        } else {
            for (int i = 0; i < chatList.size(); i++) {
                Chat chat = chatList.get(i);
                if (chat.isRedPacket() && chat.getRedPacket().getId() == redPacket.getId()) {
                    updateRedPacketAt(redPacket, i);
                    break;
                }
            }
        }
    }

    public void openValnoToAt(int index) {
        // Refreshes the bag in the chat at index and shows it; the reason is toasted for any
        // checked answer.
        ValnoTo bag = getChatAt(index).getLuckBag();
        if (bag == null) return;
        ApiFactory.getAppConfigApi().fetchValnoTo(bag.getId(), new RequestDataCallback<ValnoTo>() {
            @Override
            public void dataCallback(ValnoTo bag) {
                if (checkCallbackData(bag, true)) {
                    if (bag.isErrorNone()) {
                        updateValnoToAt(bag, index);
                        notifyValnoToUpdated(bag);
                    }
                    showError(bag.getError_reason());
                }
            }
        });
    }

    public void updateValnoToAt(ValnoTo bag, int index) {
        if (bag == null) return;
        Chat chat = getChatAt(index);
        if (chat == null) return;
        ValnoTo valnoTo = chat.getLuckBag();
        // Only a status change is applied: with an unchanged status, new titles or texts are
        // dropped. The row's content is rebuilt from the bag.
        if (valnoTo.getStatus() == bag.getStatus()) {
            return;
        }
        valnoTo.setTitle(bag.getTitle());
        valnoTo.setType(bag.getType());
        valnoTo.setStatus(bag.getStatus());
        valnoTo.setStatus_text(bag.getStatus_text());
        valnoTo.setDescription(bag.getDescription());
        valnoTo.setClient_url(bag.getClient_url());
        getChatAt(index).setContent(JSON.toJSONString(valnoTo));
        view.setVoiceMode(index);
    }

    public void updateRedPacketAt(RedPacket data, int position) {
        if (data == null) return;
        Chat chat = getChatAt(position);
        if (chat == null) return;
        RedPacket packet = chat.getRedPacket();
        // As with bags, only a status change is applied; the packet's text fields and now_at
        // follow it, and the row is redrawn.
        if (packet.getStatus() == data.getStatus()) {
            return;
        }
        packet.setStatus(data.getStatus());
        packet.setStatus_text(data.getStatus_text());
        packet.setDescription(data.getDescription());
        packet.setNow_at(data.getNow_at());
        getChatAt(position).setContent(JSON.toJSONString(packet));
        view.setVoiceMode(position);
    }

    // 延时刷新置顶消息
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created with the no-argument Handler constructor, it runs on the looper of the
            // thread that builds the presenter. 1003 is posted by updatePinnedChat, and 1004 by
            // flushPendingChats itself.
            switch (msg.what) {
                case 1003:
                    if (view != null) {
                        view.showSystemChat(pinnedChat);
                    }
                    break;
                case 1004:
                    flushPendingChats();
                    break;
                default:
                    break;
            }
        }
    };

    public void notifyValnoToUpdated(ValnoTo bag) {
        if (bag == null) return;
        view.showValnoTo(bag);
    }

    /**
     * Synchronized on the presenter rather than chatLock; it passes the live pending list to the
     * view.
     */
    public synchronized void notifyChatsAdded() {
        if (pendingChats.size() > 0 && view != null) {
            view.showChatList(pendingChats);
        }
    }

    /**
     * The only place besides cancelRequests that empties pendingChats, which also stops the 1004
     * retries.
     */
    public void clearPendingChats() {
        pendingChats.clear();
    }

    public void loadAbilities() {
        // The abilities are stored only on success; getAbilityByType reads them.
        ApiFactory.getAccountApi().getAbilities(Integer.parseInt(familyIdText)
                , "family", new RequestDataCallback<AbilitiesP>(this) {
                    @Override
                    public void dataCallback(AbilitiesP data) {
                        if (checkCallbackData(data, true)) {
                            if (data.isSuccess()) {
                                abilities = data;
                            } else {
                                showError(data.getError_reason());
                            }
                        }
                    }
                });
    }

    /**
     * Tourists and members are stored in separate conversation entries; returns null before a
     * family is bound.
     */
    public ChatListDM getFamilyChatListDM() {
        if (family == null) {
            return null;
        }
        return family.isTourist() ? ChatListDM.getFamilyTourist() : ChatListDM.getFamilyChatList();
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        currentFamilyId = 0;
        EventBus2.getInstance().unsubscribe(FamilyChatPresenter.class);
        ChatListDM.setCurrentChatUserId(0);
        ApiFactory.getConfigStore().clearGiftAnimations();
        chatList.clear();
        pendingChats.clear();
        cachedChats.clear();
        stopReportThread();
    }

    public final String stripHtml(String html) {
        Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE); // 过滤html标签
        return p.matcher(html).replaceAll("").trim();
    }

    /**
     * Drops the chat under both its server and local keys, along with its mention. refreshSeats
     * runs once no mentions remain, even when chat is null.
     */
    public void removeChatFromCaches(Chat chat) {
        if (chat != null) {
            chatById.remove(chat.getId());
            mentionPositions.remove(chat.getId());
            if (chat.getLocal_id() > 0) {
                chatById.remove(String.valueOf(chat.getLocal_id()));
            }
        }
        if (mentionPositions.size() < 1) {
            if (view != null) {
                view.refreshSeats();
            }
        }
    }

    @Override
    public FamilyLantaRenP getLantaRen() {
        return (FamilyLantaRenP) super.getLantaRen();
    }

    /**
     * A familyId below 1 means no family is bound. Called from the report thread, stopReportThread
     * interrupts that same thread, so its next sleep ends the loop. The answer is ignored.
     */
    public final void reportFamily(int roomId) {
        if (familyId < 1) {
            stopReportThread();
            return;
        }
        familyService.getFamilyLevel(familyId, roomId
                , new RequestDataCallback<BaseProtocol>(true) {
                    @Override
                    public void dataCallback(BaseProtocol result) {
                    }
                });
    }
}
