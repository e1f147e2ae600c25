/*
 * Renders a voice room's seat area: a host seat, a guest seat, a grid of numbered mic seats and an
 * optional auction header. initViews must run first; it inflates one of two layouts and binds the
 * host and guest views, and updateMicSeats later builds one VoiceMicSeatView1 for each entry in
 * the room's mic list. Join and empty events from the base class are posted through
 * ThreadUtils.runOnMainThread. They update hostUser, guestUser or a mic seat view, refresh the
 * auction header where needed, and report to the SeatCallBack. Seat numbers follow one scheme
 * throughout: -1 is the host seat, -2 the guest seat, and n ≥ 1 is the mic seat at child index n −
 * 1 of micContainer.
 */
package com.module.lantaren.newviews;

import svga.SvgaCallback;

import app.event.DynamicListener;

import app.base.ImagePresenter;

import app.lantaren.view.LantaRenPresenter;


import thread.ThreadUtils;

import listener.NormalClickListener;

import callstate.CallStateManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.AvatarFrameInfo;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.LantaRen;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.galronor.views.GalroNorBaseView;
import com.module.lantaren.R;
import com.module.lantaren.applylist.LantaRenApplyDialog;
import com.module.lantaren.auctionapply.LantaRenAuctionApplyDialog;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State lives in the view fields and in hostUser/guestUser, while room data is reached through the
 * inherited presenter, which may be null and is checked before most uses.
 */
public class LantaRenView1 extends GalroNorBaseView {
    /**
     * Placeholder image for an empty host seat, and for an empty guest seat outside auction mode.
     */
    public static final int defaultAvatarRes = R.mipmap.icon_lantaren_seat_new_auction;
    /**
     * Created in initViews and used for avatars, image frames and non-SVGA emoticons, so no seat
     * can load images before initViews has run.
     */
    public ImagePresenter imageLoader = null;
    public View rootView;
    public SVGAImageView guestEmoticonView;
    public SVGAImageView hostEmoticonView;
    public ImageView hostAvatarView;
    public TextView hostNicknameView;
    public SVGAImageView hostMicStatusView;
    public AnsenTextView hostHeartView;
    public SVGAImageView hostFrameView;
    public SVGAImageView hostWavesView;
    public ImageView guestAvatarView;
    public TextView guestNicknameView;
    public SVGAImageView guestMicStatusView;
    public AnsenTextView guestHeartView;
    public SVGAImageView guestWavesView,guestFrameView;
    /**
     * Both apply dialogs are created lazily by showAuctionApplyDialog, one per mode, and reused on
     * later calls.
     */
    public LantaRenApplyDialog applyDialog;
    public LantaRenAuctionApplyDialog auctionApplyDialog;
    /**
     * Receives seat and room notifications; it may be null, and every call through it in this
     * class checks for null first.
     */
    public SeatCallBack callBack;
    /**
     * Set by initViews and used to construct the mic seat views in updateMicSeats.
     */
    public Context context;
    /**
     * May be null; each use in this class checks it before calling it.
     */
    public LantaRenAuctionTopView auctionTopView;
    public View guestContainer;
    /**
     * Filled by updateMicSeats in seat order, followed by the host avatar and then the guest
     * avatar; it is cleared only at the start of a build.
     */
    public List<View> locationViews = new ArrayList<>();


    /**
     * 麦位容器
     */
    public RelativeLayout micContainer;

    /**
     * 标识麦位是否已经填充过了
     */
    public boolean micSeatsInflated = false;
    /**
     * Lazily created by showDealConfirmDialog and reused; dismissHostDialog closes it when the
     * guest seat empties.
     */
    public LantaRenConfirmDialog dealConfirmDialog;

    public LantaRenView1(Context context) {
        this(context, null);
    }

