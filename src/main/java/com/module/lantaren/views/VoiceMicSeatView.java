/*
 * Draws one numbered seat and switches it between occupied and empty. init must run first, because
 * clear and onClick rely on micNum and the presenter it sets. setSeatUser fills the seat from a
 * SeatUser, or empties it when given null. The speaking icon and the wave animation are driven
 * separately by the room while the user talks. A tap either reports the occupant through
 * SeatCallback or asks the presenter to take the seat.
 */
package com.module.lantaren.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.SeatUser;
import com.app.svga.SVGAImageView;
import com.module.lantaren.R;

import app.base.ImagePresenter;
import galronor.GalroNorPresenter;

/**
 * One numbered mic seat of the family voice room (LantaRenView): the seated user's avatar, name
 * and mic state, the speaking wave while they talk; an empty seat shows its number. Tapping an
 * occupied seat hands the user to the room; tapping an empty one asks for it.
 */
public class VoiceMicSeatView extends LinearLayout implements View.OnClickListener {
    public int micNum;
    public GalroNorPresenter presenter;
    public LantaRenView.SeatCallback callBack;
    public SeatUser seatUser;
    /**
     * Loads avatars for this seat only.
     */
    public ImagePresenter imageLoader = new ImagePresenter(-1);
    public SVGAImageView waveView;
    public ImageView avatarView;
    public ImageView micStatusView;
    public TextView nicknameView;
    public TextView micNumView;

    public VoiceMicSeatView(Context context) {
        this(context, null);
    }

    public VoiceMicSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The item layout is inflated straight into this LinearLayout, so the views below are its
        // children.
        LayoutInflater.from(context).inflate(R.layout.item_voice_mic_new, this, true);
        waveView = findViewById(R.id.svga_voice_wave);
        avatarView = findViewById(R.id.iv_mic_avatar);
        micStatusView = findViewById(R.id.iv_mic_status);
        nicknameView = findViewById(R.id.tv_mic_nickname);
        micNumView = findViewById(R.id.tv_mic_num);
        findViewById(R.id.rl_mic_root).setOnClickListener(this);
    }

    /**
     * Ends in clear, so a newly set up seat shows empty with its number until setSeatUser fills
     * it.
     */
    public void init(int micNum, GalroNorPresenter presenter) {
        this.micNum = micNum;
        this.presenter = presenter;
        clear();
    }

    public void setCallBack(LantaRenView.SeatCallback callBack) {
        this.callBack = callBack;
    }

    public int getMicNum() {
        return micNum;
    }

    public SeatUser getSeatUser() {
        return seatUser;
    }

    public void setSeatUser(SeatUser user) {
        if (user == null) {
            clear();
            return;
        }
        seatUser = user;
        // The mic icon reflects the user's own mic status: the open picture only for
        // MIC_STATUS_OPEN and the closed one for any other value.
        imageLoader.loadImageDefault(user.getAvatar_url(), avatarView);
        // An empty nickname shows as blank; any other nickname is parsed as HTML, so markup in it
        // is rendered.
        nicknameView.setText(TextUtils.isEmpty(user.getNickname()) ? "" : Html.fromHtml(user.getNickname()));
        micStatusView.setVisibility(VISIBLE);
        micStatusView.setImageResource(user.getMic_status() == SeatUser.MIC_STATUS_OPEN
                ? R.mipmap.icon_mic_voice_open_new : R.mipmap.icon_mic_voice_close_new);
    }

    /** Empties the seat: its number and the empty-seat picture. */
    public void clear() {
        // Clearing seatUser is what makes the next tap request the seat instead of reporting an
        // occupant.
        seatUser = null;
        avatarView.setImageResource(R.mipmap.icon_lantaren_seat_new_auction);
        nicknameView.setText(micNum + "号麦位");
        micNumView.setText(String.valueOf(micNum));
        micStatusView.setVisibility(GONE);
        hideWave();
    }

    /**
     * The user argument is not read; the icon simply switches to open while they speak.
     */
    public void showSpeaking(SeatUser user) {
        micStatusView.setVisibility(VISIBLE);
        micStatusView.setImageResource(R.mipmap.icon_mic_voice_open_new);
    }

    public void hideSpeaking() {
        // Reverts to the closed icon only for a seated user whose mic is not open, so a user with
        // an open mic keeps the open icon.
        if (seatUser != null && seatUser.getMic_status() != SeatUser.MIC_STATUS_OPEN) {
            micStatusView.setImageResource(R.mipmap.icon_mic_voice_close_new);
        }
    }

    /** The speaking wave: the noble one from level 8, else by sex. */
    public void showWave(SeatUser user) {
        // A wave already playing is not restarted, so repeated speaking events do not stack
        // animations.
        if (user == null || waveView.isAnimating()) {
            return;
        }
        waveView.setVisibility(VISIBLE);
        waveView.setLoops(1);
        // Noble level 8 and above takes precedence over sex; otherwise sex 1 uses the boy wave
        // file and any other value the girl one.
        if (user.getNoble_level() >= 8) {
            waveView.loadSourceAttribute("lantaren_seat_wave_noble_eight_circle.svga");
        } else if (user.getSex() == 1) {
            waveView.loadSourceAttribute("lantaren_seat_wave_boy_new.svga");
        } else {
            waveView.loadSourceAttribute("lantaren_seat_wave_girl_new.svga");
        }
    }

    public void hideWave() {
        // Stops and hides the wave; clear calls this too, so an emptied seat never keeps a running
        // wave.
        waveView.stopAnimation(true);
        waveView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap on an occupied seat without a callback does nothing, and a tap on an empty seat
        // before init does nothing either.
        if (seatUser != null) {
            if (callBack != null) {
                callBack.onSeatSelected(micNum, seatUser);
            }
        } else if (presenter != null) {
            presenter.takeSeat(micNum);
        }
    }
}
