/*
 * Keeps a voice room's seat state in step with server pushes and sends the user's seat and auction
 * actions to the room API. setLantaRen stores the room data and rebuilds seatMap, which indexes
 * the host, guest and mic seats by user id. onBatch then reads each pushed LantaRen, edits those
 * same SeatUser objects in place or swaps them into the room's slots, and tells the AuctionView
 * and SeatView to redraw. Call changes such as client role, mute and mic state go through the
 * CallStateManager singleton, and only for the signed-in user. seatStatus tracks that user's own
 * mic state.
 */
package galronor;

import app.websocket.BatchCallback;

import app.api.ApiFactory;
import app.api.LantaRenApi;

import app.base.BaseAppController;
import app.base.view.BaseView;

import app.lantaren.seat.SeatView;

import app.lantaren.seat.AuctionView;

import rtc.CallStateManager;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.LantaRen;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.util.MLog;

import java.util.Hashtable;
import java.util.List;

public class GalroNorPresenter extends BaseAppController implements BatchCallback {
    //房间接口
    public LantaRenApi roomModel;
    //房子数据
    public LantaRenBaseP lantaRen;

    /**
     * Keyed by user id and holding the same SeatUser objects as lantaRen, so edits made through
     * getSeatUserById show in the room data too. It stays null until setLantaRen runs, and the
     * lookup helpers below return null or do nothing until then.
     */
    public Hashtable<Integer, SeatUser> seatMap;
    //座位状态
    public SeatUserStatus seatStatus = null;

    /**
     * Reached with SeatView calls such as showSeatUserStatus and setMicEnabled, and returned as
     * the BaseView. seatView below takes the seat and auction redraws from onBatch.
     */
    public SeatView view;

    public AuctionView seatView;

    public boolean pendingReload = false;

    /**
     * Does nothing until both a status object and a SeatView exist. The values in use are 1 after
     * a successful seat request, 2 when the user's own upper_mic push arrives, and 0 after leaving
     * the mic or an auth result with status 2.
     */
    public synchronized void updateSeatStatus(int status) {
        if (this.seatStatus == null || view == null) return;
        this.seatStatus.updateStatus(status);
        view.showSeatUserStatus(seatStatus);
    }

    /**
     * Asks roomModel.requestRoomRank for the current room id, which is 0 when no room is loaded,
     * and leaves the answer to the caller's callback.
     */
    public void requestRoomDetail(RequestDataCallback<BaseProtocol> callback) {
        roomModel.requestRoomRank(getRoomId(), callback);
    }


    /**
     * SeatUser的number为-1时对应主持位，为-2时对应嘉宾位，
     * 其他number对应一个麦位的index（number - 1）
     */
    public final void updateMicSeat(SeatUser seatUser, boolean isJoin) {
        // Seat number 0 matches no slot here: it gives micIndex -1, which the range check skips.
        // onBatch does not call this for number 0.
        if (seatUser == null) return;
        if (getLantaRen() == null) return;
        SeatUser seat = null;
        // With isJoin true, the seat found in the room is cleared in place by resetSeat. With
        // false, the pushed SeatUser replaces the slot's reference.
        if (isJoin) {
            if (seatUser.getNumber() == -1) {
                seat = getLantaRen().getHost();
            } else if (seatUser.getNumber() == -2) {
                seat = getLantaRen().getGuest_mics();
            } else {
                // For example, number 3 gives index 2, which with eight mics is in range and picks
                // the third mic seat.
                int micIndex = seatUser.getNumber() - 1;
                try {
                    if (micIndex >= 0 && micIndex < getLantaRen().getMics().size()) {
                        seat = getLantaRen().getMics().get(micIndex);
                    }
                } catch (Exception e) {
                    if (getLantaRen().getMics() == null) {
                        //数据问题
                        MLog.e("full_voice_room", "getLantaRenP().getMics()" + getLantaRen().getMics());
                    } else {
                        MLog.e("full_voice_room", "索引下标越界" + micIndex + "  getMics().size() " + getLantaRen().getMics().size());
                    }
                }
            }
            // A null seat, from an unmatched number or a missing host or guest, is ignored by
            // resetSeat.
            resetSeat(seat);
        } else {
            //方案：找到后，使用引用覆盖
            if (seatUser.getNumber() == -1) {
                getLantaRen().setHost(seatUser);
            } else if (seatUser.getNumber() == -2) {
                getLantaRen().setGuest_mics(seatUser);
            } else {
                int micIndex = seatUser.getNumber() - 1;
                try {
                    if (micIndex >= 0 && micIndex < getLantaRen().getMics().size()) {
                        // set keeps the list's size and order, so the other mic seats keep their
                        // positions.
                        getLantaRen().getMics().set(micIndex, seatUser);
                    }
                } catch (Exception e) {
                    if (getLantaRen().getMics() == null) {
                        //数据问题
                        MLog.e("full_voice_room", "getLantaRenP().getMics()" + getLantaRen().getMics());
                    } else {
                        MLog.e("full_voice_room", "索引下标越界" + micIndex + "  getMics().size() " + getLantaRen().getMics().size());
                    }
                }
            }
        }
    }

