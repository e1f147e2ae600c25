/*
 * Runs the screen logic for a family voice room. It subscribes to several named EventBus2 channels
 * and to the default EventBus, sends server requests through API objects from ApiFactory, and
 * passes each result to a LantaRenView2. Channel batches arrive in onBatch, which filters them by
 * family or room id and either calls the view at once or queues chat items in roomChats. A Timer
 * task drains that queue to the view on a throttle. After enterLantaRen succeeds, a background
 * thread calls reportRoomStatus on intervals taken from the room data. familyId and family must be
 * set before entering, and onDestroy undoes the subscriptions, the timer and the report thread
 * unless a floating window is showing.
 */
package app.lantaren.view;

import app.websocket.EventBus2;

import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.api.GiftApi;
import app.api.ServerApi;
import app.api.LantaRenApi;

import call.CallListener;

import app.videocall.VideoCallManager;

import com.app.calldialog.dialog.VideoChatDialog;
import app.calldialog.presenter.CallDialogPresenter;
import app.rtc.RtcEngineThread;

import rtc.CallStateManager;
import app.base.view.BaseView;
import floatwindow.FloatWindowManager;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.PellaTixListP;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.PellaTix;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.LantaRen;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.text.TextUtils;

/**
 * Most actions read the room id through getRoomId, call one lantaRenRequest method and, when
 * checkCallbackData passes, show the server's error_reason as a toast; some use the view's toast
 * and others use showToast7.
 */
public class LantaRenPresenter extends galronor.GalroNorPresenter {
    /**
     * Stays null until loadBanners receives a non-empty list while a view is attached.
     */
    public List<Banner> banners;
    /**
     * Set from the Family by setFamily or setFamilyInfo. Below 1 it makes enterLantaRen,
     * refreshLantaRen and refreshFamilyLantaRen return early, and it is the filter for "family"
     * channel items.
     */
    public int familyId;
    public Family family;

    /**
     * Receiver of every result. Callbacks run after the request returns, so several of them check
     * it for null first.
     */
    public LantaRenView2 lantaRenView;
    /**
     * All four API objects are created once in the constructor and kept for the presenter's life.
     */
    public FamilyChatApi lantaRenApi;
    public LantaRenApi lantaRenRequest;
    public ServerApi pellaTixApi;
    public GiftApi valnoToApi;

    /**
     * Used both as the request object for refreshFastWords and as the last successful response,
     * which replaces it.
     */
    public PellaTixListP pellaTixList;
    /**
     * Replaced only by a non-empty list from the server. It starts empty, so getPellaTix returns
     * null until words load.
     */
    public List<PellaTix> fastWords;

    /**
     * Written by changeMemberRole (kick 0) and refreshUserInfo, each time with the current family
     * attached.
     */
    public User user;
    /**
     * Written only by setLantaRen(LantaRen) and read by getRoom. It is separate from the room data
     * that getLantaRen reads through the superclass.
     */
    public LantaRen room;
    /**
     * Told about invite accepts and failures in respondToInvite. It stays null until
     * setRoomListener is called.
     */
    public CallListener roomListener;
    /**
     * The single status-report thread. stopReportThread nulls it so that startReportThread can
     * create a new one.
     */
    public Thread reportThread;

    /**
     * Fields with initializers, including refreshTask, are set before this body runs, so
     * refreshTask is ready to be scheduled below.
     */
    public LantaRenPresenter(LantaRenView2 view) {
        lantaRenView = view;
        lantaRenApi = ApiFactory.getWalletApi();
        lantaRenRequest = ApiFactory.getRoomControlApi();
        pellaTixApi = ApiFactory.getAccountApi();
        valnoToApi = ApiFactory.getAppConfigApi();

        pellaTixList = new PellaTixListP();
        fastWords = new ArrayList();

        // Every channel is registered under the same class key, which lets onDestroy drop them all
        // with one unregister call. Only "red" goes through registerWithOption with an extra false
        // flag.
        EventBus2.getInstance().register(LantaRenPresenter.class, "family", false, this);
        EventBus2.getInstance().register(LantaRenPresenter.class, "gift", false, this);
        EventBus2.getInstance().registerWithOption(LantaRenPresenter.class, "red", false, false, this);
        EventBus2.getInstance().register(LantaRenPresenter.class, "voice_room_chats", false, this);
        EventBus2.getInstance().register(LantaRenPresenter.class, "full_voice_room_v1", false, this);
        EventBus2.getInstance().register(LantaRenPresenter.class, "airdrop", false, this);
        EventBus2.getInstance().register(LantaRenPresenter.class, "lucky_bag", false, this);

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer.purge();
        }
        // The task first runs after 100 ms and then every 100 ms on the Timer's own thread.
        // refreshTask decides when to actually flush.
        timer = new Timer();
        timer.schedule(refreshTask, 100, 100);

