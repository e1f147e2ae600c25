/*
 * Abstract voice-room layout that connects a GalroNorPresenter's room data to seat rendering and
 * to a call session run through CallStateManager. bindRoom is the entry point: once the Agora
 * plugin is available, it stores the presenter and room, redraws the room and seats, and joins the
 * room's audio channel. Seat changes arrive through the SeatView and EventCallback methods and are
 * routed to subclass hooks for the host seat, the guest mic seat and ordinary mic seats. Auction
 * and progress UI are handed to static helpers. The released flag and the presenter's
 * pendingReload flag are shared state that decide when the call session is torn down and when a
 * channel switch runs as a leave-then-join sequence.
 */
package com.app.galronor.views;

import app.base.view.ViewStateHelper;

import app.lantaren.seat.AuctionView;
import app.lantaren.seat.AuctionViewHelper;
import app.lantaren.seat.SeatView;
import app.lantaren.seat.SeatViewHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import galronor.GalroNorPresenter;

import cache.ObjectCache;

import app.rtc.ChannelInfo;
import app.rtc.EventCallback;
import rtc.RtcEventData;

import plugin.PluginManager;

import rtc.CallStateManager;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.LantaRen;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.plugin.PluginB;
import com.app.util.MLog;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class GalroNorBaseView extends RelativeLayout implements AuctionView, SeatView, EventCallback {
    /**
     * True after leaveChannel has torn down the call session, and cleared again by
     * joinVoiceChannel. It is volatile so that writes from one thread are seen by others without a
     * lock.
     */
    public volatile boolean released = false;
    /**
     * In this class it is assigned only in bindRoom; while it or its room is null, refreshSeats
     * and joinChannel return without doing anything.
     */
    public GalroNorPresenter presenter;

    public GalroNorBaseView(Context context) {
        super(context);
    }

    public GalroNorBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks the presenter to rebuild its seat map before replaying the seats, so that the hooks see
     * current data; with no presenter, only refreshSeats runs, and it returns early.
     */
    public void initData() {
        MLog.d("shizhe", "initData ");
        if(null!=presenter) {
            presenter.refreshSeatMap();
        }
        refreshSeats();
    }

    /**
     * When ensureAgoraPlugin returns false, the progress indicator is shown and this method stops;
     * the callback later re-enters bindRoom with the same arguments.
     */
    public void bindRoom(final GalroNorPresenter hallPresenter, final LantaRenBaseP room) {
        boolean loadPlugin = PluginManager.getInstance().ensureAgoraPlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB pluginB) {
                // A null plugin ends the retry, so bindRoom is not re-entered.
                if (pluginB != null) {
                    bindRoom(hallPresenter, room);
                }
            }
        });
        if (!loadPlugin) {
            showProgress();
            MLog.w("GalroNorBaseView", "你的语音房插件加载失败了！！！！！！！！！");
            return;
        }
        hideProgress();
        // The presenter and its room must be set before refreshSeats and joinChannel, because both
        // return early when either is null.
        presenter = hallPresenter;
        presenter.setLantaRen(room);
        refreshRoomView();
        onPresenterAttached(presenter);
        refreshSeats();
        //加入频道
        joinChannel();
        onRoomReady();
    }

    /**
     * Releases the call session first, then clears the room so later refreshSeats or joinChannel
     * calls do nothing; the presenter reference itself is kept.
     */
    public void detachRoom() {
        leaveChannel();
        if (presenter != null) {
            presenter.setLantaRen(null);
        }
    }

    /**
     * Reuses the bound room, and works after detachRoom only if the room is set again, since
     * joinChannel returns on a null room.
     */
    public void rejoin() {
        joinChannel();
    }

    public abstract void refreshRoomView();

    /**
     * Called from bindRoom after refreshRoomView and before the first refreshSeats; empty by
     * default.
     */
    public void onPresenterAttached(GalroNorPresenter hallPresenter) {
    }

    /**
     * Called last in bindRoom, after the channel join has been requested.
     */
    public void onRoomReady() {

    }

    public abstract void onHostSeatJoined(SeatUser hostUser);

    public abstract void onHostSeatEmpty(SeatUser hostUser);

    public abstract void onMicSeatJoined(SeatUser micSeatUser);

    public abstract void onMicSeatEmpty(SeatUser micSeatUser);

    public void onGuestSeatEmpty(SeatUser seatUser) {

    }

    public void onGuestSeatJoined(SeatUser seatUser) {

    }

    public void onSeatUpdated(SeatUser seatUser) {
    }


    /**
     * Routes a seat to an empty-seat hook, checking the host seat first, then the guest mic seat;
     * anything else goes to onMicSeatEmpty. agoraStatus passes looked-up seats here, hence the
     * null guard.
     */
    @Override
    public final void showSeatUserJoin(SeatUser seatUser) {
        if (seatUser == null) {
            return;
        }
        if (seatUser.isHostSeat()) {
            onHostSeatEmpty(seatUser);
        } else if (seatUser.isGuestMics()) {
            onGuestSeatEmpty(seatUser);
        } else {
            onMicSeatEmpty(seatUser);
        }
    }

    public abstract void setSpeaking(SeatUser seatUser, boolean speaking);

    /**
     * Mirror of showSeatUserJoin that routes to the joined hooks; agoraStatus also uses it to
     * redraw a seat whose mic status changed.
     */
    @Override
    public final void showSeatUserLeave(SeatUser seatUser) {
        if (seatUser == null) {
            return;
        }
        if (seatUser.isHostSeat()) {
            onHostSeatJoined(seatUser);
        } else if (seatUser.isGuestMics()) {
            onGuestSeatJoined(seatUser);
        } else {
            onMicSeatJoined(seatUser);
        }
    }

    /**
     * Unlike join and leave, there is no routing by seat type; every non-null update goes to
     * onSeatUpdated.
     */
    @Override
    public final void showSeatUserUpdate(SeatUser seatUser) {
        if (seatUser == null) {
            return;
        }
        onSeatUpdated(seatUser);
    }


    @Override
    public void showSeatUserStatus(SeatUserStatus seatUserStatus) {
        SeatViewHelper.showSeatUserStatus(this, seatUserStatus);
    }

    @Override
    public void showRoom(LantaRen lantaRen) {
        AuctionViewHelper.showRoom(this, lantaRen);
    }

    @Override
    public void setSeatCount(int seatCount) {
        SeatViewHelper.setSeatCount(this, seatCount);
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        SeatViewHelper.setMicEnabled(this, enabled);
    }

    /**
     * Start and update go to different helpers: updateAuctionInfo for a new auction,
     * showAuctionInfo for later changes.
     */
    @Override
    public void showAuctionStart(AuctionInfo auctionInfo) {
        AuctionViewHelper.updateAuctionInfo(this, auctionInfo);
    }

    @Override
    public void showAuctionUpdate(AuctionInfo auctionInfo) {
        AuctionViewHelper.showAuctionInfo(this, auctionInfo);
    }

    @Override
    public void showAuctionClosed() {

    }

    @Override
    public void showAuctionEnd() {
        AuctionViewHelper.clearAuction(this);
    }

    @Override
    public int getAuctionStatus(int oldStatus) {
        return AuctionViewHelper.getAuctionStatus(this, oldStatus);
    }

    /**
     * Clears released so that leaveChannel can tear this session down again, then registers this
     * view as the event callback before joining. The method is synchronized, so two joins on this
     * view cannot interleave their init and join steps.
     */
    public final synchronized void joinVoiceChannel(ChannelInfo info) {
        released = false;
        CallStateManager.getInstance().init(RuntimeData.getInstance().getAppConfig().agoraId, 1, 2, this);
        joinOrSwitchChannel(info);
    }

    /**
     * Replays the room's seats into the hooks in this order: host, guest mic, then each mic in
     * list order. A seat counts as occupied only when its user_id is positive, so a user_id of 0
     * renders it empty. A null host, guest seat or mic list is skipped.
     */
    public final void refreshSeats() {
        MLog.d("shizhe", "initData ");
        // The second null check on lantaRen repeats this condition, so it never returns on its
        // own.
        if (presenter == null || presenter.getLantaRen() == null) {
            return;
        }
        LantaRenBaseP lantaRen = presenter.getLantaRen();
        if (lantaRen == null) {
            return;
        }
        if (lantaRen.getHost() != null) {
            MLog.d("shizhe", "initData getHost" + lantaRen.getHost());
            if (lantaRen.getHost().getUser_id() > 0) {
                onHostSeatJoined(lantaRen.getHost());
            } else {
                onHostSeatEmpty(lantaRen.getHost());
            }
        }
        if (lantaRen.getGuest_mics() != null) {
            MLog.d("shizhe", "initData getGuest_mics" + lantaRen.getGuest_mics());
            if (lantaRen.getGuest_mics().getUser_id() > 0) {
                onGuestSeatJoined(lantaRen.getGuest_mics());
            } else {
                onGuestSeatEmpty(lantaRen.getGuest_mics());
            }
        }

        if (lantaRen.getMics() != null) {
            for (SeatUser mics : lantaRen.getMics()) {
                MLog.d("shizhe", "initData " + mics);
                if (mics.getUser_id() > 0) {
                    onMicSeatJoined(mics);
                } else {
                    onMicSeatEmpty(mics);
                }
            }
        }
    }

    /**
     * Builds an audio ChannelInfo from the room's channel number and token. Integer.parseInt
     * throws NumberFormatException if the stored user id is not a plain decimal int.
     */
    public final void joinChannel() {
        if (presenter == null || presenter.getLantaRen() == null) {
            return;
        }
        LantaRenBaseP lantaRen = presenter.getLantaRen();
        ChannelInfo info = new ChannelInfo();
        info.channelName = lantaRen.getChannel_no();
        info.uid = Integer.parseInt(BaseRuntimeData.getInstance().getUserId());
        info.role = 2;
        info.mediaType = "audio";
        info.token = lantaRen.getToken();
        joinVoiceChannel(info);
    }

    /**
     * Has three outcomes. If already in a channel with pendingReload set, it caches the info under
     * switchLantaRen and leaves, and the leave status in agoraStatus performs the join. If not in
     * a channel, it joins directly. If in a channel without pendingReload, it does nothing.
     * presenter is dereferenced only when already in a channel.
     */
    public void joinOrSwitchChannel(ChannelInfo newChannelInfo) {
        if (newChannelInfo == null) return;
        newChannelInfo.rejoin = false;

        // 已在频道中需要切换时，先保存新频道信息并离开，离开频道的回调里再加入
        if (CallStateManager.getInstance().isInChannel()
                && presenter.pendingReload) {
            ObjectCache.getInstance().put("switchLantaRen", newChannelInfo);
            // Calls CallStateManager directly rather than leaveChannel, which keeps this view
            // registered as the event callback; the switch needs that to receive the leave status.
            CallStateManager.getInstance().leaveChannel();
        } else if (!CallStateManager.getInstance().isInChannel() || presenter.pendingReload) {
            CallStateManager.getInstance().setChannelInfo(newChannelInfo);
            CallStateManager.getInstance().joinChannel(newChannelInfo);
        }
    }

    /**
     * Runs once per session: while released is true, repeated calls such as detachRoom after an
     * earlier leave return at once, until joinVoiceChannel clears the flag.
     */
    public final void leaveChannel() {
        if (released) return;
        CallStateManager.getInstance().leaveChannel();
        CallStateManager.getInstance().setEventCallback(null);
        CallStateManager.getInstance().release();
        released = true;
    }

    @Override
    public void showProgress() {
        ViewStateHelper.showProgress(this);
    }

    @Override
    public void showToast(String content) {
        ViewStateHelper.showToast(this, content);
    }

    @Override
    public void startRequestData() {
        ViewStateHelper.startRequestData(this);
    }

    @Override
    public void requestDataFail(String message) {
        ViewStateHelper.requestDataFail(this, message);
    }

    @Override
    public void requestDataFinish() {
        ViewStateHelper.requestDataFinish(this);
    }

    @Override
    public void hideProgress() {
        ViewStateHelper.hideProgress(this);
    }

    @Override
    public void netUnable() {
        ViewStateHelper.netUnable(this);
    }

    @Override
    public void netUnablePrompt() {
        ViewStateHelper.netUnablePrompt(this);
    }

    @Override
    public void showProgress(int id, boolean cancel, boolean outside) {
        ViewStateHelper.showProgressWithOptions(this, id, cancel, outside);
    }

    @Override
    public void showToast(int resId) {
        ViewStateHelper.showToast(this, resId);
    }

    /**
     * Maps numeric call statuses to logging, toasts and seat redraws; any status without a case
     * here has no effect.
     */
    @Override
    public void agoraStatus(int status, int uid, String reason) {
        MLog.i("agora:", "status:" + status + " uid:" + uid + " reason:" + reason);
        switch (status) {
            case -1: {
                String msg = "声网出错了:" + status + " reason:" + reason;
                // The error toast appears only in debug builds; the error is logged in every
                // build.
                if (MLog.debug) showToast(msg);
                MLog.r(msg);
                break;
            }
            //加入频道
            case 1: {
                MLog.r("我加入中");
                break;
            }
            //已加入频道
            case 2: {
                MLog.r("我已加入");
                CallStateManager.getInstance().setChannelStatus(3);
                break;
            }
            //有远端用户加入
            case 3: {
                MLog.r("有用户加入 uid " + uid);
                // A remote user joining marks their seat occupied through the joined hooks; going
                // offline (status 4) uses the empty hooks.
                showSeatUserLeave(presenter.getSeatUserById(uid));
                break;
            }
            //有远端用户离线
            case 4: {
                MLog.r("有用户加入离线 uid " + uid);
                showSeatUserJoin(presenter.getSeatUserById(uid));
                break;
            }
            //静音
            case 5: {
                MLog.r("对方静音 uid: " + uid);
                break;
            }
            //消除静音
            case 6: {
                MLog.r("对方取消静音 uid: " + uid);
                break;
            }
            //已连接
            case 12: {
                MLog.r("已连");
                break;
            }
            //重连
            case 13: {
                MLog.r("重连");
                presenter.showToast3("当前网络环境差,正在重连～");
                break;
            }
            //连接失败
            case 14: {
                MLog.r("连接失败");
                presenter.showToast3("连接失败～");
                break;
            }
            case 15: {
                MLog.r("操作失败");
                break;
            }
            //关闭
            case 22: {
                MLog.r("对方关闭摄像头");
                break;
            }
            //打开
            case 23: {
                MLog.r("对方打开摄像头");
                break;
            }
            //本地静音
            case 28: {
                // reason carries the mute flag as text. "1" means muted and sets mic_status 0; any
                // other value sets 1. The seat is then redrawn through the joined hooks.
                boolean isMuted = (TextUtils.equals("1", reason));
                MLog.r((isMuted ? "本地静音 " : "本地取消静音 ") + " uid: " + uid);
                int myuid = Integer.parseInt( RuntimeData.getInstance().getUserId());
                SeatUser user = presenter.getSeatUserById(myuid);
                if (user!= null){
                    user.setMic_status(isMuted?0:1);
                    showSeatUserLeave(user);
                }

                break;
            }
            //警告:
            case 29: {
                MLog.r("警告:" + status + " reason:" + reason + " uid:" + uid);
                break;
            }
            //加入频道警告:
            case 30: {
                MLog.r("加入频道警告:" + reason);
                break;
            }
            //离开频道，有待切换的频道时加入新频道
            case 32:
            // Both 32 and 35 count as leaving the channel. pendingReload is cleared before
            // re-entering joinOrSwitchChannel, so that call can only join or do nothing, never
            // cache and leave again.
            case 35: {
                MLog.r("我离开了频道");
                ChannelInfo pendingInfo = (ChannelInfo) ObjectCache.getInstance().get("switchLantaRen", true);
                if (presenter != null && pendingInfo != null && presenter.pendingReload) {
                    MLog.d("voice_room", "切换频道 switchLantaRen ");
                    presenter.pendingReload = false;
                    joinOrSwitchChannel(pendingInfo);
                }
                break;
            }
            //上麦成功
            case 51: {
                MLog.r("上麦成功 uid " + uid);
                // Getting on the mic is drawn like a user joining, and leaving the mic (status 52)
                // like going offline.
                showSeatUserLeave(presenter.getSeatUserById(uid));
                break;
            }
            //下麦成功
            case 52: {
                MLog.r("下麦成功 uid " + uid);
                showSeatUserJoin(presenter.getSeatUserById(uid));
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void agoraStatus(int status, int uid, String reason, RtcEventData allBeanData) {
        MLog.i("agora:", "status:" + status + " uid:" + uid + " reason:" + reason);
        switch (status) {
            //播放音量显示、谁在说话
            case 53: {
                // For status 53, data must hold an AudioVolumeInfo array, or the cast throws
                // ClassCastException; value is read as the last speaker count.
                IRtcEngineEventHandler.AudioVolumeInfo[] volumeInfos = (IRtcEngineEventHandler.AudioVolumeInfo[]) allBeanData.data;
                int lastSpeakerCount = allBeanData.value;
                MLog.d("agora:", "agoraStatus AGORA_AUDIO_VOLUME_INDICATION " + volumeInfos.length + ";" + " " + lastSpeakerCount);
                for (IRtcEngineEventHandler.AudioVolumeInfo speakerInfo : volumeInfos) {
                    int speakerId = speakerInfo.uid;
                    // A uid of 0 is replaced with this user's own id, so that entry maps to their
                    // seat.
                    if (speakerId == 0) {
                        speakerId = Integer.parseInt(RuntimeData.getInstance().getUserId());
                    }
                    SeatUser seatUser = presenter.getSeatUserById(speakerId);
                    MLog.d("agora:", "agoraStatus AGORA_AUDIO_VOLUME_INDICATION " + speakerInfo.uid + ";" + " " + lastSpeakerCount);
                    // Each listed speaker is marked only when the count is positive, for example 2
                    // marks every entry. This method only passes true, so nothing here turns
                    // speaking off.
                    if (lastSpeakerCount > 0) {
                        setSpeaking(seatUser, true);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
