/*
 * Shows a voice-room seat panel with one host seat and four numbered mic seats, and renders state
 * that the inherited `presenter` pushes into it. The constructor inflates the layout and wires a
 * single click listener. `refreshRoomView` then lazily builds the mic seat views, and until that
 * happens `updateMicSeat`, `clearMicSeatView` and `findMicSeatView` quietly do nothing. Seat
 * events such as `onHostSeatJoined` hop to the main thread before touching views.
 * `showSeatUserStatus` switches the controls by seat status, and `setSpeaking` drives the SVGA
 * wave animations. `hostSeatUser` and `hostWavesPlaying` are state shared between the click
 * handler, the host-seat methods and the SVGA callbacks.
 */
package com.module.lantaren.views;

import svga.SvgaCallback;

import app.base.ImagePresenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galronor.GalroNorPresenter;

import com.braletia.shape.AnsenTextView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AvatarFrameInfo;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.LantaRen;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.galronor.views.GalroNorBaseView;
import com.module.lantaren.R;
import com.module.lantaren.applylist.LantaRenApplyDialog;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;

import listener.NormalClickListener;

import callstate.CallStateManager;

import app.event.DynamicListener;

import app.lantaren.seat.SeatViewHelper;

import mainthread.MainThreadHelper;

import svga.SvgaCallback;
import svga.SvgaCallbackDefaults;

public class LantaRenView extends GalroNorBaseView {

    /**
     * Placeholder image that `resetHostSeat` puts back on the host avatar when the host seat
     * empties.
     */
    public static final int DEFAULT_AVATAR_RES = R.mipmap.icon_lantaren_seat;

    public Context context;
    public RelativeLayout micLayout;
    public RelativeLayout applyLayout;
    /**
     * Created in `initViews` with the argument -1, and used to load both the host avatar and
     * image-type avatar frames.
     */
    public ImagePresenter imageLoader = null;
    /**
     * Holds only the seats added by `buildMicSeats`. Child index i is seat number i+1, and the
     * code casts every child to `VoiceMicSeatView`.
     */
    public LinearLayout micsLayout;
    public TextView newApplyText;

    public View rootLayout;
    public View foldLayout;
    public ImageView bgImage;
    public AnsenTextView foldText;
    public AnsenTextView pickMicText;
    public RelativeLayout speakerLayout;
    public ImageView speakerIcon;
    public ImageView micIcon;
    public ImageView hostAvatarView;
    public TextView hostNickname;
    public SVGAImageView hostMicStatusView;
    public SVGAImageView hostWavesView;
    public SVGAImageView hostFrameView;
    /**
     * Null while the host seat is empty. `updateHostSeat` sets it and `resetHostSeat` clears it,
     * and the click handler, `getAuctionStatus` and `svgaCallback` all branch on it.
     */
    public SeatUser hostSeatUser;
    /**
     * May be null, and every call site checks for that. `buildMicSeats` hands the current value to
     * each seat it creates, so seats built earlier keep the value they were given then.
     */
    public SeatCallback callBack;

    /**
     * Built on the first `showApplyDialog` and reused afterwards. `hideView` dismisses it if it
     * exists.
     */
    public LantaRenApplyDialog applyDialog;

    public LantaRenView(Context context) {
        this(context, null);
    }