    public LantaRenView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        new SvgaCallback() {
            @Override
            public void onFinished() {
                if (hostUser == null) {
                    hostMicStatusView.setVisibility(GONE);
                    return;
                }
                hostMicStatusView.stopAnimation();
                hostMicStatusView.setVisibility(VISIBLE);
                if (hostUser.getMic_status() == SeatUser.MIC_STATUS_OPEN) {
                    hostMicStatusView.setImageResource(R.mipmap.icon_mic_voice_open_new);
                } else {
                    hostMicStatusView.setImageResource(R.mipmap.icon_mic_voice_close_new);
                }
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }
        };
    }

    /**
     * Must run before any other method that touches seat views, since it assigns them all. The
     * layout comes from the passed room: auction rooms get layout_voice_room_new_auction and other
     * rooms get layout_voice_room_new, both attached to this view.
     */
    public void initViews(Context context, FamilyLantaRenP lantaRen) {
        this.context = context;
        View rootView = lantaRen.isAuction()
                ? LayoutInflater.from(context).inflate(R.layout.layout_voice_room_new_auction, this, true)
                : LayoutInflater.from(context).inflate(R.layout.layout_voice_room_new, this, true);
        imageLoader = new ImagePresenter(-1);

        // Looked up on the freshly inflated layout; the rootView field assigned below is a
        // different view, rl_root.
        micContainer = rootView.findViewById(R.id.ll_mics);

        this.rootView = findViewById(R.id.rl_root);
        guestContainer = findViewById(R.id.rl_guest);
        hostAvatarView = findViewById(R.id.iv_host_avatar);
        hostNicknameView = findViewById(R.id.tv_host_nickname);
        hostMicStatusView = findViewById(R.id.iv_host_mic_status);
        hostWavesView = findViewById(R.id.svga_host_waves);
        hostFrameView = findViewById(R.id.svga_host_frame);
        hostHeartView = findViewById(R.id.tv_host_seat_heart);
        hostEmoticonView = findViewById(R.id.svga_host_emticons);

        guestAvatarView = findViewById(R.id.iv_guest_avatar);
        guestNicknameView = findViewById(R.id.tv_guest_nickname);
        guestMicStatusView = findViewById(R.id.iv_guest_mic_status);
        guestWavesView = findViewById(R.id.svga_guest_waves);
        guestFrameView = findViewById(R.id.svga_guest_frame);
        guestHeartView = findViewById(R.id.tv_guest_seat_heart);
        guestEmoticonView = findViewById(R.id.svga_guest_emoticon);
        auctionTopView = findViewById(R.id.voice_room_auction_top_view);
        // Both avatars share clickListener, which branches on the clicked view's id.
        hostAvatarView.setOnClickListener(clickListener);
        guestAvatarView.setOnClickListener(clickListener);
    }

    /**
     * Current occupants of the host and guest seats, where null means empty. applyHostUser and
     * applyGuestUser write them, and the reset methods clear them.
     */
    public SeatUser hostUser, guestUser;


    /**
     * Gives the auction header this view's callback and the presenter; does nothing when the
     * layout has no header.
     */
    @Override
    public void onRoomReady() {
        if (auctionTopView != null) {
            auctionTopView.setCallBack(auctionCallBack);
            auctionTopView.initViews(presenter);
        }
    }



    /**
     * Lets the auction header ask about seat state. "On mic" means the guest seat holds a positive
     * user id. The auctioneer is the local user sitting in the host seat. Only the local user in
     * the guest seat may set the reserve price.
     */
    public LantaRenAuctionTopView.AuctionCallback auctionCallBack = new LantaRenAuctionTopView.AuctionCallback() {
        @Override
        public boolean isOnMic() {
            return isGuestSeatOccupied();
        }

        @Override
        public boolean isAuctioneer() {
            return isHostSeatSelf();
        }

        @Override
        public boolean canSetReservePrice() {
            return isGuestSeatSelf();
        }

        @Override
        public void onJoinMic() {
            // -2 is the guest seat number, so joining from the header always requests the guest
            // seat.
            if (presenter != null) {
                presenter.takeSeat(-2);
            }
        }

        @Override
        public void onImmediateDeal() {
            showDealConfirmDialog();
        }
    };


    /**
     * Set while a guest wave animation runs. startGuestWaveFrame ignores calls while it is true,
     * and the animation's onFinished clears it.
     */
    public boolean guestWavePlaying;

    /**
     * Host counterpart of guestWavePlaying, guarding startHostWaveFrame in the same way.
     */
    public boolean hostWavePlaying;

    /**
     * Empties the guest seat first, so switching modes leaves no old guest on screen. Only the
     * exact string "birthday" shows the guest container; null or any other value hides it.
     */
    public void updateBirthdayMode(String type) {
        resetGuestSeatView();
        /**
         * 该模式和展示为个字段共用的，如果判断为生日模式，需要显示嘉宾位置
         */
        if (TextUtils.equals("birthday", type)) {
            guestContainer.setVisibility(VISIBLE);
        }  else {
            guestContainer.setVisibility(GONE);
        }
    }
    /**
     * Closes the "deal now" confirmation only when it exists and is open; it is called from
     * onGuestSeatEmpty when the auction header exists.
     */
    public final void dismissHostDialog() {
        if (dealConfirmDialog != null && dealConfirmDialog.isShowing()) {
            dealConfirmDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and then reused. Confirming calls presenter.dealAuction when a
     * presenter exists.
     */
    public final void showDealConfirmDialog() {
        if (dealConfirmDialog == null) {
            dealConfirmDialog = new LantaRenConfirmDialog(getContext(),
                    "",
                    "是否确定立即成交？", "",
                    new DynamicListener() {
                        @Override
                        public boolean accept(Object miss) {
                            if (presenter != null) {
                                presenter.dealAuction();
                            }
                            return true;
                        }

                        @Override
                        public void consume(Object motion) {

                        }
                    });
            dealConfirmDialog.setCancelText("取消");
            dealConfirmDialog.setConfirmText("确定");
        }
        dealConfirmDialog.show();
    }


    /**
     * Stores the guest and refreshes the auction header for any occupant, whereas the host and mic
     * handlers refresh only for the local user. It then reports the seat number and its occupant.
     */
    @Override
    public void onGuestSeatJoined(SeatUser micSeat) {
        ThreadUtils.runOnMainThread(this, () -> {
            applyGuestUser(micSeat);
            if (auctionTopView != null) {
                auctionTopView.refreshAuction();
            }
            if (callBack != null) {
                callBack.onSeatChanged(micSeat.getNumber(), micSeat);
            }
        });
    }

    @Override
    public void onHostSeatJoined(SeatUser micSeat) {
        ThreadUtils.runOnMainThread(this, () -> {
            applyHostUser(micSeat);
            // The header refreshes only when the local user is the one who took the host seat;
            // other users' joins just update the seat views.
            if (auctionTopView != null && presenter != null && micSeat.getUser_id() == presenter.getCurrentUser().getId()) {
                auctionTopView.refreshAuction();
            }
            if (callBack != null) {
                callBack.onSeatChanged(micSeat.getNumber(), micSeat);
            }
        });
    }

    @Override
    public void setSpeaking(SeatUser voiceSeat, boolean isSpeaking) {
        if (voiceSeat != null && voiceSeat.isHostSeat()) {
            if (isSpeaking) {
                startHostWaveFrame(voiceSeat);
            } else {
                stopHostWaveFrame();
            }
            return;
        }
        if (voiceSeat != null && voiceSeat.isGuestMics()) {
            if (isSpeaking) {
                startGuestWaveFrame(voiceSeat);
            } else {
                stopGuestWaveFrame();
            }
            return;
        }
        VoiceMicSeatView1 micSeatView = findSeatView(voiceSeat);
        if (micSeatView == null){
            return;
        }
        if (isSpeaking) {
            micSeatView.playWaveAnimation(voiceSeat);
        } else {
            micSeatView.stopWave();
        }
    }

    /**
     * Uses the same routing as setSpeaking but shows the seat's emoticon. Unlike the join and
     * empty handlers, it is not posted through runOnMainThread, so it runs on the caller's thread.
     */
    @Override
    public void onSeatUpdated(SeatUser voiceSeat) {
        if (voiceSeat != null && voiceSeat.isHostSeat()) {
            updateHostEmoticon(voiceSeat);
            return;
        }
        if (voiceSeat != null && voiceSeat.isGuestMics()) {
            updateGuestEmoticon(voiceSeat);
            return;
        }
        VoiceMicSeatView1 micSeatView = findSeatView(voiceSeat);
        if (micSeatView == null){
            return;
        }
        micSeatView.showEmoticon(voiceSeat);
    }

    /**
     * Resets the guest view, reloads the auction header, closes the deal dialog, and then reports
     * the seat number with a null occupant to mark the seat empty.
     */
    @Override
    public void onGuestSeatEmpty(SeatUser micSeat) {
        ThreadUtils.runOnMainThread(this, () -> {
            resetGuestSeatView();
            MLog.i("updateOffGuestMicSeat", micSeat.toString());
            if (auctionTopView != null) {
                MLog.i("updateOffGuestMicSeat", "lantaRenAuctionTopView is not null");
                auctionTopView.reload();
                dismissHostDialog();
            }
            MLog.i("updateOffGuestMicSeat", "lantaRenAuctionTopView is null");
            if (callBack != null) {
                callBack.onSeatChanged(micSeat.getNumber(), null);
            }
        });
    }

    @Override
    public void onHostSeatEmpty(SeatUser micSeat) {
        ThreadUtils.runOnMainThread(this, () -> {
            resetHostSeatView();
            if (presenter != null) {
                // micSeat is the seat record that was vacated; its user id decides whether the
                // local user left, in which case the header refreshes.
                if (auctionTopView != null && micSeat.getUser_id() == presenter.getCurrentUser().getId()) {
                    auctionTopView.refreshAuction();
                }
            }
            if (callBack != null) {
                callBack.onSeatChanged(micSeat.getNumber(), null);
            }
        });
    }

    @Override
    public void onMicSeatJoined(SeatUser micSeat) {
        ThreadUtils.runOnMainThread(this, () -> {
            // updateMicSeat maps micSeat.getNumber() to child index number − 1.
            updateMicSeat(micSeat.getNumber(), micSeat);
            if (presenter != null) {
                if (auctionTopView != null && micSeat.getUser_id() == presenter.getCurrentUser().getId()) {
                    auctionTopView.refreshAuction();
                }
            }
            if (callBack != null) {
                callBack.onSeatChanged(micSeat.getNumber(), micSeat);
            }
        });
    }

    @Override
    public void onMicSeatEmpty(SeatUser micSeat) {
        ThreadUtils.runOnMainThread(this, () -> {
            resetSeatInfo(micSeat.getNumber());
            if (presenter != null) {
                if (auctionTopView != null && micSeat.getUser_id() == presenter.getCurrentUser().getId()) {
                    auctionTopView.refreshAuction();
                }
            }
            if (callBack != null) {
                callBack.onSeatChanged(micSeat.getNumber(), null);
            }
        });
    }

    /**
     * Checks bounds before casting. Number 3 gives child index 2 and is applied only if
     * micContainer has at least 3 children. Number 0, or a negative number such as the host or
     * guest seat, gives pos < 0 and is ignored. A null micSeat is passed on to setSeatUser.
     */
    public final void updateMicSeat(int number, SeatUser micSeat) {
        int pos = number - 1;
        if (micContainer != null && pos >= 0 && pos < micContainer.getChildCount()) {
            VoiceMicSeatView1 micSeatView = (VoiceMicSeatView1) (micContainer.getChildAt(pos));
            if (micSeatView != null) {
                micSeatView.setSeatUser(micSeat);
            }
        }
    }

    /**
     * Synchronized on this view, sharing its lock with the other apply and reset methods and with
     * getGuestUser. A null seat is ignored and the current host stays. The seat is also written
     * into the room data through setHost, keeping the room model and hostUser in step.
     */
    public final synchronized void applyHostUser(SeatUser micSeat) {
        if (micSeat == null) {
            return;
        }
        hostUser = micSeat;
        if (getLantaRenP() != null) {
            getLantaRenP().setHost(hostUser);
        }
        // Any running mic-status animation is stopped before the static open or closed icon is
        // set.
        hostMicStatusView.stopAnimation();
        hostMicStatusView.setVisibility(VISIBLE);

        if (hostUser.getMic_status() == SeatUser.MIC_STATUS_OPEN) {
            hostMicStatusView.setImageResource(R.mipmap.icon_mic_voice_open_new);
        } else {
            hostMicStatusView.setImageResource(R.mipmap.icon_mic_voice_close_new);
        }
        // The occupant is stored on the avatar as a tag keyed by the view's own id; the reset
        // methods clear this tag with null.
        hostAvatarView.setTag(hostAvatarView.getId(), hostUser);
        imageLoader.loadImageDefault(hostUser.getAvatar_url(), hostAvatarView);
        if (hostUser != null && !TextUtils.isEmpty(hostUser.getNickname())) {
            hostNicknameView.setText(hostUser.getNickname());
            hostNicknameView.setVisibility(VISIBLE);
        } else {
            hostNicknameView.setVisibility(GONE);
        }
        AvatarFrameInfo avatarFrameInfo = micSeat.getAvatar_frame_info();
        // A frame shows only with a non-empty URL and a recognised type. Image frames go through
        // the image loader and SVGA frames through loadUrl; any other type stops and hides the
        // frame view.
        if (avatarFrameInfo != null && !TextUtils.isEmpty(avatarFrameInfo.getRound_tag_url())) {
            if (avatarFrameInfo.isImage()) {
                hostFrameView.setVisibility(VISIBLE);
                imageLoader.loadImageDefault(avatarFrameInfo.getRound_tag_url(), hostFrameView);
            } else if (avatarFrameInfo.isSvga()) {
                hostFrameView.setVisibility(VISIBLE);
                hostFrameView.loadUrl(avatarFrameInfo.getRound_tag_url());
            } else {
                hostFrameView.stopAnimation(true);
                hostFrameView.setVisibility(GONE);
            }
        } else {
            hostFrameView.stopAnimation(true);
            hostFrameView.setVisibility(GONE);
        }
        // An empty or null score text is displayed as "0".
        if (!TextUtils.isEmpty(micSeat.getScore_text())) {
            hostHeartView.setText(micSeat.getScore_text());
        } else {
            hostHeartView.setText("0");
        }
    }

    /**
     * The comparison is done on strings because RuntimeData holds the local user id as a String;
     * user id 1024 matches only "1024". Returns false while the seat is empty.
     */
    public boolean isHostSeatSelf() {
        if (hostUser == null) {
            return false;
        }
        return TextUtils.equals(String.valueOf(hostUser.getUser_id()), RuntimeData.getInstance().getUserId());
    }

    public boolean isGuestSeatSelf() {
        if (guestUser == null) {
            return false;
        }
        return TextUtils.equals(String.valueOf(guestUser.getUser_id()), RuntimeData.getInstance().getUserId());
    }

    /**
     * A seat record whose user id is 0 or negative counts as empty, even when guestUser is set.
     */
    public boolean isGuestSeatOccupied() {
        if (guestUser == null) {
            return false;
        }
        return guestUser.getUser_id() > 0;
    }

    /**
     * 是否拍卖模式
     */
    public final boolean isAuctionMode() {
        // Returns false whenever the presenter or its room is missing, so callers then treat the
        // room as non-auction.
        return presenter != null && presenter.getLantaRen() != null && presenter.getLantaRen().isAuction();
    }

    /**
     * hostUser is cleared before any view is touched, so it is null even when the method exits
     * early. If hostEmoticonView is null, the method logs and returns after resetting only the
     * avatar, leaving the nickname, mic, wave, frame and heart views unchanged.
     */
    public final synchronized void resetHostSeatView() {
        hostUser = null;
        if (hostAvatarView != null) {
            hostAvatarView.setImageResource(defaultAvatarRes);
            hostAvatarView.setTag(hostAvatarView.getId(), null);
        }
        if (hostEmoticonView == null) {
            MLog.e("lantaren", "resetHostSeatView 空指针");
            return;
        }
        hostEmoticonView.setVisibility(GONE);
        // In auction mode an empty seat shows the placeholder nickname; in other modes the
        // nickname is hidden.
        if (isAuctionMode()) {
            hostNicknameView.setText("虚位以待");
            hostNicknameView.setVisibility(VISIBLE);
        } else {
            hostNicknameView.setVisibility(GONE);
        }
        hostMicStatusView.setSelected(true);
        hostMicStatusView.setVisibility(GONE);
        hostWavesView.stopAnimation(true);
        hostFrameView.stopAnimation(true);
        hostWavesView.setVisibility(GONE);
        hostFrameView.setVisibility(GONE);
        hostHeartView.setText(String.valueOf(0));
    }

    /**
     * Has no early return like the host reset and dereferences every guest view except the avatar
     * without a check, so it must not run before initViews. The empty-seat image depends on
     * auction mode.
     */
    public final synchronized void resetGuestSeatView() {
        MLog.i("updateOffGuestMicSeat", "resetGeustSeatView ");
        MLog.i("updateOffGuestMicSeat", "ivGuestAvatar != null " + (guestAvatarView != null));
        guestUser = null;
        if (guestAvatarView != null) {
            int res = isAuctionMode() ? R.mipmap.icon_lantaren_seat_new_guest_auction : defaultAvatarRes;
            guestAvatarView.setImageResource(res);
            guestAvatarView.setTag(guestAvatarView.getId(), null);
        }
        if (isAuctionMode()) {
            guestNicknameView.setText("虚位以待");
            guestNicknameView.setVisibility(VISIBLE);
        } else {
            guestNicknameView.setVisibility(GONE);
        }
        guestMicStatusView.setSelected(true);
        guestMicStatusView.setVisibility(GONE);
        guestWavesView.stopAnimation(true);
        guestFrameView.stopAnimation(true);
        guestWavesView.setVisibility(GONE);
        guestFrameView.setVisibility(GONE);
        guestEmoticonView.setVisibility(GONE);
        guestHeartView.setText(String.valueOf(0));
    }

    /**
     * Guest mirror of applyHostUser; the seat is also written into the room data through
     * setGuest_mics.
     */
    public final synchronized void applyGuestUser(SeatUser micSeat) {
        if (micSeat == null) {
            return;
        }
        guestUser = micSeat;
        if (getLantaRenP() != null) {
            getLantaRenP().setGuest_mics(guestUser);
        }
        guestMicStatusView.stopAnimation();
        guestMicStatusView.setVisibility(VISIBLE);
        if (guestUser.getMic_status() == SeatUser.MIC_STATUS_OPEN) {
            guestMicStatusView.setImageResource(R.mipmap.icon_mic_voice_open_new);
        } else {
            guestMicStatusView.setImageResource(R.mipmap.icon_mic_voice_close_new);
        }

        guestAvatarView.setTag(guestAvatarView.getId(), guestUser);
        imageLoader.loadImageDefault(guestUser.getAvatar_url(), guestAvatarView);
        if (guestUser != null && !TextUtils.isEmpty(guestUser.getNickname())) {
            guestNicknameView.setText(guestUser.getNickname());
            guestNicknameView.setVisibility(VISIBLE);
        } else {
            guestNicknameView.setVisibility(GONE);
        }
        AvatarFrameInfo avatarFrameInfo = micSeat.getAvatar_frame_info();
        if (avatarFrameInfo != null && !TextUtils.isEmpty(avatarFrameInfo.getRound_tag_url())) {
            if (avatarFrameInfo.isImage()) {
                guestFrameView.setVisibility(VISIBLE);
                imageLoader.loadImageDefault(avatarFrameInfo.getRound_tag_url(), guestFrameView);
            } else if (avatarFrameInfo.isSvga()) {
                guestFrameView.setVisibility(VISIBLE);
                guestFrameView.loadUrl(avatarFrameInfo.getRound_tag_url());
            } else {
                guestFrameView.stopAnimation(true);
                guestFrameView.setVisibility(GONE);
            }
        } else {
            guestFrameView.stopAnimation(true);
            guestFrameView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(micSeat.getScore_text())) {
            guestHeartView.setText(micSeat.getScore_text());
        } else {
            guestHeartView.setText("0");
        }
    }

    /**
     * Synchronized so that guestUser is read under the same lock the apply and reset methods hold.
     */
    public synchronized SeatUser getGuestUser() {
        return guestUser;
    }


    @Override
    public int getAuctionStatus(int userId) {
        if (hostUser != null && userId == hostUser.getUser_id()) {
            return -1;
        }
        if (micContainer != null && micContainer.getChildCount() >=1) {
            for (int i = 0; i < micContainer.getChildCount(); i++) {
                VoiceMicSeatView1 seatView = (VoiceMicSeatView1) (micContainer.getChildAt(i));
                if (seatView != null && seatView.getSeatUser() != null && seatView.getSeatUser().getUser_id()  == userId) {
                    return seatView.getMicNum();
                }
            }
        }
        return 0;
    }

    /**
     * Keys follow the seat numbering: -1 for the host, -2 for the guest, then each mic view's
     * getMicNum(). Empty seats appear with a null value rather than being left out, so 8 mic views
     * with distinct numbers give 10 entries.
     */
    public Map<Integer, SeatUser> getAllSeatUsers() {
        Map<Integer, SeatUser> seatUsers = new HashMap<>();
        seatUsers.put(-1, hostUser);
        seatUsers.put(-2, guestUser);
        if (micContainer != null && micContainer.getChildCount() >0) {
            for (int i = 0; i < micContainer.getChildCount(); i++) {
                VoiceMicSeatView1 seatView = (VoiceMicSeatView1) (micContainer.getChildAt(i));
                if (seatView != null) {
                    seatUsers.put(seatView.getMicNum(), seatView.getSeatUser());
                }
            }
        }
        return seatUsers;
    }

    @Override
    public void refreshRoomView() {
        showView();
        updateMicSeats();
    }

    @Override
    public void showRoom(LantaRen lantaRen) {
        if (callBack != null) {
            callBack.onRoomChanged(lantaRen);
        }
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    /**
     * Nothing restarts while a wave is already playing: the flag is set before the asset loads and
     * is cleared by the one-loop animation's onFinished. Noble level 8 or higher picks the noble
     * asset; below that, sex 1 picks the boy asset and any other value the girl asset.
     */
    public void startHostWaveFrame(SeatUser seatUser) {
        MLog.d("shizhe", "startHostWaveFrame " + (seatUser == null));
        if (seatUser != null) {
            MLog.d("shizhe", "startHostWaveFrame " + seatUser.getUser_id());
            if (hostWavePlaying) {
                return;
            }
            // Stops any previous run before the finish callback is replaced.
            hostWavesView.stopAnimation();
            hostWavesView.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    hostWavePlaying = false;
                }
            });
            hostWavePlaying = true;
            hostWavesView.setLoops(1);
            hostWavesView.setVisibility(VISIBLE);
            if (seatUser.getNoble_level() >= 8) {
                hostWavesView.loadSourceAttribute("lantaren_seat_wave_noble_eight_circle.svga");
            } else {
                if (seatUser.getSex() == 1) {
                    hostWavesView.loadSourceAttribute("lantaren_seat_wave_boy_new.svga");
                } else {
                    hostWavesView.loadSourceAttribute("lantaren_seat_wave_girl_new.svga");
                }
            }

        }
    }

    public void stopHostWaveFrame() {
        hostWavesView.stopAnimation(true);
    }

    /**
     * Same flow as startHostWaveFrame, using guestWavePlaying and the guest wave view.
     */
    public void startGuestWaveFrame(SeatUser seatUser) {
        MLog.d("shizhe", "startGuestWaveFrame " + (seatUser == null));
        if (seatUser != null) {
            MLog.d("shizhe", "startGuestWaveFrame " + seatUser.getUser_id());
            if (guestWavePlaying) {
                return;
            }
            guestWavesView.stopAnimation();
            guestWavesView.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    guestWavePlaying = false;
                }
            });
            guestWavePlaying = true;
            guestWavesView.setLoops(1);
            guestWavesView.setVisibility(VISIBLE);
            if (seatUser.getNoble_level() >= 8) {
                guestWavesView.loadSourceAttribute("lantaren_seat_wave_noble_eight_circle.svga");
            } else {
                if (seatUser.getSex() == 1) {
                    guestWavesView.loadSourceAttribute("lantaren_seat_wave_boy_new.svga");
                } else {
                    guestWavesView.loadSourceAttribute("lantaren_seat_wave_girl_new.svga");
                }
            }

        }
    }

    public void stopGuestWaveFrame() {
        guestWavesView.stopAnimation(true);
    }


    public void setCallBack(SeatCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The mode is read at call time. Auction rooms get the auction dialog, which passes the chosen
     * mic number straight to presenter.takeSeat and needs presenter to be a LantaRenPresenter
     * because of the cast. Other rooms get the plain apply dialog. Each dialog is built once and
     * refreshed with showWithData on every call.
     */
    public void showAuctionApplyDialog() {
        if (isAuctionMode()) {
            if (auctionApplyDialog == null) {
                auctionApplyDialog = new LantaRenAuctionApplyDialog(getContext(), (LantaRenPresenter) presenter);
                auctionApplyDialog.setResultCallback(new LantaRenAuctionApplyDialog.ApplyCallback() {
                    @Override
                    public void onSelect(int micNum) {
                        if (presenter != null) {
                            presenter.takeSeat(micNum);
                        }
                    }
                });
            }
            auctionApplyDialog.showWithData(getLantaRenP());
        } else {
            if (applyDialog == null) {
                applyDialog = new LantaRenApplyDialog(getContext(), getLantaRenP());
            }
            applyDialog.showWithData(getLantaRenP());
        }
    }

    /**
     * Returns the live list rather than a copy, so holders see later rebuilds.
     */
    public List<View> getLocationViews() {
        return locationViews;
    }

    /**
     * Null when there is no presenter; otherwise the presenter's room cast to FamilyLantaRenP,
     * which can itself be null.
     */
    public FamilyLantaRenP getLantaRenP() {
        if (presenter == null) {
            return null;
        }
        return (FamilyLantaRenP) presenter.getLantaRen();
    }

    /**
     * Click rules for the two fixed seats. An occupied seat reports its occupant together with the
     * room id. An empty host seat (-1) can be taken only by managers; other users get a toast. An
     * empty guest seat (-2) is taken directly by managers or while presenter.isApplyingSeat() is
     * true. Otherwise onWaveFinished runs if the presenter reports the seat occupied and a
     * callback exists; failing that, the user is asked to confirm an application.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // When the call state is not joined, showAuctionEnd runs its rejoin first; the click
            // is still handled afterwards.
            if (!CallStateManager.getInstance().isJoined()) {
                showAuctionEnd();
            }
            if (v.getId() == R.id.iv_host_avatar) {
                if (hostUser != null) {
                    if (callBack != null && presenter != null) {
                        callBack.onSeatSelected(presenter.getRoomId(), hostUser);
                    }
                } else {
                    // Without a presenter or room data no seat can be requested, so the click is
                    // dropped.
                    if (presenter == null || getLantaRenP() == null) {
                        return;
                    }
                    if (getLantaRenP().isManager()) {
                        presenter.takeSeat(-1);
                    } else {
                        presenter.showToast3("只有族长和长老才能入座主持位");
                    }
                }
            } else if (v.getId() == R.id.iv_guest_avatar) {
                if (guestUser != null) {
                    if (callBack != null && presenter != null) {
                        callBack.onSeatSelected(presenter.getRoomId(), guestUser);
                    }
                } else {
                    if (presenter == null || getLantaRenP() == null) {
                        return;
                    }

                    if (getLantaRenP().isManager() || presenter.isApplyingSeat()) {
                        presenter.takeSeat(-2);
                    } else {
                        if (presenter != null && presenter.isSeatOccupied() && callBack != null) {
                            if (callBack != null) {
                                callBack.onWaveFinished();
                            }
                            return;
                        }
                        // Built once against the current activity from RuntimeData; the button
                        // texts are set again on every show.
                        if (applyGuestDialog == null) {
                            applyGuestDialog = new LantaRenConfirmDialog(RuntimeData.getInstance().getCurrentActivity(),
                                    "",
                                    "是否要申请嘉宾麦位", "",
                                    confirmListener);
                        }
                        applyGuestDialog.setCancelText("取消");
                        applyGuestDialog.setConfirmText("确认");
                        applyGuestDialog.show();
                    }
                }
            }
        }
    };



    /**
     * Backs the guest-seat application dialog: accept requests seat -2, and consume closes the
     * dialog.
     */
    public DynamicListener confirmListener = new DynamicListener() {
        @Override
        public boolean accept(Object miss) {
            if (presenter != null ) {
                presenter.takeSeat(-2);
            }
            return false;
        }

        @Override
        public void consume(Object motion) {
            if (applyGuestDialog != null) {
                applyGuestDialog.dismiss();
            }
        }
    };

    public LantaRenConfirmDialog applyGuestDialog;

    /**
     * Builds the mic grid at most once per view. It returns early without setting micSeatsInflated
     * when the presenter, room, room data or mic list is missing, so a later call can still build
     * the grid. If micContainer already has at least as many children as there are mics, it only
     * sets the flag.
     */
    public final void updateMicSeats() {
        if (presenter == null || presenter.getLantaRen() == null) {
            return;
        }
        // 如果已经填充过了，就不用重复填充了
        if (micSeatsInflated) {
            return;
        }

        // The guest seat is shown for birthday and auction rooms and hidden for all others.
        if (presenter.getLantaRen().isBirthdayMode() || presenter.getLantaRen().isAuction()) {
            guestContainer.setVisibility(VISIBLE);
        } else {
            guestContainer.setVisibility(GONE);
        }
        if (getLantaRenP() == null) {
            return;
        }
        List<SeatUser> mics = getLantaRenP().getMics();
        if (mics == null || mics.isEmpty()) {
            return;
        }
        int micSeatCount = getLantaRenP().getMics().size();

        if (micContainer.getChildCount() >= micSeatCount) {
            micSeatsInflated = true;
            return;
        }
        // locationViews is rebuilt from empty so that its order matches the seat numbers.
        locationViews.clear();
        // Seats are numbered from 1, so seat i sits at child index i − 1, which is what
        // updateMicSeat, findSeatView and resetSeatInfo expect.
        for (int i = 1; i <= micSeatCount; i++) {
            VoiceMicSeatView1 micSeatView = new VoiceMicSeatView1(context);
            micSeatView.setupSeat(i, presenter);
            micSeatView.setCallBack(callBack);

            // Relies on the new seat view already carrying RelativeLayout layout params; each seat
            // is placed by its margins in a grid.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) micSeatView.getLayoutParams();
            if (getLantaRenP().isAuction()) {
                // Auction grid: 7 columns with rows 80dp apart. Seat 9 gives row 1, column 1; on a
                // 1080px-wide screen its left margin is 1 × 1080 / 7 = 154px and its top margin is
                // dp2px(80).
                int row = (i - 1) / 7;
                int column = (i - 1) % 7;
                layoutParams.setMargins(column * DisplayHelper.getWidthPixels()/ 7, row * DisplayHelper.dp2px(80), 0, 0);
            } else {
                // Standard grid: 4 columns with rows 112dp apart. Seat 6 gives row 1, column 1, so
                // on a 1080px screen the left margin is 1080 / 4 = 270px and the top margin is
                // dp2px(112).
                int row = (i - 1) / 4;
                int column = (i - 1) % 4;
                layoutParams.setMargins(column * DisplayHelper.getWidthPixels()/ 4, row * DisplayHelper.dp2px(112), 0, 0);
            }
            micSeatView.setLayoutParams(layoutParams);
            //添加到对应位置布局
            micContainer.addView(micSeatView);
            //保存在locationViews里
            locationViews.add(micSeatView);

            // 更新麦位数据
            bindMicSeat(i);
        }
        // The two fixed avatars come after the mic seats, so when both exist their indices are
        // micSeatCount and micSeatCount + 1.
        if (hostAvatarView != null) {
            locationViews.add(hostAvatarView);
        }
        if (guestAvatarView != null) {
            locationViews.add(guestAvatarView);
        }
        micSeatsInflated = true;
    }

    /**
     * 更新麦位的绑定数据
     */
    public final void bindMicSeat(int i) {
        // A null mic list, or an index past its end, is caught and logged, and the seat is then
        // bound with null.
        int pos = i - 1;
        SeatUser micSeat = null;
        try {
            if (getLantaRenP() != null) {
                micSeat = getLantaRenP().getMics().get(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i("voice_room", "空或越界");
        }
        updateMicSeat(i, micSeat);
    }

    /**
     * Returns null for a null seat, number 0, or a negative number such as host (-1) or guest
     * (-2). Otherwise number n maps to child n − 1 when that child exists, which is why callers
     * route the host and guest seats elsewhere first.
     */
    public final VoiceMicSeatView1 findSeatView(SeatUser seatUser) {
        if (seatUser == null || seatUser.getNumber() == 0) {
            return null;
        }
        int pos = seatUser.getNumber() - 1;
        if (pos < 0) {
            return null;
        }
        if (micContainer != null && pos < micContainer.getChildCount()) {
            return (VoiceMicSeatView1) micContainer.getChildAt(pos);
        }
        return null;
    }

    /**
     * Empties every seat and stops the wave animations, before the room switches channel.
     */
    public void releaseSeats() {
        stopHostWaveFrame();
        stopGuestWaveFrame();
        if (micContainer != null) {
            // Every child of micContainer is cast to VoiceMicSeatView1, so only seat views may be
            // added to it.
            for (int i = 0; i < micContainer.getChildCount(); i++) {
                ((VoiceMicSeatView1) micContainer.getChildAt(i)).resetSeat();
            }
        }
    }

    /**
     * Number n maps to child n − 1; a number past the child count is ignored.
     */
    public final void resetSeatInfo(int num) {
        MLog.i("shizhe", "resetSeatInfo " + num);
        int pos = num - 1;
        if (micContainer != null && pos < micContainer.getChildCount()) {
            VoiceMicSeatView1 voiceMicSeatView = (VoiceMicSeatView1) micContainer.getChildAt(pos);
            if (voiceMicSeatView != null) {
                voiceMicSeatView.resetSeat();
            }
        }
    }


    /**
     * A visible emoticon is stopped before the new one loads. URLs containing ".svga" play once
     * through the SVGA view; any other URL is loaded as an image into the same view. A null seat
     * is ignored.
     */
    public void updateHostEmoticon(SeatUser seat) {
        if (seat != null) {
            if (hostEmoticonView.getVisibility() == VISIBLE) {
                hostEmoticonView.stopAnimation();
            }
            hostEmoticonView.setVisibility(VISIBLE);
            if (seat.getEmoticon_url().contains(".svga")) {
                hostEmoticonView.setLoops(1);
                hostEmoticonView.loadUrl(seat.getEmoticon_url());
            } else {
                imageLoader.loadImageDefault(seat.getEmoticon_url(), hostEmoticonView);
            }
        }
    }

    /**
     * Guest counterpart of updateHostEmoticon, using the guest emoticon view.
     */
    public void updateGuestEmoticon(SeatUser seat) {
        if (seat != null) {
            if (guestEmoticonView.getVisibility() == VISIBLE) {
                guestEmoticonView.stopAnimation();
            }
            guestEmoticonView.setVisibility(VISIBLE);
            if (seat.getEmoticon_url().contains(".svga")) {
                guestEmoticonView.setLoops(1);
                guestEmoticonView.loadUrl(seat.getEmoticon_url());
            } else {
                imageLoader.loadImageDefault(seat.getEmoticon_url(), guestEmoticonView);
            }
        }
    }

    @Override
    public void showAuctionStart(AuctionInfo auctionInfo) {
        if (auctionTopView == null || presenter == null || auctionInfo == null) {
            return;
        }
        FamilyLantaRenP lantaRen = (FamilyLantaRenP) presenter.getLantaRen();
        if (lantaRen == null || lantaRen.getAuction_info() == null) {
            return;
        }
        AuctionInfo auction_info = lantaRen.getAuction_info();
        auction_info.setUsers(auctionInfo.getUsers());
        lantaRen.setAuction_info(auction_info);
        if (auction_info.canDeal()) {
            auctionTopView.refreshAuction();
        }

        auctionTopView.bindRankItems();

    }


    @Override
    public synchronized void showAuctionUpdate(AuctionInfo auctionInfo) {
        if (auctionTopView == null || presenter == null || auctionInfo == null) {
            return;
        }
        FamilyLantaRenP lantaRen = (FamilyLantaRenP) presenter.getLantaRen();
        if (lantaRen == null || lantaRen.getAuction_info() == null) {
            return;
        }
        AuctionInfo auction_info = lantaRen.getAuction_info();
        auction_info.setVoice_room_auction_id(auctionInfo.getVoice_room_auction_id());
        auction_info.setStatus(auctionInfo.getStatus());
        auction_info.setContent(auctionInfo.getContent());
        auction_info.setAmount(auctionInfo.getAmount());
        auction_info.setButton(auctionInfo.getButton());
        auction_info.setCurrent_at(auctionInfo.getCurrent_at());
        auction_info.setExpired_at(auctionInfo.getExpired_at());
        auctionTopView.dismissPayDialog();
        auctionTopView.refreshAuction();

    }

    /**
     * Replaces the host, guest and mic data inside the current room object instead of swapping the
     * object, then calls initData and rejoin. Does nothing when there is no room data.
     */
    public void updateRoomInfo(FamilyLantaRenP room) {
        if (getLantaRenP() == null) {
            return;
        }
        getLantaRenP().setHost(room.getHost());
        getLantaRenP().setGuest_mics(room.getGuest_mics());
        getLantaRenP().setMics(room.getMics());
        initData();
        rejoin();

    }

    @Override
    public void showAuctionEnd() {
        if (presenter == null) {
            return;
        }
        rejoin();
    }

    /**
     * Notifications this view sends: onSeatSelected from avatar clicks, onSeatChanged from every
     * join and empty handler (null meaning the seat is now empty), onRoomChanged from showRoom,
     * and onWaveFinished from a guest-seat click when the presenter reports the seat occupied. The
     * same callback is also given to each mic seat view.
     */
    public interface SeatCallBack {

        void onSeatSelected(int roomId, SeatUser seatUser);

        void onSeatChanged(int seatNum, SeatUser seat);

        void onSeatPreview(int num, SeatUser seat);

        void onRoomChanged(LantaRen room);

        void onWaveFinished();
    }
}
