/*
 * Shows one numbered mic seat in a voice room. setupSeat inflates an auction or regular layout and
 * puts the seat in its empty state; setSeatUser then fills in the avatar, nickname, mic state,
 * frame and score for whoever sits there, and resetSeat clears it again. playWaveAnimation and
 * showEmoticon play one-shot SVGA animations on the seat, and when the emoticon finishes, its
 * callback redraws the mic-status icon. A tap either previews the occupant through the seat
 * callback, takes the seat at once, or asks for confirmation first, all through the shared
 * presenter. seatUser holds the shared state that every path checks to decide between an empty and
 * an occupied seat.
 */
package com.module.lantaren.newviews;

import svga.SvgaCallback;


import app.base.ImagePresenter;

import app.event.DynamicListener;

import galronor.GalroNorPresenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AvatarFrameInfo;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.SeatUser;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.module.lantaren.R;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;

public class VoiceMicSeatView1 extends LinearLayout implements View.OnClickListener {

    /**
     * Used as the avatar placeholder by resetSeat in both auction and regular layouts.
     */
    public static final int auctionSeatIcon = R.mipmap.icon_lantaren_seat_new_auction;
    public ImagePresenter imageLoader = null;
    /**
     * Set once in setupSeat and reused for takeSeat requests, the empty-seat label, the number
     * text and the confirmation message.
     */
    public int micNum;
    public SVGAImageView waveView, emoticonView, frameView, micStatusView;
    public TextView nicknameView, micNumView;
    public AnsenTextView scoreView;
    public ImageView avatarView;
    public Context context;
    public LantaRenView1.SeatCallBack seatListener;
    public View rootView;
    /**
     * Null means the seat is empty; setSeatUser sets it and resetSeat clears it, and onClick and
     * svgaCallback branch on it.
     */
    public SeatUser seatUser;
    public LantaRenConfirmDialog confirmDialog;
    public GalroNorPresenter presenter;