        // Needed for the @Subscribe handler onEventMainThread, and undone in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * 定时上报语音房状态
     */
    public void startReportThread() {
        // With no room data, or with a report_time below 1, there is nothing to schedule. Any
        // running thread is interrupted and no new one is started.
        if (getLantaRen() == null || getLantaRen().getReport_time() < 1) {
            if (reportThread != null && reportThread.isAlive()) {
                reportThread.interrupt();
            }
            return;
        }
        // At most one report thread at a time: an existing live thread that has not been
        // interrupted is kept. stopReportThread nulls the field so a later call can start a fresh one.
        if (reportThread != null && reportThread.isAlive() && !reportThread.isInterrupted()) {
            return;
        }
        // Ticks once a second and counts the ticks in reportCounter. A report goes out when the
        // count is a multiple of the interval in seconds. Example: with report_time 5, reports go
        // at counts 0, 5, 10, so the first one is sent right away. While a seat application is
        // open and mic_report_time is 2, the multiple is taken of 2 instead.
        reportThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends by itself once the user is no longer logged in.
                    while (RuntimeData.getInstance().isLogin) {
                        // This branch is also taken when mic_report_time is zero or less, so the
                        // modulo below never divides by zero. report_time is re-read on every
                        // tick.
                        if (!isApplyingSeat() || getLantaRen().getMic_report_time() <= 0) {
                            // 非申请连麦状态按 report_time 间隔上报
                            if (reportCounter % getLantaRen().getReport_time() == 0) {
                                reportRoomStatus();
                            }
                        } else if (reportCounter % getLantaRen().getMic_report_time() == 0) {
                            // 申请连麦状态按 mic_report_time 间隔上报
                            reportRoomStatus();
                        }
                        // An interrupt from stopReportThread or startReportThread arrives here as
                        // an InterruptedException, which leaves the loop through the catch.
                        sleep(1000);
                        reportCounter++;
                    }
                } catch (Exception e) {
                    // Any exception ends the thread, including a null room from getLantaRen during
                    // the loop. The counter is reset so the next thread starts at 0 and reports at
                    // once.
                    reportCounter = 0;
                    e.printStackTrace();
                }
            }
        };
        reportThread.start();
    }


    /**
     * Opens the air drop by the activity's id and gives the result to the view only when
     * checkCallbackData accepts it.
     */
    public void requestAirDrop(AirDropActivities data) {
        ApiFactory.getAccountApi().openAirDrop(data.getId(), new RequestDataCallback<AirDrop>(this) {
            @Override
            public void dataCallback(AirDrop obj) {
                if (checkCallbackData(obj, true)) {
                    lantaRenView.onAirDropReceived(obj);
                }
            }
        });
    }

    /**
     * Handles "airdrop" batches with an unchecked cast to AirDropActivities. Null entries are
     * skipped. Only entries whose scene id matches this family (isNotSameId false) and that pass
     * isLantaRen reach the view; the rest are only logged.
     */
    public void handleAirDropList(List obj) {
        MLog.d("zalbert", "AIRDROP");
        for (AirDropActivities data : (List<AirDropActivities>) obj) {
            if (data != null) {
                if (!data.isNotSameId(String.valueOf(getFamilyId())) && data.isLantaRen()) {
                    // Marks the drop as receivable only when the bar is full. Example: progress
                    // 100 gives true, and 99 gives false.
                    data.setReceive_status(data.getProgress_bar() == 100);
                    data.setWs(true);
                    lantaRenView.onAirDropActivities(data);
                } else {
                    MLog.d("zalbert", "familyid " + getFamilyId() + " ?= " + data.getScene_id());
                }
            }
        }
    }

    /**
     * After the response passes the check, the error_reason toast is shown whether or not the bag
     * opened. The bag goes to the view only when isErrorNone.
     */
    public void openValnoTo(ValnoTo bag) {
        valnoToApi.fetchValnoTo(bag.getId(), new RequestDataCallback<ValnoTo>() {
            @Override
            public void dataCallback(ValnoTo obj) {
                if (checkCallbackData(obj, true)) {
                    if (obj.isErrorNone()) {
                        showValnoTo(obj);
                    }
                    showToast7(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Buffer of chat items waiting for the next flush. onBatch and loadRoomChats add to it while
     * holding the presenter's lock, and flushRoomChatsNow drains it under the same lock.
     */
    public List<RoomChat> roomChats = new ArrayList<>();

    public long getLastActionTime() {
        return lastActionTime;
    }

    /**
     * 响应邀请
     *
     * @param room_id
     * @param action  同意:accept 拒绝:reject
     */
    public void respondToInvite(String room_id, final String action) {
        // A rejected room id is recorded on the static dialog presenter, when one exists.
        if (action.equals("reject")) {
            CallDialogPresenter callController = VideoChatDialog.presenter;
            if (callController != null) { //本次通讯拒绝。
                callController.setLastCloseCallId(room_id);
            }
        }
        if (roomListener != null) {
            // The listener hears about an accept before the server replies. The reply later brings
            // onCallAccepted, onDialogAccepted or onAcceptFailed.
            if (action.equals("accept")) {
                roomListener.onAccepting();
            }
        }
        MLog.r("response:" + action + " " + room_id);
        ApiFactory.getSocialApi().fetchAgoraDialog(room_id, action, new RequestDataCallback<AgoraDialog>() {
            /**
             * @param type -2失败但是不提醒
             * @param obj 返回的javabean
             */
            @Override
            public void dataCallback(int type, AgoraDialog obj) {
                MLog.r("response data callback  status=" + type + " ;iview:" + (lantaRenView != null));
                // A type of -2 skips every path below, including requestDataFinish.
                if (type == -2) {// 错误但是不提醒
                    return;
                }
                if (lantaRenView == null) {
                    return;
                }
                if (checkCallbackData(obj, true)) {
                    MLog.r("response code:" + obj.getError() + " " + obj.getError_reason());
                    // Only accepts are handled on success. An error of 0 selects the call or
                    // dialog path by isCall; any other error shows its reason and reports the
                    // failure.
                    if (action.equals("accept")) {
                        if (obj.getError() == 0) {
                            if (roomListener != null) {
                                if (obj.isCall()) {
                                    roomListener.onCallAccepted(obj);
                                } else {
                                    roomListener.onDialogAccepted(obj);
                                }
                            }
                        } else {
                            lantaRenView.showToast(obj.getError_reason());
                            if (roomListener != null) {
                                roomListener.onAcceptFailed();
                            }
                        }
                    }
                } else {
                    // With no response at all, the toast appears only for an accept, but the
                    // listener is told of the failure for either action.
                    if (obj == null) {
                        MLog.r("接听访问服务器失败:" + action);
                        if (action.equals("accept")) {
                            lantaRenView.showToast(R.string.get_voice_dialog_accept_fail);
                        }
                        if (roomListener != null) {
                            roomListener.onAcceptFailed();
                        }
                    }
                }
                // Reached on every path except a -2 type or a missing view, so the view's loading
                // state always ends here in those cases.
                lantaRenView.requestDataFinish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume so that "gift" batches are shown again after onPause set it.
        leaving = false;
    }

    /**
     * Sends the value through requestRoomAdmin for the current room. cancelForbidUser also routes
     * a user id through here.
     */
    public void updateRoomMode(int mode) {
        lantaRenRequest.requestRoomAdmin(getRoomId(), mode, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, true)) {
                    showToast7(obj.getError_reason());
                }
            }
        });
    }


    /**
     * The title travels through requestRoomPassword. The toast appears only when
     * checkCallbackData(obj, false) passes.
     */
    public void updateRoomTitle(String title) {
        lantaRenRequest.requestRoomPassword(getRoomId(), title, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, false)) {
                    showToast7(obj.getError_reason());
                }
            }
        });
    }

    public void changeMicPattern(final String micPattern) {
        // On success the new pattern is stored in the local room data straight away, and the view
        // gets the mic state from the response's isMicFree. The server's reason is toasted in
        // either case.
        lantaRenRequest.requestLantaRen(getRoomId(), micPattern, new RequestDataCallback<LantaRen>() {
            @Override
            public void dataCallback(LantaRen obj) {
                if (checkCallbackData(obj, false)) {
                    if (obj.isSuccess()) {
                        getLantaRen().setUpper_mic_pattern(micPattern);
                        lantaRenView.onMuteChanged(obj.isMicFree());
                    }
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }


    public void sendRoomEmoticon(int fast_word_id) {
        // An empty enter notice plus a fast word id makes the same request that sendRoomCommand
        // sends.
        sendRoomCommand("", fast_word_id);
    }

    public final void notifyValnoTo(ValnoTo bag) {
        // Lucky bag items from the channel reach the view here, and the call is dropped when no
        // view is attached.
        if (lantaRenView != null) {
            lantaRenView.onValnoToOpened(bag);
        }
    }

    public final void showToast7(String s) {
        // Shows the toast through the app controller, so it works even when lantaRenView is null.
        getAppController().showToast(s);
    }

    /**
     * The same room notice is shown as an error when inputStatus is true, and as a plain toast
     * otherwise.
     */
    public void loadRoomNotice(final boolean inputStatus) {
        lantaRenRequest.requestRoomById(getRoomId(), new RequestDataCallback<Room>() {
            @Override
            public void dataCallback(Room obj) {
                if (checkCallbackData(obj, false)) {

                    if (inputStatus) {
                        lantaRenView.onRoomError(obj.getRoom_notice());
                    } else {
                        lantaRenView.onToast(obj.getRoom_notice());
                    }
                }
            }
        });
    }

    public PellaTix getPellaTix(int position) {
        // Any bad position is caught and turned into null. Example: with three fast words loaded,
        // position 3 or -1 returns null.
        try {
            return fastWords.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    public void enterLantaRen() {
        // Entry continues when pendingReload is set or when checkCameraUsed(false) reports the
        // camera free. Otherwise it is logged and dropped.
        if (pendingReload || !VideoCallManager.getInstance().checkCameraUsed(false)) {
        } else {
            MLog.i("voice_room", "声网被占用，先不进语音房");
            return;

        }
        // familyId and family must both be set, normally through setFamily or setFamilyInfo, or
        // nothing is requested.
        if ((familyId < 1) || (family == null)) {
            return;
        }


        lantaRenRequest.requestRoomSearch(familyId, family.getRedPacketId(), String.valueOf(family.getVoice_room_id()), FamilyLantaRenP.class, new RequestDataCallback<FamilyLantaRenP>() {
            @Override
            public void dataCallback(FamilyLantaRenP obj) {
                if (checkCallbackData(obj, false)) {
                    if (obj.isSuccess()) {
                        // The room is stored before the status checks, so the view callbacks below
                        // can read it through getLantaRen.
                        setLantaRen(obj);
                        // A status of 0 closes the room in the app controller and leaves. A family
                        // id that differs from familyId leaves without closing. Neither path shows
                        // the toast at the end.
                        if (obj.getStatus() == 0) {
                            getAppController().closeRoom(obj.getId() + "");
                            lantaRenView.onFamilyRoomLeave(obj);
                            return;
                        }

                        if (familyId != obj.getFamily_id()) {
                            MLog.i("full_voice_room", "家族id不一致 familyId " + familyId + "; obj.getFamily_id() " + obj.getFamily_id());
                            lantaRenView.onFamilyRoomLeave(obj);
                            return;
                        }

                        // 第一次进来更新成员状态
                        if (family != null) {
                            // The first successful entry copies role, name and avatar from the
                            // room into the shared Family object.
                            family.setRole(obj.getRole());
                            family.setName(obj.getFamily_name());
                            family.setAvatar_url(obj.getAvatar_url());
                        }
                        lantaRenView.onFamilyRoomUpdate(obj);
                        // Reporting starts only after room data exists, because startReportThread
                        // reads report_time from it.
                        startReportThread();
                    } else {
                        lantaRenView.onFamilyRoomLeave(obj);
                    }
                    // Reached after a normal update or after a failed response that carried data.
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Flushes the chat buffer only when more than 200 ms have passed since the last flush.
     * Example: it flushes on the first tick, skips the ticks at +100 and +200 ms (200 is not more
     * than 200), and flushes again at +300 ms, so it effectively runs every third tick.
     */
    public TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            double currentTime = System.currentTimeMillis();
            if (pendingCount > 0) {
            }
            if (currentTime - lastRefreshTime > 200) {
                lastRefreshTime = System.currentTimeMillis();
                flushRoomChatsNow();
            }
        }
    };
    /**
     * Cancelled in onDestroy only when no floating window is showing.
     */
    public Timer timer;

    public void refreshLantaRen() {
        // Needs the family and a room id of at least 0. On success the view gets onFamilyRoomJoin.
        if ((familyId < 1) || (family == null)) {
            return;
        }
        if(getRoomId()<0) return;
        MLog.i("shizhe", "family.getVoice_room_id() " + family.getVoice_room_id());
        MLog.i("shizhe", "getLantaRenId            " + getRoomId());
        lantaRenRequest.requestRoomByClass(getRoomId(), FamilyLantaRenP.class, new RequestDataCallback<FamilyLantaRenP>() {
            @Override
            public void dataCallback(FamilyLantaRenP obj) {

                if (checkCallbackData(obj, false)) {
                    if (obj.isSuccess()) {
                        if (lantaRenView == null)
                            return;
                        lantaRenView.onFamilyRoomJoin(obj);
                    }
                }
            }
        });
    }

    public void setMemberRole(int height) {
        // The argument is passed as the user id. A kick of -1 is non-zero, so a successful reply
        // goes to onUserKicked rather than onUserInfo.
        changeMemberRole(height, -1);
    }

    public void removeFromMic(int userId) {
        // Uses requestRoomMute for the user on the current room.
        lantaRenRequest.requestRoomMute(getRoomId(), userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, false)) {
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void fetchFamilyActivities() {
        // Asks for the "family" scene activities of this family. The result reaches the view
        // without going through checkCallbackData.
        ApiFactory.getAccountApi().getAirDropActivities("family", String.valueOf(getFamilyId()), new RequestDataCallback<AirDropActivities>(this) {
            @Override
            public void dataCallback(AirDropActivities obj) {
                lantaRenView.onAirDropActivities(obj);
            }
        });
    }

    public void exitRoomView() {
        if (lantaRenView != null) {
            lantaRenView.onRoomLeft();
        }
    }

    public LantaRen getRoom() {
        return room;
    }

    @Override
    public FamilyLantaRenP getLantaRen() {
        return (FamilyLantaRenP) super.getLantaRen();
    }

    public void sendRoomCommand(final String enter_notice, final int fast_word_id) {
        lantaRenRequest.requestRoomInvite(enter_notice, getRoomId(), fast_word_id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                // Runs the base callback first, then toasts the reason when the check passes.
                super.dataCallback(obj);
                if (checkCallbackData(obj, false)) {
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }


    /**
     * A shared callback built once, so every refreshFastWords call sends its answer here.
     */
    public RequestDataCallback<PellaTixListP> pellaTixCallback = new RequestDataCallback<PellaTixListP>(false, true, this) {
        @Override
        public void dataCallback(PellaTixListP obj) {
            // The loading state ends before any check, so it ends even when the response is
            // rejected.
            lantaRenView.requestDataFinish();
            if (checkCallbackData(obj, false)) {
                if (obj.isSuccess()) {
                    // An empty or missing word list keeps the old fastWords, and onLoadingStart is
                    // called only when new words arrive.
                    if (obj.getFast_words() != null && obj.getFast_words().size() > 0) {
                        fastWords = obj.getFast_words();
                        lantaRenView.onLoadingStart();
                    }
                    // Replaced on any success, even one without words.
                    pellaTixList = obj;
                } else {
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        }
    };

    public void refreshFastWords() {
        // Clears the words on the reused request object before sending it with the
        // "voice_room_hot_words" key.
        pellaTixList.setFast_words(null);
        pellaTixApi.updateFastWords(pellaTixList, "voice_room_hot_words", pellaTixCallback);
    }

    public boolean isLeaving() {
        return leaving;
    }

    /**
     * Shows progress, sends the change by familyId rather than room id, and ends the progress in
     * the callback. Both outcomes toast the server's reason.
     */
    public void updateMicLayout(int from, int to) {
        if (lantaRenView != null) {
            lantaRenView.showProgress();
        }
        lantaRenApi.setMemberRole(familyId, from, to, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (lantaRenView != null) {
                    lantaRenView.requestDataFinish();
                }
                if (checkCallbackData(obj, false)) {
                    if (obj.isSuccess()) {
                        showToast7(obj.getError_reason());
                    } else {
                        showToast7(obj.getError_reason());
                    }
                }
            }
        });
    }

    public List<Banner> getBanners() {
        return banners;
    }


    public void shareToPlatform(String detail, String type, String image_url) {
        // The callback is null, so the result is not handled here.
        ApiFactory.getAccountApi().share(detail, type, image_url, null);
    }


    /**
     * Time of the last chat flush in milliseconds. It is written and read on the Timer thread.
     */
    public long lastRefreshTime = 0;

    /**
     * Copies the buffer so the view gets a snapshot that the clear below does not touch. The
     * buffer is cleared even without a view, so items arriving while no view is attached are
     * dropped.
     */
    public final synchronized void flushRoomChatsNow() {
        if (roomChats.size() > 0) {
            List<RoomChat> chats = new ArrayList<>(roomChats);
            if (lantaRenView != null) {
                lantaRenView.onChatHistory(chats);
            }
        }
        roomChats.clear();
    }

    public boolean isFullRoomDismissed(String id) {
        // The key joins the id and the current user's id with no separator. Example: id "12" and
        // user 345 give "FULL_12345". The default is true, and the value is written by
        // saveFullRoomDismissed.
        return SPManager.getInstance().getBoolean("FULL_" + id + getCurrentUser().getId(), true);
    }

    public void setView(LantaRenView2 view) {
        this.lantaRenView = view;
    }

    public void stopReportThread() {
        // Does nothing when the thread has already ended. Otherwise it interrupts the thread,
        // frees the slot for a new one and restarts the count at 0.
        if (reportThread != null && reportThread.isAlive()) {
            reportThread.interrupt();
            reportThread = null;
            reportCounter = 0;

        }
    }

    public double accumulatedTime = 0;
    public int pendingCount = 0;

    public void sendTextMessage(String text) {
        // Sends text as the "text/normal" type for the current room. A success is echoed to the
        // view as a barrage message.
        lantaRenRequest.requestBarrageSend(String.valueOf(getRoomId()), "text/normal", text, new RequestDataCallback<BarrageMessage>() {
            @Override
            public void dataCallback(BarrageMessage obj) {
                if (checkCallbackData(obj, false)) {
                    if (lantaRenView == null) {
                        return;
                    }
                    if (obj.isSuccess()) {
                        lantaRenView.onBarrageMessage(obj);
                    } else {
                        lantaRenView.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }


    public void requestInviteLink(String title, String desc) {
        // Progress is shown before the request and ended in the callback. Only the first link is
        // used, and an empty list ends quietly.
        lantaRenView.showProgress();
        ApiFactory.getAuthApi().fetchInviteShare("voice_room", title, desc, new RequestDataCallback<InviteShareP>() {
            @Override
            public void dataCallback(InviteShareP obj) {
                lantaRenView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.isSuccess()) {
                        if (obj.getLinks() == null || obj.getLinks().size() <= 0) {
                            return;
                        }
                        lantaRenView.onInviteShare(obj.getLinks().get(0));
                    } else {
                        lantaRenView.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void onStatus(int status) {
        MLog.e("message_status", status + "");
        // The status codes are grouped into three view reactions. Any code not listed does
        // nothing.
        switch (status) {
            case 3:
            case 6:
                lantaRenView.onRoomClose();
                break;
            case 4:
            case 5:
                lantaRenView.onSeatChanged(R.string.ws_connect_tip_net_bad);
                break;
            case 0:
                lantaRenView.onRoomRefresh();
                break;
            default:
                break;
        }

    }

    /**
     * A null argument clears family but leaves familyId as it was. A non-null one sets both.
     */
    public void setFamily(Family family) {
        this.family = family;
        if (family == null) {
            return;
        }
        familyId = family.getId();
    }


    public void changeRoomLimit(final int type) {
        // Uses requestRoomSpeak with the given type for the current room.
        lantaRenRequest.requestRoomSpeak(getRoomId(), type, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, false)) {
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Unlike setFamily, this ignores null and also tells the view.
     */
    public void setFamilyInfo(Family family) {
        // Ignores null, so the family and id already stored are kept.
        if (family == null) {
            return;
        }
        familyId = family.getId();
        this.family = family;
        if (lantaRenView != null) {
            lantaRenView.onFamilyUpdate(family);
        }
    }

    public void showValnoTo(ValnoTo data) {
        // A null bag is ignored before it can reach the view.
        if (data == null) {
            return;
        }
        lantaRenView.onValnoToReceived(data);
    }

    /**
     * With kick 0 a successful reply is stored as user, with the family attached, and shown, but
     * only for ids above 0. Any other kick value sends the reply to onUserKicked. Example: kick 0
     * with id 0 shows nothing, and kick -1 kicks.
     */
    public void changeMemberRole(final int user_id, final int kick) {
        lantaRenRequest.requestRoomUserInfo(getRoomId(), user_id, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User obj) {
                if (checkCallbackData(obj, true)) {
                    if (lantaRenView == null) {
                        return;
                    }
                    if (obj.isSuccess()) {
                        if (kick == 0) {
                            if (isValidUserId(obj.getId())) {
                                user = obj;
                                user.setFamily(getFamilyInfo());
                                lantaRenView.onUserInfo(user);
                            }
                        } else {
                            lantaRenView.onUserKicked(obj);
                        }
                    } else {
                        showToast7(obj.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // Registers the "full_voice_room_v1" channel once more under the same class key.
        EventBus2.getInstance().register(LantaRenPresenter.class, "full_voice_room_v1", false, this);
    }


    /**
     * Set when the room screen moves to another room, so the closing of the old one is not taken
     * for leaving.
     */
    public boolean roomSwitched = false;

    /**
     * A room invite that came while the room was floating, held until the screen is back.
     */
    public LantaRen pendingInvite;

    /**
     * Last value passed to updateAirDropActivities.
     */
    public AirDropActivities airDropActivities;

    public LantaRen getPendingInvite() {
        return pendingInvite;
    }

    public void setPendingInvite(LantaRen invite) {
        this.pendingInvite = invite;
    }

    public boolean isSelf(int userId) {
        // Compares against the current user's id.
        return getCurrentUser().getId() == userId;
    }

    /**
     * Makes the user a room manager (permit); add 0 takes it back through the same toggle.
     */
    public void setManager(int userId, int add) {
        // Sends the user id through requestRoomLock for the current room and toasts the server's
        // reason once the check passes.
        lantaRenRequest.requestRoomLock(getRoomId(), userId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, true)) {
                    showToast7(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Lets a muted user speak again (the forbidden toggle).
     */
    public void cancelForbidUser(int userId) {
        // Routes the user id through updateRoomMode, which sends it with requestRoomAdmin.
        updateRoomMode(userId);
    }

    /**
     * Mutes (or unmutes) the room's voices on this phone only.
     */
    public void muteVoice(boolean mute) {
        // When no engine thread exists, nothing is muted.
        RtcEngineThread engine = CallStateManager.getInstance().getEngineThread();
        if (engine != null) {
            engine.muteAllRemoteAudio(mute);
        }
    }

    public void updateAirDropActivities(AirDropActivities activities) {
        this.airDropActivities = activities;
        if (lantaRenView != null) {
            lantaRenView.onAirDropActivities(activities);
        }
    }

    /**
     * Grabs the air drop the user tapped (its id; the red packet id and gift type ride on it).
     */
    public void grabAirDrop(String pid, String redPid, String giftType) {
        // Only pid is sent. The result reaches the view only when the check passes and a view is
        // attached.
        ApiFactory.getAccountApi().openAirDrop(pid, new RequestDataCallback<AirDrop>(this) {
            @Override
            public void dataCallback(AirDrop obj) {
                if (checkCallbackData(obj, true) && lantaRenView != null) {
                    lantaRenView.onAirDropReceived(obj);
                }
            }
        });
    }

    /**
     * Reloads the current user (role, wealth) for the room.
     */
    public void refreshUserInfo() {
        // Stores the refreshed user with the family attached and does not notify the view.
        ApiFactory.getAccountApi().refreshUserInfo(new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User obj) {
                if (checkCallbackData(obj, false) && obj.isSuccess()) {
                    user = obj;
                    user.setFamily(getFamilyInfo());
                }
            }
        });
    }

    /**
     * The user turned off the entry (mount) effects.
     */
    public boolean isEnterEffectHidden() {
        return getCurrentUser().isMountSpecialEffectShieldingClose();
    }

    /**
     * A user the server knows: ids start at 1.
     */
    public boolean isValidUserId(int userId) {
        return userId > 0;
    }

    public void saveFullRoomDismissed(String id, boolean b) {
        // Writes under the same key that isFullRoomDismissed reads.
        SPManager.getInstance().putBoolean("FULL_" + id + getCurrentUser().getId(), b);
    }

    public void setCurrentRoomId(int currentRoomId) {
        // Sets the guard that enterRoom, exitRoom and joinRoomFromInvite compare against.
        this.currentRoomId = currentRoomId;
    }

    public void updateRoomSetting(final int value) {
        // The value is sent as a string through requestRoomSetting.
        lantaRenRequest.requestRoomSetting(getRoomId(), String.valueOf(value), new RequestDataCallback<LantaRenBaseP>(this) {
            @Override
            public void dataCallback(LantaRenBaseP obj) {
                if (checkCallbackData(obj, true)) {
                    showToast7(obj.getError_reason());
                }
            }
        });
    }

    public void setRoomListener(CallListener roomListener) {
        this.roomListener = roomListener;
    }

    public void changeAdmin(final int user_id) {
        // Uses requestRoomSeatAction for the user, then runs the base callback before the toast.
        lantaRenRequest.requestRoomSeatAction(getRoomId(), user_id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);
                if (checkCallbackData(obj, false)) {
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }

    public Family getFamilyInfo() {
        return family;
    }

    /**
     * True from onPause until onResume. While it is set, "gift" batches are dropped.
     */
    public boolean leaving = false;

    @Override
    public void onPause() {
        // Set before the animations are cleared, so gift batches that arrive afterwards are no
        // longer animated.
        leaving = true;
        ApiFactory.getConfigStore().clearGiftAnimations();
        super.onPause();
    }

    public void loadRoomChats(int lantaRenId) {
        // Appends the history to the chat buffer under the presenter's lock, and the next flush
        // delivers it. A failure is shown as a toast.
        lantaRenRequest.requestRoomChatList(String.valueOf(lantaRenId), new RequestDataCallback<RoomChatListP>() {
            @Override
            public void dataCallback(RoomChatListP obj) {
                if (checkCallbackData(obj, true)) {
                    if (lantaRenView == null) {
                        return;
                    }
                    if (obj.isSuccess()) {
                        synchronized (LantaRenPresenter.this) {
                            roomChats.addAll(obj.getRoom_chats());
                        }
                    } else {
                        lantaRenView.showToast(obj.getError_reason());
                    }
                }
            }}
        );
    }

    @Subscribe
    public void onEventMainThread(Integer id) {
        // Only the integer 53 is acted on, and it is ignored while the room reports isIs_open.
        // When the room was opened from the floating window, the float is closed and exited
        // instead of calling onRoomLeft.
        if (id == 53) {
            if (getLantaRen() != null && getLantaRen().isIs_open()) {
                return;
            }

            MLog.d("shizhe", " isFromFloat " + FloatWindowManager.getInstance().isFromFloat);
            if (FloatWindowManager.getInstance().isFromFloat) {
                FloatWindowManager.getInstance().closeFloat();
                FloatWindowManager.getInstance().exitRoom();
                return;
            }

            if (lantaRenView != null) {
                lantaRenView.onRoomLeft();
            }
        }
    }

    /**
     * Returns at once when roomid is already current. currentRoomId changes only after a reply
     * with no error, so calls made before that reply each send a request.
     */
    public synchronized void enterRoom(final int roomid) {

        if (currentRoomId == roomid) {
            return;
        }
        lantaRenRequest.requestRoomPage(roomid, FamilyLantaRenP.class, new RequestDataCallback<FamilyLantaRenP>() {
            @Override
            public void dataCallback(FamilyLantaRenP obj) {
                if (checkCallbackData(obj, true)) {
                    if (obj.isErrorNone()) {
                        currentRoomId = roomid;
                        // On success the room data is cleared and the view gets onAgoraDialogShow
                        // with nulls before the room is closed in the app controller.
                        setLantaRen((LantaRenBaseP) null);
                        if (lantaRenView != null) {
                            lantaRenView.onAgoraDialogShow(null, null);
                        }
                        getAppController().closeRoom(String.valueOf(roomid));
                    }
                    if (lantaRenView != null) {
                        lantaRenView.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Id of the last room acted on through enterRoom, exitRoom, joinRoomFromInvite or
     * setCurrentRoomId. 0 means none yet.
     */
    public int currentRoomId = 0;

    public synchronized void exitRoom(int roomid) {
        // The id is recorded before the request, so a second call with the same id returns at
        // once.
        if (currentRoomId == roomid) {
            return;
        }
        currentRoomId = roomid;
        MLog.i("shizhe", "exitLantaRen iView==null " + (lantaRenView == null));
        lantaRenRequest.requestRoomListByClass(roomid, FamilyLantaRenP.class, new RequestDataCallback<FamilyLantaRenP>() {
            @Override
            public void dataCallback(FamilyLantaRenP obj) {
                if (obj == null || lantaRenView == null) {
                    return;
                }
                lantaRenView.showToast(obj.getError_reason());
            }
        });
        // The view is told right away, without waiting for the server.
        lantaRenView.onAgoraDialogShow(null, null);
    }

    public void loadBanners(String banner_for) {
        ApiFactory.getAuthApi().fetchBannerListByType(banner_for, new RequestDataCallback<BannerListP>(this) {
            @Override
            public void dataCallback(BannerListP obj) {
                if (checkCallbackData(obj, true)) {
                    // Banners are replaced only by a non-empty list with error 0 while a view is
                    // attached.
                    if (obj.getError() == 0 && lantaRenView != null && obj.getBanners().size() > 0) {
                        banners = obj.getBanners();
                        lantaRenView.onBannersLoaded(obj.getBanners());
                    }
                }
            }
        });
    }

    public User getUserWithFamily() {
        // When user is set, family must not be null, because the current room id is written into
        // it before it is attached.
        if (user != null) {
            family.setVoice_room_id(getRoomId());
            user.setFamily(family);
        }
        return user;
    }

    public void setVisitorPattern(final int pattern_status) {
        // On success the new visitor pattern status is stored in the local room data. The reason
        // is toasted either way.
        lantaRenRequest.requestRoomNotice(getRoomId(), pattern_status, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, false)) {
                    if (obj.isSuccess()) {
                        getLantaRen().setVisitor_pattern_status(pattern_status);
                    }
                    showToast7(obj.getError_reason());
                }
            }
        });
    }

    public List<PellaTix> getFastWords() {
        return fastWords;
    }

    public void setMicLimit(int user_id) {
        // Uses requestRoomKick for the user, then runs the base callback before the toast.
        lantaRenRequest.requestRoomKick(getRoomId(), user_id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);

                if (checkCallbackData(obj, false)) {
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Seconds counted by the report thread. It is reset by stopReportThread and when the thread
     * ends on an exception.
     */
    public int reportCounter = 0;

    public void fetchRoomDetail() {
        // Uses requestRoomTag for the current room, and the result is only toasted.
        lantaRenRequest.requestRoomTag(getRoomId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);
                if (checkCallbackData(obj, false)) {

                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void setRoomSeatState(final int state) {
        // Progress is shown first and ended in the callback before the check.
        lantaRenView.showProgress();
        lantaRenRequest.requestRoomShareOff(getRoomId(), state, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {

                lantaRenView.requestDataFinish();
                if (checkCallbackData(obj, false)) {
                    showToast7(obj.getError_reason());
                }
            }
        });

    }

    public void refreshFamilyLantaRen() {
        // Needs the family. A success goes to onFamilyRoomChanged.
        if ((familyId < 1) || (family == null)) {
            return;
        }
        lantaRenRequest.requestRoomTagged(familyId, String.valueOf(family.getVoice_room_id()), FamilyLantaRenP.class, new RequestDataCallback<FamilyLantaRenP>() {
            @Override
            public void dataCallback(FamilyLantaRenP obj) {
                if (checkCallbackData(obj, false)) {
                    if (obj.isSuccess()) {
                        if (lantaRenView == null)
                            return;
                        lantaRenView.onFamilyRoomChanged(obj);
                    }
                }
            }
        });
    }

    public void onDestroy() {
        // While a floating window shows, nothing is torn down, so the presenter keeps its
        // channels, timer and report thread for the floating room.
        if (!FloatWindowManager.getInstance().isFloatShowing) {
            cancelRequests();
            EventBus2.getInstance().unregister(LantaRenPresenter.class);
            EventBus.getDefault().unregister(this);
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            stopReportThread();
        } else {
            MLog.i("shizhe", "onDestroy iView==null " + (lantaRenView == null));
        }
    }

    /**
     * Receives channel batches by type. Room updates are pre-filtered before the superclass sees
     * them, and then each type is handled below.
     */
    @Override
    public void onBatch(String type, List data) {
        if (TextUtils.equals(type, "full_voice_room_v1")) {
            if (family == null) {
                return;
            }
            // Only the first item's family id is checked. A mismatch or a null first item stops
            // the whole batch before super.onBatch.
            LantaRen obj = (LantaRen) data.get(0);
            if (obj != null && obj.getFamily_id() == family.getId()) {

            } else {
                MLog.i("voice_room", "家族id不一致");
                return;
            }
        }

        super.onBatch(type, data);

        if (TextUtils.equals(type, "voice_room_chats")) {

            List<RoomChat> showItems = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                RoomChat obj = (RoomChat) data.get(i);

                // Items for other rooms are skipped, with ids compared as strings. A close item
                // stops the loop, so later items are lost while earlier ones are kept.
                if (!TextUtils.equals(obj.getVoice_room_id(), "" + getRoomId())) {
                    continue;
                }
                if (obj.isClose()) {
                    break;
                }
                // Enter items go to the view at once when one is attached. Without a view they are
                // buffered like other chats.
                if (obj.isEnter()) {
                    if (lantaRenView != null) {
                        lantaRenView.onChatMessage(obj);
                        continue;
                    }
                }
                showItems.add(obj);

            }
            // Buffered under the same lock flushRoomChatsNow uses.
            synchronized (this) {
                roomChats.addAll(showItems);
            }
        } else if (TextUtils.equals(type, "family")) {
            for (int i = 0; i < data.size(); i++) {
                MemberGroup obj = (MemberGroup) data.get(i);

                // Items for other families are skipped. A kick or disband leaves the room, and
                // when the room was opened from the floating window the rest of the batch is
                // dropped.
                if (familyId != obj.getFamily_id()) {
                    continue;
                }

                if (lantaRenView != null) {
                    lantaRenView.onMemberGroupUpdate(obj);

                    if (obj.isKick() || obj.isDisband()) {

                        showToast7(obj.getContent());

                        MLog.d("shizhe", " isFromFloat " + FloatWindowManager.getInstance().isFromFloat);
                        if (FloatWindowManager.getInstance().isFromFloat) {
                            FloatWindowManager.getInstance().closeFloat();
                            FloatWindowManager.getInstance().exitRoom();
                            return;
                        }

                        lantaRenView.onRoomLeft();
                    }
                }
            }
        } else if (TextUtils.equals(type, "gift")) {
            // Gifts are dropped while the screen is pausing. Otherwise each gift for the current
            // room is shown and animated.
            if (leaving) {
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                Gift obj = (Gift) data.get(i);

                if (getRoomId() != obj.getVoice_room_id()) {
                    continue;
                }
                lantaRenView.onGiftReceived(obj);
                ApiFactory.getConfigStore().showRoomGiftAnimation(obj);
            }
        } else if (TextUtils.equals(type, "full_voice_room_v1")) {
            for (int i = 0; i < data.size(); i++) {
                // Each item is dispatched by its kind. A null item or a missing view stops the
                // rest of the batch, as does a missing room for the update kinds that write to it.
                LantaRen newR = (LantaRen) data.get(i);
                if (newR == null) {
                    return;
                }
                if (lantaRenView == null) {
                    return;
                }
                if (newR.isClose()) {
                    showToast7(newR.getContent());


                    MLog.d("shizhe", " isFromFloat " + FloatWindowManager.getInstance().isFromFloat);
                    if (FloatWindowManager.getInstance().isFromFloat) {
                        FloatWindowManager.getInstance().closeFloat();
                        FloatWindowManager.getInstance().exitRoom();
                        return;
                    }

                    lantaRenView.onRoomLeft();

                    getAppController().closeRoom(String.valueOf(newR.getId()));
                    continue;
                } else if (newR.isEnter()) {
                    MLog.d("zalbert", "isEnter =" + newR.toString());
                    lantaRenView.onRoomSettingsChanged(newR);
                    continue;
                } else if (newR.isKickUser()) {
                    // A kick applies only when it names the current user and the current room.
                    if (getCurrentUser().getId() == newR.getUser_id() && getRoomId() == newR.getId()) {
                        showToast7(newR.getContent());
                        MLog.d("shizhe", " isFromFloat " + FloatWindowManager.getInstance().isFromFloat);
                        if (FloatWindowManager.getInstance().isFromFloat) {
                            FloatWindowManager.getInstance().closeFloat();
                            FloatWindowManager.getInstance().exitRoom();
                            return;
                        }

                        lantaRenView.onRoomLeft();
                    }
                    continue;
                } else if (newR.isRankUpdate()) {
                    if (getLantaRen() == null) {
                        return;
                    }
                    getLantaRen().setRank_info(newR.getRank_info());
                    lantaRenView.onRoomRankUpdate(newR.getRank_info());
                    continue;

                } else if (newR.isRoomNotice()) {
                    lantaRenView.onShowMessage(newR.getRoom_notice());
                    continue;
                } else if (newR.isChangeMode()) {
                    if (getLantaRen() == null) {
                        return;
                    }
                    // A mode change updates both background and mode. The decorate case below
                    // updates only the background.
                    getLantaRen().setBg_url(newR.getBg_url());
                    getLantaRen().setMode(newR.getMode());

                    lantaRenView.onRoomInfoUpdate(newR);
                    continue;
                } else if (newR.isUpdateDecorate()) {
                    if (getLantaRen() == null) {
                        return;
                    }
                    getLantaRen().setBg_url(newR.getBg_url());
                    lantaRenView.onRoomEntered(newR);
                    continue;

                } else if (newR.isChangeMicPattern()) {
                    if (getLantaRen() == null) {
                        return;
                    }
                    getLantaRen().setUpper_mic_pattern(newR.getUpper_mic_pattern());
                    lantaRenView.onMuteChanged(newR.isMicFree());
                    continue;
                } else if (newR.isChangeVisitorPatternStatus()) {
                    if (getLantaRen() == null) {
                        return;
                    }
                    getLantaRen().setVisitor_pattern_status((newR.getVisitor_pattern_status()));
                    continue;
                } else if (newR.isBidAuction()) {
                    lantaRenView.onRoomUpdated(newR);
                    continue;
                } else if (newR.isAuctionResult()) {
                    lantaRenView.onRoomChanged(newR);
                    continue;
                } else if (newR.isAuction()) {
                    lantaRenView.onRoomSwitched(newR);
                    continue;
                }
            }

        } else if (TextUtils.equals(type, "airdrop")) {
            handleAirDropList(data);
        } else if (TextUtils.equals(type, "red")) {
            // Only the first packet is read. It must be a user red packet from a voice room whose
            // id matches the current room, compared as strings.
            RedPacket obj = (RedPacket) data.get(0);
            if (obj == null) {
                return;
            }

            if (obj.isUserRedPacket() && obj.isFromLantaRen()) {
                if (TextUtils.equals(String.valueOf(obj.getVoice_room_id()), String.valueOf(getRoomId()))) {
                    lantaRenView.onRedPacketReceived(obj);
                }
            }

        } else if (TextUtils.equals(type, "lucky_bag")) {
            // Lucky bags need room data. Only bags for the "voice_room" scene with this room's id
            // reach the view.
            if (getLantaRen() == null) {
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                ValnoTo obj = (ValnoTo) data.get(i);
                if (TextUtils.equals(obj.getScene(), "voice_room") && obj.getScene_id() == getRoomId()) {
                    notifyValnoTo(obj);
                }
            }
        }
    }

    @Override
    public BaseView getView() {
        return lantaRenView;
    }

    public void setLantaRen(LantaRen lantaRen) {
        // Stores the room only in the room field read by getRoom.
        room = lantaRen;
    }

    public final void reportRoomStatus() {
        // A negative room id sends nothing. Otherwise 1 is sent while a seat application is open
        // and 0 otherwise, and the reply is ignored.
        if (getRoomId() < 0) {
            return;
        }
        lantaRenRequest.requestRoomCover(getRoomId(), isApplyingSeat() ? 1 : 0, new RequestDataCallback<BaseProtocol>(true) {
            @Override
            public void dataCallback(BaseProtocol obj) {
            }
        });
    }

    public void changeRoomStatus(final int follow) {
        // Sends the follow value with requestRoomFollow and toasts the reason after the base
        // callback.
        lantaRenRequest.requestRoomFollow(getRoomId(), follow, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);
                if (checkCallbackData(obj, false)) {
                    lantaRenView.showToast(obj.getError_reason());
                }
            }
        });
    }

    public int getFamilyId() {
        return familyId;
    }

    /**
     * Set through setLastActionTime and returned by getLastActionTime.
     */
    public long lastActionTime = 0;

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public synchronized void joinRoomFromInvite(final AgoraDialog dialog) {

        // Guarded by the current room id, which is recorded before the request. Example: room 88
        // with currentRoomId 0 records 88 and sends; a second call returns at once. On a passing
        // reply the view gets the dialog.
        if (currentRoomId == getRoomId()) {
            return;
        }
        currentRoomId = getRoomId();
        lantaRenRequest.requestRoomListByClass(getRoomId(), FamilyLantaRenP.class, new RequestDataCallback<FamilyLantaRenP>() {
            @Override
            public void dataCallback(FamilyLantaRenP obj) {
                if (checkCallbackData(obj, false)) {
                    lantaRenView.onAgoraDialogShow(null, dialog);
                }
            }
        });
    }
}