    public void applyMicState(boolean isOpen) {
        CallStateManager.getInstance().applyMicState(isOpen);
    }

    /**
     * initView runs before seatStatus and roomModel are assigned, so an override sees both as
     * null. The base version throws a NullPointerException, so a subclass must override initView
     * to be constructed.
     */
    public GalroNorPresenter() {
        initView();
        seatStatus = new SeatUserStatus();
        roomModel = ApiFactory.getRoomControlApi();
    }

    public void setView(SeatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onStatus(int status) {
    }

    public void setSeatView(AuctionView view) {
        this.seatView = view;
    }

    /**
     * Only tells the auction view that the auction has ended. Both view references stay set
     * afterwards.
     */
    public void releaseView() {
        if (this.seatView != null) {
            this.seatView.showAuctionEnd();
        }
    }

    public void initView() {
        // Not implemented in the base class.
        throw null;
    }

    public int getRoomId() {
        // 0 stands for no room. takeSeat and the tips push branch both test for it.
        return (lantaRen == null) ? 0 : lantaRen.getId();
    }

    /**
     * Seats that share a user id collapse to the one put last, for example several empty seats
     * cleared to user id 0. This relies on seatMap existing, and refreshSeatMap creates it before
     * calling here.
     */
    public final void fillSeatMap() {
        if (this.lantaRen == null) return;
        if (this.lantaRen.getHost() != null)
            seatMap.put(lantaRen.getHost().getUser_id(), lantaRen.getHost());
        if (this.lantaRen.getGuest_mics() != null)
            seatMap.put(lantaRen.getGuest_mics().getUser_id(), lantaRen.getGuest_mics());
        if (this.lantaRen.getMics() == null) return;//数据问题
        for (SeatUser user : this.lantaRen.getMics()) {
            seatMap.put(user.getUser_id(), user);
        }
    }


    /**
     * 重置座位数据
     */
    public final void resetSeat(SeatUser seat) {
        // Clears the occupant's fields on the same object that seatMap and the room lists hold, so
        // any view showing this object then shows an empty, closed-mic seat. The seat number is
        // kept.
        if (seat == null) return;
        seat.setSex(0);
        seat.setUser_id(0);
        seat.setNickname("");
        seat.setAvatar_url("");
        seat.setMic_frame_url("");
        seat.setMic_status(SeatUser.MIC_STATUS_CLOSE);
        seat.setScore(0);
        seat.setNoble_level(0);
        seat.setScore_text("");
        seat.setNoble_level(0);
        seat.setAvatar_frame_info(null);
    }

    public void showToast3(String msg) {
        ApiFactory.getConfigStore().showToast(msg);
    }

    /**
     * checkCallbackData decides whether the response is handled at all. On success the auction
     * view closes and the status becomes 1 (mic application open). In either case the server's
     * error_reason text is shown as the toast.
     */
    public RequestDataCallback<BaseProtocol> joinCallback = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol baseProtocol) {
            super.dataCallback(baseProtocol);
            if (checkCallbackData(baseProtocol, false)) {
                if (baseProtocol.isSuccess()) {
                    seatView.showAuctionClosed();
                    updateSeatStatus(1);
                }
                showToast3(baseProtocol.getError_reason());
            }
        }
    };

    public void takeSeat(int number) {
        // Room id 0 means no room is loaded; getRoomId returns 0 while lantaRen is null.
        if (getRoomId() < 1) return;
        roomModel.requestRoomBlockStatus(getRoomId(), number, joinCallback);
    }

    public void placeAuctionBid(String num, int price, int period, String voice_room_auction_list) {
        // Sends the bid fields straight to the API without checking them here. The reply is only
        // shown as a toast of its error_reason once checkCallbackData accepts it.
        roomModel.requestRoomCreate(num, price, period, voice_room_auction_list, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol info) {
                if (checkCallbackData(info, false)) {
                    showToast3(info.getError_reason());
                }
            }
        });
    }

    /**
     * 立即成交
     */
    public void dealAuction() {
        // Needs a loaded room and a current auction_info. The request sends that auction's
        // voice_room_auction_id together with the room id.
        if (getLantaRen() == null) {
            return;
        }
        AuctionInfo auctionInfo = getLantaRen().getAuction_info();
        if (auctionInfo == null) {
            MLog.e("auction", "auctionDealNow auctionInfo ==null ");
            return;
        }
        roomModel.requestRoomBan(getRoomId(), auctionInfo.getVoice_room_auction_id(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol info) {
                if (checkCallbackData(info, false)) {
                    showToast3(info.getError_reason());
                }
            }
        });

    }

    /**
     * Status -2 counts as idle, and so does a missing room or missing status. Status 1 means a mic
     * application is open (排麦中) and 2 means on the mic (已上麦), as LantaRenSettingView shows them.
     */
    public boolean isSeatIdle() {
        return lantaRen == null || seatStatus == null || seatStatus.getStatus() == -2;
    }

    /**
     * isApplyingMic delegates here, so both test status 1.
     */
    public boolean isSeatOccupied() {
        return lantaRen != null && seatStatus != null && seatStatus.getStatus() == 1;
    }

    /**
     * isOnMic delegates here, so both test status 2.
     */
    public boolean isApplyingSeat() {
        return lantaRen != null && seatStatus != null && seatStatus.getStatus() == 2;
    }

    /** A mic application is open: status 1, 排麦中 (LantaRenSettingView), set when the application is taken. */
    public boolean isApplyingMic() {
        return isSeatOccupied();
    }

    /** The user is on a mic: status 2, 已上麦, set by the user's own upper_mic push. */
    public boolean isOnMic() {
        return isApplyingSeat();
    }

    @Override
    public void onBatch(String tag, List data) {
        // With no auction view, every pushed item is dropped, not only the auction ones.
        if (seatView == null) {
            MLog.i("voice room", "iGalroNorView is null");
            return;
        }
        if (TextUtils.equals(tag, "voice_room") || TextUtils.equals(tag, "full_voice_room_v1")) {
            if (data == null) return;//数据问题
            for (Object object : data) {
                // Only the two tags above are handled. Every element in them is cast to LantaRen,
                // and exactly one branch runs for each, by the first type check that matches.
                LantaRen lantaRen = ((LantaRen) object);
                SeatUser user = lantaRen.toSeatUser();
                if (lantaRen.isUpperMic()) {
                    MLog.d("voice_room", user.toString());
                    //例如：有人上麦，先让拍卖助手刷新，并清除
                    SeatUser helperSeat = new SeatUser();
                    // The helper seat carries only the number that the auction view gives for this
                    // user, so the auction view can refresh that seat before the real occupant is
                    // drawn.
                    helperSeat.setNumber(seatView.getAuctionStatus(user.getUser_id()));
                    seatView.showSeatUserJoin(helperSeat);
                    //处理数据
                    putSeatUser(lantaRen.getUser_id(), user);
                    //刷新UI
                    if (user.getNumber() != 0) updateMicSeat(user, false);
                    //Agora：角色
                    syncAgoraRole(1, lantaRen.getUser_id() + "");
                    seatView.showSeatUserLeave(user);
                    // The rest applies only when the push is about the signed-in user: status 2,
                    // unmuted, the mic opened unless the room's default_mic_status is 1, and the
                    // cached view hidden.
                    if (TextUtils.equals(String.valueOf(lantaRen.getUser_id()), RuntimeData.getInstance().getUserId())) {
                        updateSeatStatus(2);
                        setMicMuted(false);
                        if (getLantaRen() != null) {
                            applyMicState(getLantaRen().getDefault_mic_status() != 1);
                        }
                        getCache().setVisibility("gone");

                    }
                } else if (lantaRen.isLowerMic()) {
                    // A lower_mic push without a seat number takes its number from the auction
                    // view. If that is also 0, the room's slots are left unchanged.
                    if (user.getNumber() == 0) {
                        //可能是拍卖助手的座位
                        user.setNumber(seatView.getAuctionStatus(user.getUser_id()));
                    }
                    seatView.showSeatUserJoin(user);
                    // The map entry is removed before updateMicSeat clears the slot object in
                    // place.
                    removeSeatUser(lantaRen.getUser_id());
                    if (user.getNumber() != 0) updateMicSeat(user, true);
                    syncAgoraRole(2, lantaRen.getUser_id() + "");
                    if (TextUtils.equals(String.valueOf(lantaRen.getUser_id()), RuntimeData.getInstance().getUserId())) {
                        getCache().setVisibility("visible");
                        updateSeatStatus(0);
                    }

                } else if (lantaRen.isChangeMicStatus()) {
                    SeatUser seatUser;
                    if (TextUtils.equals(lantaRen.getUser_id() + "", RuntimeData.getInstance().getUserId())) {

                        // Mic status 1 closes the mic and disables the control. Any other value
                        // opens it. This only happens for the user's own push, while the seat's
                        // stored status is updated for whoever it is.
                        applyMicState(lantaRen.getMic_status() != 1);
                        view.setMicEnabled(lantaRen.getMic_status() != 1);
                    }
                    seatUser = getSeatUserById(lantaRen.getUser_id());
                    if (seatUser != null) {
                        seatUser.setMic_status(lantaRen.getMic_status());
                        seatView.showSeatUserLeave(seatUser);
                    }
                } else if (lantaRen.isAuthRemind()) {
                    int num = lantaRen.getNum();
                    if (this.lantaRen != null) {
                        this.lantaRen.setAuth_num(num);
                    }
                    // The count is stored on the room data only when a room is loaded, but it is
                    // passed to the SeatView in either case.
                    this.view.setSeatCount(num);

                } else if (lantaRen.isInvite()) {
                    //打开房间
                    seatView.showRoom(lantaRen);
                } else if (lantaRen.isTips()) {
                    //用toast提示
                    if (this.lantaRen != null && getRoomId() > 0) {
                        showToast3(lantaRen.getContent());
                    }
                } else if (lantaRen.isAuthResult()) {
                    // Only auth-result status 2 resets the user's own status to 0. The content is
                    // shown as a toast for every result.
                    if (lantaRen.getStatus() == 2) updateSeatStatus(0);
                    showToast3(lantaRen.getContent());
                } else if (lantaRen.isMicFrameUpdate()) {
                    SeatUser seatUser = getSeatUserById(lantaRen.getUser_id());
                    if (seatUser != null) {
                        seatUser.setMic_frame_url(lantaRen.getMic_frame_url());
                        seatView.showSeatUserLeave(seatUser);
                    }
                } else if (lantaRen.isMicScore()) {
                    SeatUser seatUser = getSeatUserById(lantaRen.getUser_id());
                    if (seatUser != null) {
                        seatUser.setScore_text(lantaRen.getScore_text());
                        seatView.showSeatUserLeave(seatUser);
                    }
                } else if (lantaRen.isMicEmoticon()) {
                    SeatUser seatUser = getSeatUserById(lantaRen.getUser_id());
                    if (seatUser != null) {
                        seatUser.setEmoticon_url(lantaRen.getEmoticon_url());
                        seatView.showSeatUserUpdate(seatUser);
                    }

                } else if (lantaRen.isAuction()) {
                    //收到拍卖的刷新，需要更新data
                    if (lantaRen.getAuction_info() == null) return;
                    seatView.showAuctionUpdate(lantaRen.getAuction_info());
                } else if (lantaRen.isUpdateBidAuction()) {
                    //创建拍卖
                    MLog.i("shizhe", "GalroNorPresenter isUpdateBidAuction");
                    //收到拍卖的创建，需要更新data
                    if (lantaRen.getAuction_info() == null) return;
                    seatView.showAuctionStart(lantaRen.getAuction_info());
                }
            }
        }
    }

    public SeatUser getSelfSeat() {
        //如果seatMap为空的处理
        if (getCurrentUser() == null) {
            return null;
        }
        if (this.seatMap == null) return null;
        // The key comes from getCurrentUser().getId(), while the push handlers match the user by
        // the id string in RuntimeData.
        int uid = getCurrentUser().getId();
        return this.seatMap.get(uid);
    }

    public SeatUser getSeatUserById(int uid) {
        if (this.seatMap == null) return null;
        return this.seatMap.get(uid);
    }

    public void removeSeatUser(int uid) {
        if (this.seatMap != null) seatMap.remove(uid);
    }

    public void putSeatUser(int uid, SeatUser seat) {
        if (this.seatMap != null) seatMap.put(uid, seat);
    }

    public boolean micMuted = false;

    /**
     * The engine is told first, then micMuted keeps the last value set through here.
     */
    public void setMicMuted(boolean state) {
        CallStateManager.getInstance().setMicMuted(state);
        this.micMuted = state;
    }

    public SeatUserStatus getSeatStatus() {
        return this.seatStatus;
    }

    /**
     * 同步角色
     */
    public final void syncAgoraRole(int role, String userid) {
        // Changes the call role only for the signed-in user, and only while in a channel whose
        // profile equals 3. Pushes pass role 1 on upper_mic and role 2 on lower_mic.
        if (TextUtils.equals(userid, RuntimeData.getInstance().getUserId()) && CallStateManager.getInstance().isInChannel() && CallStateManager.getInstance().getChannelProfile() == 3) {
            CallStateManager.getInstance().setClientRole(role);
        }
    }

    public void refreshSeatMap() {
        if (seatMap == null) {
            // Made on first use, so every later setLantaRen reuses and refills the same map
            // object.
            seatMap = new Hashtable<>();
        }
        seatMap.clear();
        fillSeatMap();
    }

    /**
     * Replacing the room data always rebuilds seatMap, so it never keeps seats from a previous
     * room.
     */
    public synchronized void setLantaRen(LantaRenBaseP object) {
        this.lantaRen = object;
        refreshSeatMap();
    }

    public LantaRenBaseP getLantaRen() {
        return lantaRen;
    }

    public void leaveRoom() {
        // The reply to this request is ignored, so leaving shows no result or error.
        roomModel.requestRoomTag(getRoomId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol o) {
            }
        });
    }

    /**
     * Unlike leaveRoom, this hands the reply to the caller, going through requestRoomInfo with the
     * current room id.
     */
    public void requestLeave(RequestDataCallback<BaseProtocol> callback) {
        roomModel.requestRoomInfo(getRoomId(), callback);
    }

    public void notifySelfRole() {
        // Sets the user's own call role to 2, the same role a lower_mic push gives, under the same
        // channel conditions as syncAgoraRole.
        syncAgoraRole(2, RuntimeData.getInstance().getUserId());
    }
}