    /**
     * Listener for the confirmation dialog: accept asks the presenter to take this seat and
     * returns false, doing nothing when no presenter is set, and consume closes the dialog.
     */
    public DynamicListener confirmCallback = new DynamicListener() {
        @Override
        public boolean accept(Object o) {
            if (presenter != null) {
                presenter.takeSeat(micNum);
            }
            return false;
        }

        @Override
        public void consume(Object o) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }
    };

    public VoiceMicSeatView1(Context context) {
        this(context, null);
    }

    /**
     * Only stores the context; no child views exist until setupSeat inflates them.
     */
    public VoiceMicSeatView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This callback is created but never kept or registered.
        new CustomerCallback() {
            @Override
            public void customerCallback(int customerType) {
                if (customerType == 0) {
                    if (seatUser == null){
                        frameView.setVisibility(GONE);
                    }else {
                        if (seatUser.getNoble_level() == 6 || seatUser.getNoble_level() == 7) {
                            frameView.setVisibility(VISIBLE);
                        } else {
                            frameView.setVisibility(GONE);
                        }
                    }
                } else {
                    frameView.setVisibility(GONE);
                }
            }
        };
        this.context = context;
    }

    /**
     * A null user is ignored. A visible previous emoticon is released before the new one starts,
     * and a URL containing ".svga" plays as a single SVGA loop, while any other URL is loaded as a
     * plain image into the same view.
     */
    public void showEmoticon(SeatUser seatUser2) {
        if (seatUser2 != null) {
            if (emoticonView.getVisibility() == View.VISIBLE) {
                emoticonView.release();
            }
            emoticonView.setCallback(svgaCallback);
            emoticonView.setVisibility(VISIBLE);
            emoticonView.setLoops(1);
            if (seatUser2.getEmoticon_url().contains(".svga")) {
                emoticonView.setLoops(1);
                emoticonView.loadUrl(seatUser2.getEmoticon_url());
            } else {
                imageLoader.loadImageDefault(seatUser2.getEmoticon_url(), emoticonView);
            }
        }
    }

    /**
     * Must run before any other method: every view field stays null until this inflates and looks
     * them up. The presenter is stored first because isAuction() reads it to pick the layout.
     */
    public void setupSeat(int micNum, GalroNorPresenter galroNorPresenter) {
        this.micNum = micNum;
        this.presenter = galroNorPresenter;
        imageLoader = new ImagePresenter(-1);
        View view;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isAuction()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_voice_mic_new_auction, this, true);
            // Worked example: on a 1080 px wide screen an auction seat gets 1080 / 7 = 154 px
            // (integer division) and a regular seat 1080 / 4 = 270 px.
            layoutParams.width = DisplayHelper.getWidthPixels() / 7;
            layoutParams.height = DisplayHelper.dp2px(80);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_voice_mic_new, this, true);
            layoutParams.width = DisplayHelper.getWidthPixels() / 4;
            layoutParams.height = DisplayHelper.dp2px(112);
        }
        setGravity(Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        waveView = (SVGAImageView) findViewById(R.id.svga_voice_wave);
        avatarView = findViewById(R.id.iv_mic_avatar);
        frameView = findViewById(R.id.iv_frame);
        micStatusView = findViewById(R.id.iv_mic_status);
        nicknameView = findViewById(R.id.tv_mic_nickname);
        micNumView = findViewById(R.id.tv_mic_num);
        scoreView = findViewById(R.id.tv_seat_heart);
        rootView = findViewById(R.id.rl_mic_root);
        emoticonView = findViewById(R.id.svga_mic_emticons);
        // Both resetSeat and bindClick dereference the views found just above, so they must stay
        // after the lookups.
        resetSeat();
        bindClick();
    }

    public int getMicNum() {
        return micNum;
    }

    public SeatUser getSeatUser() {
        return seatUser;
    }

    /**
     * Guard so only one wave animation runs at a time; set when a wave starts and cleared by that
     * wave's onFinished callback.
     */
    public boolean waveRunning = false;

    public void playWaveAnimation(SeatUser seatUser2) {
        if (seatUser2 != null){
            // Calls that arrive while a wave is still playing are dropped rather than restarting
            // it.
            if (waveRunning == true) {
                return;
            }

            waveView.release();
            waveView.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    waveRunning = false;
                }
            });

            waveRunning = true;
            waveView.setVisibility(VISIBLE);
            waveView.setLoops(1);
            // Noble level is checked before sex, so a level 9 user with sex 1 still gets the noble
            // asset.
            if (seatUser2.getNoble_level() >= 8) {
                //8级以上波纹动画
                waveView.loadSourceAttribute("lantaren_seat_wave_noble_eight_circle.svga");
            } else if (seatUser2.getSex() == 1) {
                //男波纹动画
                waveView.loadSourceAttribute("lantaren_seat_wave_boy_new.svga");
            } else {
                //女波纹动画
                waveView.loadSourceAttribute("lantaren_seat_wave_girl_new.svga");
            }
        }
    }

    public void setSeatUser(SeatUser seatUser) {
        // A null user leaves the current display unchanged; resetSeat is the way to show an empty
        // seat.
        if (seatUser == null) return;

        this.seatUser = seatUser;
        imageLoader.loadImageDefault(seatUser.getAvatar_url(), avatarView);

        micStatusView.release();
        micStatusView.setVisibility(VISIBLE);
        if (this.seatUser.getMic_status() == SeatUser.MIC_STATUS_OPEN) {
            micStatusView.setImageResource(R.mipmap.icon_mic_voice_open_new);
        } else {
            micStatusView.setImageResource(R.mipmap.icon_mic_voice_close_new);
        }

        if (!TextUtils.isEmpty(this.seatUser.getNickname())) {
            // Html.fromHtml makes markup inside the nickname render as formatting instead of
            // literal text.
            nicknameView.setText(Html.fromHtml(this.seatUser.getNickname()));
        } else {
            nicknameView.setText("");
        }
        AvatarFrameInfo avatarFrameInfo = this.seatUser.getAvatar_frame_info();
        // The frame appears only when the tag URL is non-empty and the frame is an image or SVGA;
        // in every other case it is released and hidden.
        if (avatarFrameInfo != null && !TextUtils.isEmpty(avatarFrameInfo.getRound_tag_url())) {
            if (avatarFrameInfo.isImage()) {
                frameView.setVisibility(VISIBLE);
                imageLoader.loadImageDefault(avatarFrameInfo.getRound_tag_url(), frameView);
            } else if (avatarFrameInfo.isSvga()) {
                frameView.setVisibility(VISIBLE);
                frameView.loadUrl(avatarFrameInfo.getRound_tag_url());
            } else {
                frameView.setReleased(true);
                frameView.setVisibility(GONE);
            }
        } else {
            frameView.setReleased(true);
            frameView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(this.seatUser.getScore_text())){
            scoreView.setText(this.seatUser.getScore_text());
        } else {
            // An empty score text shows "0", matching what resetSeat displays.
            scoreView.setText("0");
        }

    }

    public void resetSeat() {
        MLog.d("xiaoming", "resetSeatInfo ");
        avatarView.setImageResource(auctionSeatIcon);
        waveView.setReleased(true);
        frameView.setReleased(true);
        waveView.setVisibility(GONE);
        frameView.setVisibility(GONE);
        emoticonView.setVisibility(GONE);
        micStatusView.setVisibility(GONE);
        micStatusView.setSelected(true);
        if (isAuction()){
            // Auction seats show a fixed label, while regular seats show a label built from
            // micNum.
            nicknameView.setText("虚位以待");
        }else {
            nicknameView.setText(micNum + "号麦位");
        }
        micNumView.setText(String.valueOf(micNum));

        scoreView.setText(String.valueOf(0));
        // Cleared last, so from now on clicks take the apply-for-seat path and a finishing
        // emoticon hides the mic icon.
        seatUser = null;
    }

    public void stopWave() {
        MLog.d("xiaoming", "stopWaveFrame " + (seatUser == null));
        // Only releases the wave animation; the view's visibility is left as it is.
        waveView.setReleased(true);
    }

    public final boolean isAuction() {
        // Returns false when either the presenter or its room is missing, which selects the
        // regular layout and label.
        return presenter != null && presenter.getLantaRen() != null && presenter.getLantaRen().isAuction();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_mic_root) {
            if (presenter == null) {
                MLog.i("full_vocie_room", "VoiceMicSeatView1 presenter = null 了");
                return;
            }
            // An occupied seat only opens the occupant preview, and only when a seat callback is
            // set.
            if (seatUser != null && seatListener != null) {
                seatListener.onSeatPreview(presenter.getRoomId(), seatUser);
                return;
            }

            // The room must be a FamilyLantaRenP; any other room type makes this cast throw.
            FamilyLantaRenP lantaRen = (FamilyLantaRenP) presenter.getLantaRen();
            if (lantaRen == null) {
                return;
            }

            // Managers, and users whose seat application is already in progress, take the seat
            // directly with no dialog.
            if (lantaRen.isManager() || presenter.isApplyingSeat()) {
                presenter.takeSeat(micNum);
            }else {
                // When the presenter reports the seat occupied and a callback is set, that
                // callback's onWaveFinished is invoked and the tap ends there.
                if (presenter.isSeatOccupied() && seatListener != null){
                    seatListener.onWaveFinished();
                    return;
                }
                // The dialog is built once with this seat's number and reused; cancel and confirm
                // texts are reapplied on every show.
                if (confirmDialog == null) {
                    confirmDialog = new LantaRenConfirmDialog(RuntimeData.getInstance().getCurrentActivity(), "", "是否要申请" + micNum + "号麦", "", confirmCallback);
                }
                confirmDialog.setCancelText("取消");
                confirmDialog.setConfirmText("确认");
                confirmDialog.show();
            }
        }
    }

    public final void bindClick() {
        rootView.setOnClickListener(this);
    }

    public void setCallBack(LantaRenView1.SeatCallBack seatCallBack) {
        this.seatListener = seatCallBack;
    }

    /**
     * Attached by showEmoticon: when the emoticon finishes, the mic-status icon is hidden for an
     * empty seat or redrawn as open or closed for the current occupant.
     */
    public SvgaCallback svgaCallback = new SvgaCallback() {
        @Override
        public void onFinished() {
            if (seatUser == null){
                micStatusView.setVisibility(GONE);
            } else {
                micStatusView.release();
                micStatusView.setVisibility(VISIBLE);
                if (seatUser.getMic_status() == SeatUser.MIC_STATUS_OPEN) {
                    micStatusView.setImageResource(R.mipmap.icon_mic_voice_open_new);
                } else {
                    micStatusView.setImageResource(R.mipmap.icon_mic_voice_close_new);
                }
            }
        }

        @Override
        public void onRepeat() {}

        @Override
        public void onPause() { }

        @Override
        public void onStep(int i, double v) { }
    };
}