    public LantaRenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // `initViews` runs during construction, so every view field is non-null before any other
        // method runs, although `presenter` may not be attached yet.
        initViews(context);
    }

    /**
     * Inflates with attachToRoot true, so this view is the parent and the later `findViewById`
     * calls search its own tree. Selected state is used as a flag: fold and pick-mic start
     * unselected, while speaker and mic start selected.
     */
    public void initViews(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_voice_room, this, true);
        imageLoader = new ImagePresenter(-1);
        micsLayout = (LinearLayout) root.findViewById(R.id.ll_mics);
        rootLayout = findViewById(R.id.rl_root);
        foldLayout = findViewById(R.id.rl_fold);
        bgImage = findViewById(R.id.iv_bg1);
        foldText = findViewById(R.id.tv_fold);
        // A selected `foldText` means the panel is folded; the fold branch of the click handler
        // reads and flips this flag.
        foldText.setSelected(false);
        pickMicText = findViewById(R.id.tv_pick_mic);
        // A selected `pickMicText` means the user is on a mic; `showSeatUserStatus` sets it in
        // status 2 and clears it in 0 and 1.
        pickMicText.setSelected(false);
        speakerLayout = findViewById(R.id.rl_speaker);
        speakerIcon = findViewById(R.id.iv_speaker);
        speakerIcon.setSelected(true);
        micLayout = findViewById(R.id.rl_mic);
        micIcon = findViewById(R.id.iv_mic);
        micIcon.setSelected(true);
        applyLayout = findViewById(R.id.rl_apply);
        hostAvatarView = findViewById(R.id.iv_host_avatar);
        hostNickname = findViewById(R.id.tv_host_nickname);
        hostMicStatusView = findViewById(R.id.iv_host_mic_status);
        hostWavesView = findViewById(R.id.svga_host_waves);
        hostFrameView = findViewById(R.id.svga_host_frame);
        newApplyText = findViewById(R.id.tv_new_apply);
        // `clickListener` is a field initializer, and those run before the constructor body, so it
        // is already assigned when `initViews` uses it here.
        hostAvatarView.setOnClickListener(clickListener);
        foldLayout.setOnClickListener(clickListener);
        pickMicText.setOnClickListener(clickListener);
        applyLayout.setOnClickListener(clickListener);
        speakerLayout.setOnClickListener(clickListener);
        micLayout.setOnClickListener(clickListener);
    }

    /**
     * Hides the whole panel and closes the apply dialog if one has been created.
     */
    public void hideView() {
        setVisibility(GONE);

        if (applyDialog != null) {
            applyDialog.dismiss();
        }
    }

    /**
     * Returns null before a presenter is attached. The cast requires the presenter's room object
     * to be a `FamilyLantaRenP`.
     */
    public FamilyLantaRenP getLantaRenP() {
        if (presenter == null) return null;
        return (FamilyLantaRenP) presenter.getLantaRen();
    }

    public boolean isViewVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public int getAuctionStatus(int userId) {
        if (hostSeatUser != null && userId == hostSeatUser.getUser_id()) {
            return -1;
        }

        if (micsLayout == null || micsLayout.getChildCount() < 1) {
            return 0;
        }
        for (int i = 0; i < micsLayout.getChildCount(); i++) {
            VoiceMicSeatView view = (VoiceMicSeatView) micsLayout.getChildAt(i);
            if (view == null || view.getSeatUser() == null) continue;
            if (view.getSeatUser().getUser_id() == userId) {
                return view.getMicNum();
            }
        }
        return 0;
    }

    /**
     * One listener serves six controls and dispatches on the view id. Before dispatching, if
     * `CallStateManager` reports no call in progress, `showAuctionEnd` runs, which calls `rejoin`
     * when a presenter exists, and then the click is still handled.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (!CallStateManager.getInstance().isInCall()) {
                showAuctionEnd();
            }

            // If the host seat is occupied, the callback receives seat number -1 and the host
            // user. If it is empty, managers request seat -1 and everyone else gets a refusal
            // toast.
            if (v.getId() == R.id.iv_host_avatar) {
                if (hostSeatUser != null) {
                    if (callBack != null) {
                        callBack.onSeatSelected(-1, hostSeatUser);
                    }
                } else {
                    // With no room data yet, the tap on an empty host seat is ignored.
                    if (getLantaRenP() == null) {
                        return;
                    }
                    if (getLantaRenP().isManager()) {
                        presenter.takeSeat(-1);
                    } else {
                        presenter.showToast3("只有族长和长老才能入座主持位");
                    }
                }
            } else if (v.getId() == R.id.rl_fold) {
                // The flag and label change at once, before the animation starts. Unfolding grows
                // the root height from 25dp to 230dp and hides `bgImage`; folding reverses both.
                if (foldText.isSelected()) {
                    foldText.setSelected(false);
                    foldText.setText("收起");
                    bgImage.setVisibility(GONE);
                    animateFold(DisplayHelper.dp2px(25), DisplayHelper.dp2px(230));
                } else {
                    foldText.setText("展开");
                    foldText.setSelected(true);
                    bgImage.setVisibility(VISIBLE);
                    animateFold(DisplayHelper.dp2px(230), DisplayHelper.dp2px(25));
                }
            } else if (v.getId() == R.id.tv_pick_mic) {
                // When already on a mic, the role is notified, the status is reset to 0 and the
                // room is left, in that order. Otherwise a seat is requested with number 0.
                if (pickMicText.isSelected()) {
                    presenter.notifySelfRole();
                    presenter.updateSeatStatus(0);
                    presenter.leaveRoom();
                } else {
                    presenter.takeSeat(0);
                }
            } else if (v.getId() == R.id.rl_apply) {
                showApplyDialog();
            } else if (v.getId() == R.id.rl_speaker) {
                // Both branches make a server round trip. The icon and `applyMicState` change only
                // when the response has no error, but the error-reason toast shows whenever
                // `checkCallbackData` accepts the response. A selected icon goes through
                // `requestLeave` and `applyMicState(true)`; an unselected one goes through
                // `requestRoomDetail` and `applyMicState(false)`.
                if (speakerIcon.isSelected()) {
                    presenter.requestLeave(new RequestDataCallback<BaseProtocol>() {
                        @Override
                        public void dataCallback(BaseProtocol object) {
                            if (presenter.checkCallbackData(object, false)) {
                                if (object.isErrorNone()) {
                                    speakerIcon.setSelected(false);
                                    presenter.applyMicState(true);
                                }
                                presenter.showToast3(object.getError_reason());
                            }
                        }
                    });
                } else {
                    presenter.requestRoomDetail(new RequestDataCallback<BaseProtocol>() {
                        @Override
                        public void dataCallback(BaseProtocol object) {
                            if (presenter.checkCallbackData(object, false)) {
                                if (object.isErrorNone()) {
                                    speakerIcon.setSelected(true);
                                    presenter.applyMicState(false);
                                }
                                presenter.showToast3(object.getError_reason());
                            }
                        }
                    });
                }
            } else if (v.getId() == R.id.rl_mic) {
                // Purely local, with no server call. A selected icon means unmuted, so a tap mutes
                // and deselects it; the next tap reverses that, each with a toast.
                if (micIcon.isSelected()) {
                    micIcon.setSelected(false);
                    presenter.setMicMuted(true);
                    presenter.showToast3("已静音");
                } else {
                    micIcon.setSelected(true);
                    presenter.setMicMuted(false);
                    presenter.showToast3("静音已取消");
                }
            }
        }
    };

    public void showView() {
        setVisibility(VISIBLE);

    }

    /**
     * 显示申请列表弹窗
     */
    public void showApplyDialog() {
        // The dialog is constructed once with the room data of that moment, and every show then
        // passes the current data again through `showWithData`.
        if (applyDialog == null) {
            applyDialog = new LantaRenApplyDialog(getContext(), getLantaRenP());
        }
        applyDialog.showWithData(getLantaRenP());
    }

    /**
     * 展开和缩放的动画效果
     */
    public final void animateFold(float start, float end) {
        // Animates the root view's height from start to end in pixels over 300 ms. Four child
        // groups fade by normalized progress v = (value - min) / (max - min), so an expand fades
        // them in and a fold fades them out.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        final float min = Math.min(start, end);
        final float max = Math.max(start, end);

        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Setting the layout params on every frame makes the root re-lay out at each
                // intermediate height.
                ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                layoutParams.height = (int) animatedValue;
                rootLayout.setLayoutParams(layoutParams);
                // Example with the dp values from the fold toggle: a value of 220dp gives v = (220
                // - 25) / 205 ≈ 0.951. That is a proportion of 95.1, which is above 95, so v snaps
                // to fully opaque.
                float v = (animatedValue - min) / (max - min);
                float proportion = v * 100;
                if (proportion > 95) {
                    v = 1f;
                }
                findViewById(R.id.iv_bg).setAlpha(v);
                findViewById(R.id.ll_mics).setAlpha(v);
                findViewById(R.id.ll_settings).setAlpha(v);
                findViewById(R.id.rl_host).setAlpha(v);
            }
        });
        valueAnimator.start();
    }

    /**
     * Sets the theme text on every call, but adds the four seats only while fewer than four exist.
     * Repeated `refreshRoomView` calls therefore do not add duplicate seats.
     */
    public final void buildMicSeats() {
        TextView textView = (TextView) findViewById(R.id.tv_theme);
        if (getLantaRenP() != null) {
            textView.setText(getLantaRenP().getTheme());
        }
        if (micsLayout.getChildCount() >= 4) {
            return;
        }
        for (int i = 1; i <= 4; i++) {
            VoiceMicSeatView voiceMicSeatView = new VoiceMicSeatView(context);
            // Seat i gets number i. `initMicSeat` must run after `addView`, because
            // `updateMicSeat` looks the seat up as child i-1.
            voiceMicSeatView.init(i, presenter);
            voiceMicSeatView.setCallBack(callBack);
            micsLayout.addView(voiceMicSeatView);
            initMicSeat(i);
        }
    }

    /**
     * 刷新房间页面UI
     */
    @Override
    public void refreshRoomView() {
        showView();
        buildMicSeats();
        setSeatCount(getLantaRenP().getAuth_num());
    }

    @Override
    public void onPresenterAttached(GalroNorPresenter presenter) {
        // Uses the base-class `presenter` field and resets the seat status to 0 once the presenter
        // is attached.
        this.presenter.updateSeatStatus(0);
    }

    /**
     * Maps seat numbers 1..4 to list indexes 0..3. A null room, null list or short list throws,
     * and the exception is caught and logged. Example: with two mics listed, seat 3 calls get(2),
     * which throws, so the seat is shown empty with null data.
     */
    public final void initMicSeat(int numberIndex) {
        int index = numberIndex - 1;
        SeatUser seatUser = null;
        try {
            seatUser = getLantaRenP().getMics().get(index);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i("voice_room", "空或越界");
        }
        updateMicSeat(numberIndex, seatUser);
    }

    /**
     * Only the upper bound is checked. `ViewGroup.getChildAt` returns null for a negative index,
     * so seat number 0 or below ends at the null check.
     */
    public final void updateMicSeat(int numberIndex, SeatUser data) {
        int index = numberIndex - 1;
        if (micsLayout == null || index >= micsLayout.getChildCount()) {
            return;
        }
        VoiceMicSeatView micSeatView = (VoiceMicSeatView) micsLayout.getChildAt(index);
        if (micSeatView != null) {
            micSeatView.setSeatUser(data);
        }
    }

    /**
     * Re-applies the presenter's current status. It is synchronized on this view, like
     * `showSeatUserStatus`, `updateHostSeat` and `resetHostSeat`.
     */
    public synchronized void refreshSeatStatus() {
        if (presenter == null) return;
        SeatUserStatus seatUserStatus = presenter.getSeatStatus();
        presenter.updateSeatStatus(seatUserStatus.getStatus());
    }

    @Override
    public synchronized void showSeatUserStatus(SeatUserStatus seatUserStatus) {
        // The panel is shown first, and statuses -2 and -1 then hide it again. Values other than
        // -2 to 2 leave the panel visible with its controls unchanged. Example: a manager in
        // status 2 with auth_num 3 sees the apply button and the badge.
        FamilyLantaRenP mLantaRenP = getLantaRenP();
        if (mLantaRenP == null) return;
        int status = seatUserStatus.getStatus();
        showView();
        switch (status) {
            case -2:
            case -1:
                MLog.d("shizhe", "SeatUserStatus STATUS_HIDE ");
                hideView();
                break;

            // Normal status: pick-mic is shown unselected and the apply button only for managers.
            // The speaker control is hidden and the mic control shown, then `onSeatNormal` fires.
            case 0:
                MLog.d("shizhe", "SeatUserStatus STATUS_NORMAL ");
                pickMicText.setSelected(false);
                pickMicText.setVisibility(VISIBLE);
                if (mLantaRenP.isManager()) {
                    findViewById(R.id.rl_apply).setVisibility(VISIBLE);
                } else {
                    findViewById(R.id.rl_apply).setVisibility(GONE);
                }
                findViewById(R.id.rl_speaker).setVisibility(GONE);
                findViewById(R.id.rl_mic).setVisibility(VISIBLE);
                if (callBack != null) {
                    callBack.onSeatNormal();
                }
                break;

            // On-mic status: pick-mic is selected, and managers get the apply button with the
            // badge shown only for a positive count. The speaker control is shown and reset to
            // selected, the mic control is hidden, and then `onSeatOn` fires.
            case 2:
                MLog.d("shizhe", "SeatUserStatus STATUS_ON_MIC ");
                pickMicText.setSelected(true);
                pickMicText.setVisibility(VISIBLE);
                if (mLantaRenP.isManager()) {
                    applyLayout.setVisibility(VISIBLE);
                    newApplyText.setVisibility(mLantaRenP.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                } else {
                    applyLayout.setVisibility(GONE);
                }
                speakerLayout.setVisibility(VISIBLE);
                speakerIcon.setSelected(true);
                micLayout.setVisibility(GONE);
                micIcon.setSelected(true);
                if (callBack != null) {
                    callBack.onSeatOn();
                }
                break;

            // Waiting status: managers keep pick-mic and the badge rule, while others lose both.
            // The apply layout is shown for everyone, and no callback fires.
            case 1:
                MLog.d("shizhe", "SeatUserStatus STATUS_APPLY_WAITING ");
                if (mLantaRenP.isManager()) {
                    pickMicText.setSelected(false);
                    pickMicText.setVisibility(VISIBLE);
                    newApplyText.setVisibility(mLantaRenP.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                } else {
                    pickMicText.setSelected(false);
                    newApplyText.setVisibility(GONE);
                    pickMicText.setVisibility(GONE);
                }
                applyLayout.setVisibility(VISIBLE);
                findViewById(R.id.rl_speaker).setVisibility(GONE);
                findViewById(R.id.rl_mic).setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onHostSeatJoined(final SeatUser user) {
        // Each seat event goes through `MainThreadHelper.runOnMain` before touching views, because
        // Android views must be changed on the UI thread.
        MainThreadHelper.runOnMain(this, new Runnable() {
            @Override
            public void run() {
                updateHostSeat(user);
            }
        });
    }

    @Override
    public void onHostSeatEmpty(SeatUser user) {
        MainThreadHelper.runOnMain(this, new Runnable() {
            @Override
            public void run() {
                resetHostSeat();
            }
        });
    }

    @Override
    public void onMicSeatJoined(final SeatUser user) {
        MainThreadHelper.runOnMain(this, new Runnable() {
            @Override
            public void run() {
                // `getNumber` is the 1-based seat number, and `updateMicSeat` turns it into a
                // child index.
                updateMicSeat(user.getNumber(), user);
            }
        });
    }

    @Override
    public void onMicSeatEmpty(final SeatUser user) {
        MainThreadHelper.runOnMain(this, new Runnable() {
            @Override
            public void run() {
                clearMicSeatView(user.getNumber());
            }
        });
    }

    /**
     * Returns null for a null user, seat number 0 or below, or a number beyond the seats built so
     * far. Example: seat number 2 gives child 1.
     */
    public final VoiceMicSeatView findMicSeatView(SeatUser user) {
        if (user == null || user.getNumber() == 0) return null;
        int index = user.getNumber() - 1;
        if (index < 0) {
            return null;
        }
        if (micsLayout == null || index >= micsLayout.getChildCount()) {
            return null;
        }
        return (VoiceMicSeatView) micsLayout.getChildAt(index);

    }

    /**
     * Same index mapping and null handling as `updateMicSeat`, but it clears the seat instead of
     * filling it.
     */
    public final void clearMicSeatView(int numberIndex) {
        int index = numberIndex - 1;
        if (micsLayout == null || index >= micsLayout.getChildCount()) {
            return;
        }
        VoiceMicSeatView micSeatView = (VoiceMicSeatView) micsLayout.getChildAt(index);
        if (micSeatView != null) {
            micSeatView.clear();
        }
    }

    @Override
    public void setSpeaking(SeatUser user, boolean isSpeaking) {
        if (user != null && user.isHostSeat()) {
            if (isSpeaking) {
                playHostWaves(user);
                playHostMicWave(user);
            } else {
                stopHostWaves();
                stopHostMicSvga();
            }
        } else {
            VoiceMicSeatView micSeatView = findMicSeatView(user);
            if (micSeatView == null) {
                return;
            }
            if (isSpeaking) {
                micSeatView.showSpeaking(user);
                micSeatView.showWave(user);
            } else {
                micSeatView.hideSpeaking();
                micSeatView.hideWave();
            }
        }
    }

    @Override
    public void setMicEnabled(boolean isEnabled) {
        // Inverse mapping: enabled deselects the speaker icon and disabled selects it.
        speakerIcon.setSelected(!isEnabled);
    }

    public void requestMicSeat() {
        if (presenter == null) return;
        presenter.updateSeatStatus(0);
    }

    @Override
    public void setSeatCount(int authNum) {
        SeatViewHelper.setSeatCount(this, authNum);

        if (getLantaRenP() != null) {
            if (newApplyText != null) {
                newApplyText.setText(String.valueOf(authNum));
                newApplyText.setVisibility((authNum > 0) ? VISIBLE : INVISIBLE);

            }
        }
    }

    /**
     * Records the host and shows the static mic icon for their mic status, the nickname if it is
     * non-empty, and the avatar. An image frame goes through `imageLoader`, an SVGA frame through
     * `loadUrl`, and any other or missing frame is stopped and hidden.
     */
    public final synchronized void updateHostSeat(SeatUser seat) {
        if (seat == null) return;
        hostSeatUser = seat;
        // Stops any mic-wave animation still running before the static icon is set.
        hostMicStatusView.stopAnimation();
        hostMicStatusView.setVisibility(VISIBLE);
        if (seat.getMic_status() == SeatUser.MIC_STATUS_OPEN) {
            hostMicStatusView.setImageResource(R.mipmap.icon_mic_voice_open);
        } else {
            hostMicStatusView.setImageResource(R.mipmap.icon_mic_voice_close);
        }

        if (!TextUtils.isEmpty(seat.getNickname())) {
            hostNickname.setText(seat.getNickname());
            hostNickname.setVisibility(VISIBLE);
        } else {
            hostNickname.setVisibility(GONE);
        }

        imageLoader.loadImageDefault(seat.getAvatar_url(), hostAvatarView);

        AvatarFrameInfo frameInfo = seat.getAvatar_frame_info();
        if (frameInfo != null && !TextUtils.isEmpty(frameInfo.getSquare_tag_url())) {
            if (frameInfo.isImage()) {
                hostFrameView.setVisibility(VISIBLE);
                imageLoader.loadImageDefault(frameInfo.getSquare_tag_url(), hostFrameView);
            } else if (frameInfo.isSvga()) {
                hostFrameView.setVisibility(VISIBLE);
                hostFrameView.loadUrl(frameInfo.getSquare_tag_url());
            } else {
                hostFrameView.stopAnimation(true);
                hostFrameView.setVisibility(GONE);
            }
        } else {
            hostFrameView.stopAnimation(true);
            hostFrameView.setVisibility(GONE);
        }
    }

    /**
     * Clears the host, restores the default avatar, and hides the nickname, mic status, waves and
     * frame, stopping both SVGA views.
     */
    public final synchronized void resetHostSeat() {
        hostSeatUser = null;
        if (hostAvatarView != null) {
            hostAvatarView.setImageResource(DEFAULT_AVATAR_RES);
        }
        hostNickname.setVisibility(GONE);
        hostMicStatusView.setSelected(true);
        hostMicStatusView.setVisibility(GONE);
        hostWavesView.stopAnimation(true);
        hostFrameView.stopAnimation(true);
        hostWavesView.setVisibility(GONE);
        hostFrameView.setVisibility(GONE);
    }
    /**
     * Stops `playHostWaves` from restarting a wave while one is running. It is set just before
     * loading and cleared in that wave's `onFinished`.
     */
    public boolean hostWavesPlaying;

    @Override
    public void showAuctionEnd() {
        if (presenter==null ) return;
        rejoin();
    }

    /**
     * Asks the presenter to set the seat status to -1.
     */
    public void leaveSeat() {
        if (presenter != null) {
            presenter.updateSeatStatus(-1);
        }
    }

    @Override
    public void showRoom(final LantaRen room) {
        if (room == null || presenter == null)
            return; //这里的房间信息有可能不在同一个房间内，所以先对比房间ID，如果一样，就显示
        // When the ids match, a confirm dialog offers accept and reject, and each choice calls
        // `placeAuctionBid` with the room id, the inviter id and "accept" or "reject".
        if (room.getId() == presenter.getRoomId()) {
            LantaRenConfirmDialog myConfirmDialog = new LantaRenConfirmDialog(context,
                    "",
                    room.getContent(),
                    "",
                    new DynamicListener() {
                        @Override
                        public boolean accept(Object o) {
                            // 接受邀请
                            presenter.placeAuctionBid("", room.getId(), room.getInviter_id(), "accept");
                            return true;
                        }

                        @Override
                        public void consume(Object o) {
                            // 拒绝邀请
                            presenter.placeAuctionBid("", room.getId(), room.getInviter_id(), "reject");
                        }
                    }
            );
            myConfirmDialog.setCancelText("拒绝");
            myConfirmDialog.setConfirmText("接受");
            myConfirmDialog.show();
        }
    }

    public void stopHostWaves() {
        hostWavesView.stopAnimation(true);
    }

    /**
     * Plays one loop, and the asset is chosen in order: noble level 8 or higher first, then sex
     * value 1 for the boy file, otherwise the girl file.
     */
    public void playHostWaves(SeatUser user) {
        if (user == null) {
            return;
        }
        if (hostWavesPlaying) {
            return;
        }
        hostWavesView.stopAnimation();

        hostWavesView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                hostWavesPlaying = false;
            }

            @Override
            public void onStep(int frame, double percentage) {
                SvgaCallbackDefaults.onStep(this, frame, percentage);
            }

            @Override
            public void onRepeat() {
                SvgaCallbackDefaults.onRepeat(this);
            }

            @Override
            public void onPause() {
                SvgaCallbackDefaults.onPause(this);
            }
        });
        // The flag is set before loading, so a second speaking event that arrives during playback
        // returns early.
        hostWavesPlaying = true;
        hostWavesView.setLoops(1);
        hostWavesView.setVisibility(VISIBLE);
        if (user.getNoble_level() >= 8) {
            hostWavesView.loadSourceAttribute("lantaren_seat_wave_noble_eight_side.svga");
        } else if (user.getSex() == 1) {
            hostWavesView.loadSourceAttribute("lantaren_seat_wave_boy.svga");
        } else {
            hostWavesView.loadSourceAttribute("lantaren_seat_wave_girl.svga");
        }
    }

    public void stopHostMicSvga() {
        MLog.d("shizhe", "stopMicStatusSvga " + (hostSeatUser == null));
        hostMicStatusView.stopAnimation(true);
    }

    /**
     * Runs after one loop of the mic wave. It restores the static icon from `hostSeatUser`'s mic
     * status, or hides the icon if the host seat has emptied meanwhile.
     */
    public SvgaCallback svgaCallback = new SvgaCallback() {
        @Override
        public void onFinished() {
            if (hostSeatUser == null) { // 主持位没有人，隐藏麦克风状态
                hostMicStatusView.setVisibility(GONE);
                return;
            }
            hostMicStatusView.stopAnimation();
            hostMicStatusView.setVisibility(VISIBLE);
            if (hostSeatUser.getMic_status() == SeatUser.MIC_STATUS_OPEN) {
                hostMicStatusView.setImageResource(R.mipmap.icon_mic_voice_open);
            } else {
                hostMicStatusView.setImageResource(R.mipmap.icon_mic_voice_close);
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

    /**
     * Plays one loop of the mic wave on the status view. `svgaCallback` then puts the static icon
     * back.
     */
    public void playHostMicWave(SeatUser user) {
        if (user == null) {
            return;
        }
        if (hostMicStatusView.getVisibility() == VISIBLE) {
            hostMicStatusView.stopAnimation();
        }
        hostMicStatusView.setCallback(svgaCallback);
        hostMicStatusView.setVisibility(VISIBLE);
        hostMicStatusView.setLoops(1);
        hostMicStatusView.loadSourceAttribute("lantaren_micstatus_wave.svga");

    }

    /**
     * This class itself calls `onSeatSelected`, `onSeatOn` and `onSeatNormal`, and the same object
     * is also handed to each mic seat view.
     */
    public interface SeatCallback {

        void onSeatSwap(int targetSeat, SeatUser user);

        void onSeatReset();

        void onSeatOn();

        void onSeatNormal();

        void onSeatSelected(int seatNum, SeatUser user);

    }

    public void setCallBack(SeatCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Goes through the same listener path as a real tap, including the not-in-call
     * `showAuctionEnd` check.
     */
    public void clickSpeaker() {
        if (speakerLayout != null) {
            speakerLayout.performClick();
        }
    }
}
