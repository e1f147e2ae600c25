/*
 * Shows a full-screen one-to-one audio or video call screen and drives it from an AgoraDialog that
 * holds the call's id, action, users, token and channel. The constructor inflates the audio or
 * video layout, restores per-user mute and speaker settings and calls bindDialogData. That in turn
 * requests permissions, and on grant handleCallAction joins the RTC channel through
 * CallStateManager and lays out the local and remote SurfaceViews. Server pushes and user actions
 * change the dialog's action string, and onStateChanged2 turns that into either onCallAccepted or
 * hangUpAsync. hangUp is the one-shot teardown, guarded by hasHungUp, and dismiss is guarded by
 * hasFinished. RTC events reach agoraStatus, a Handler runs two countdowns, and the call can
 * shrink into a FloatWindow and be restored.
 */
package com.app.calldialog.dialog;

import executor.AppExecutors;


import floatwindow.BackgroundPermissionChecker;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import app.api.ApiFactory;
import app.api.ApiProvider;

import app.base.BaseController;
import app.base.ImagePresenter;

import app.calldialog.presenter.CallDialogPresenter;

import app.event.DynamicListener;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

import app.rtc.ChannelInfo;
import app.rtc.EventCallback;

import app.videocall.TimeFormatter;
import app.videocall.VideoCallManager;

import plugin.PluginManager;

import rtc.CallStateManager;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.calldialog.view.CallAnswerView;
import com.app.calldialog.view.ConnectInfoView;
import com.app.calldialog.view.SmallDialogView;
import com.app.calldialog.view.TelriNexView;
import com.app.calldialog.view.TopInfoView;
import com.app.calldialog.view.VideoFunctionView;
import com.app.dialog.MessageDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.player.VideoViewDialog;
import com.app.plugin.PluginB;
import com.app.util.BaseConst;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.HtmlImageGetter;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.util.VirateUtil;
import com.app.views.GiftComboView;
import com.dueeeke.videoplayer.player.VideoView;
import com.yhao.floatwindow.FloatActivity;
import com.bravatro.giftview.GiftView;

import io.agora.rtc.mediaio.AgoraSurfaceView;

import java.util.List;

import app.calldialog.view.CallDialogView;

import org.greenrobot.eventbus.EventBus;

public class VideoChatDialog extends VideoViewDialog implements CallDialogView, EventCallback{

    /**
     * Shared by every instance: getHelper creates it once and otherwise reattaches it to the new
     * dialog. dismiss usually detaches it with attachView(null). The constructor reads it right
     * away, so it must be set before a dialog is built.
     */
    public static CallDialogPresenter presenter ;
    /**
     * Live state of the current call. onDialogChanged and onCallSuccess replace it, and most other
     * paths mutate it in place. It also serves as the second lock monitor in startCall, close,
     * onCallClosed and handleCallAction.
     */
    public AgoraDialog agoraDialog;
    public ImageView thumbImage;

    public TextView timeoutText;
    public RelativeLayout giftContainer;
    public TextView bigCloseText;
    public RelativeLayout bigVideoContainer ;
    public RelativeLayout smallVideoContainer ;
    public ImageView smallCoverImage;
    public boolean remoteMuteVideo = false;
    /**
     * True means the local camera is off. It is read from and written to the per-user preference
     * key ending in "open_camera", copied into agoraDialog, and passed to the engine as the local
     * mute flag.
     */
    public boolean muteVideo = false;
    public boolean muteAudio = false;
    public boolean remoteMuteAudio = false;
    public boolean speakerOpen = true;
    /**
     * True when the remote video fills the big container and the local preview sits in the small
     * one. switchVideoViews flips it, and the avatar and closed-camera overlays follow it.
     */
    public boolean localIsMe = true;
    public boolean isCaller = false;//是否为邀请者
    /**
     * Set when this side ends the call, so agoraStatus case 4 does not treat the other side's
     * departure as an unexpected leave.
     */
    public boolean userHangUp = false;
    public SurfaceView localSurfaceView;
    public SurfaceView remoteSurfaceView;

    /**
     * Set when the other party joins (case 3) or when the engine is already connected. dismiss
     * reads it to decide whether to open the post-call comment, then clears it.
     */
    public boolean connected = false;
    /**
     * One-shot flag set inside hangUp. After it is set, handleCallAction, joinChannel and
     * handleBackgroundSwitch return early, and autoDismissTimer skips its report.
     */
    public boolean hasHungUp = false;
    /**
     * One-shot guard that makes dismiss's teardown run at most once, even though hangUp and the
     * leave-channel status can both reach it.
     */
    public boolean hasFinished = false;
    /**
     * True once a close, reject or timeout request has already been sent to the server, so hangUp
     * does not send a second closeOnTimeout.
     */
    public boolean hangUpRequested = false;
    public boolean immersion;
    /**
     * Makes the automatic switch to immersion in updateDuration happen at most once per dialog.
     */
    public boolean durationChecked;
    /**
     * Milliseconds since epoch when the app was seen in background by handleBackgroundSwitch; 0
     * means no background period is being measured.
     */
    public long backgroundTime = 0;
    /**
     * Seconds counted by the 1001 countdown; resetTimeout returns it to 0.
     */
    public int timeCount;
    /**
     * Started in show; when it finishes, the dialog is reported through presenter.reportShow as
     * long as it is still showing and has not been hung up.
     */
    public CountDownTimer autoDismissTimer;
    /**
     * Watchdog created by applyWindowLayout: it runs for 5 seconds and ticks every 100 ms.
     */
    public CountDownTimer checkTimer;
    /**
     * Remaining seconds of the 1002 connect-wait countdown; the handler decrements it after each
     * tick.
     */
    public int connectWaitTime;
    /**
     * A second incoming call shown in smallDialogView while this one is active. dismiss hands it
     * to VideoCallManager if its view is still visible.
     */
    public AgoraDialog pendingDialog;
    public ImageView bigAvatar;
    public ImageView smallAvatar;
    public View smallCloseButton;
    public TextView tipText;
    public User targetUser;
    public View cameraSettingView;
    public TextView floatTimerText;
    public BeautyOptionsDialog beautyDialog;
    public GiftView giftView;

    /**
     * Close confirmation dialog from topInfoCallback; hangUp dismisses it if it is still on
     * screen.
     */
    public MessageDialog confirmDialog = null;

    public TopInfoView topInfoView = null;
    public ConnectInfoView connectInfoView = null;
    public VideoFunctionView functionView = null;
    public CallAnswerView answerView = null;
    public TelriNexView telriNexView = null;
    public SmallDialogView smallDialogView = null;
    public GiftComboView giftComboView;

    public BalanceInsufficientDialog balanceDialog;

    @Override
    public void applyWindowLayout() {
        // The watchdog is built only while the dialog shows an outgoing call (isCall). Every later
        // layout pass cancels and restarts the same timer rather than stacking new ones.
        super.applyWindowLayout();
        if (isShowing() && agoraDialog.isCall()) {
            if (checkTimer == null) {
                checkTimer = new CountDownTimer(5000, 100) {
                    @Override
                    public void onTick(long l) {
                        // The dialog closes itself once its host activity is no longer the current
                        // activity and the social API reports unavailable; it is enough for that
                        // to hold on any single tick within the 5 seconds.
                        if (activity != RuntimeData.getInstance().getCurrentActivity() && !ApiProvider.getPrimaryApi().getSocialApi().isAvailable()) {
                            cancel();
                            dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
            } else {
                checkTimer.cancel();
            }
            checkTimer.start();
        }
    }

    /**
     * Single teardown path for the call. In order it reports to the server, stops the engine and
     * sounds, leaves the channel or dismisses, releases the presenter and views, and finally
     * notifies callListener. Callers off the main thread should go through hangUpAsync.
     */
    public void hangUp() {
        MLog.i("kestrel", "localSurfaceView:" + localSurfaceView);
        // Together with the hasHungUp check, the lock lets only the first of several concurrent
        // hang-up triggers (timeout, remote leave, user tap, server close) run the teardown.
        synchronized (VideoChatDialog.this) {
            if (hasHungUp) {
                return;
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            hasHungUp = true;
            // Paths that already told the server (rejectCall, hangUpByUser, the 1001 timeout, case
            // 4) set hangUpRequested first, so only unannounced hang-ups send
            // closeOnTimeout(false) here.
            if (!hangUpRequested && agoraDialog != null) {
                presenter.closeOnTimeout(agoraDialog.getId(), false);
            }
            // Points engine callbacks back at this dialog, since a float window may have
            // redirected or cleared them. Later statuses then reach agoraStatus, including case
            // 35, which calls dismiss.
            CallStateManager.getInstance().setCallback(this);
            resetTimeout();

            MLog.r("hangUp");
            if (presenter.getAgoraConfig() != null) {
                presenter.getAgoraConfig().stop();
            }

            if (agoraDialog != null && !TextUtils.isEmpty(agoraDialog.getId())) {
                MLog.r("reportAgoraLog start");
                presenter.uploadSdkLog(agoraDialog.getId(), agoraDialog.getUser().getId() + "", agoraDialog.getChannel_no());
                MLog.r("reportAgoraLog end");
                presenter.reportLogState(agoraDialog.getId(), agoraDialog.getUser().getId() + "", agoraDialog.getChannel_no());
                if (agoraDialog.isManual_close_dialog()) {
                    ApiFactory.getAuthApi().postEvent("close_free_dialog", agoraDialog.getId(), null);
                }
            }
            presenter.stopAudioPlayback();
            // A connected call ends with the close sound. An unconnected one instead shows the
            // server-supplied close_after_tip text, if any.
            if (CallStateManager.getInstance().isConnected()) {
                presenter.playCloseSound();
            } else {
                if (agoraDialog != null && !TextUtils.isEmpty(agoraDialog.getClose_after_tip())) {
                    showToast(agoraDialog.getClose_after_tip());
                }
            }
            presenter.resetCallState();
            // The connected branch does not dismiss here; agoraStatus case 35 dismisses once the
            // leave is reported. Without a connection the dialog is dismissed directly, after
            // leaving the channel too if a local preview surface was created.
            if (CallStateManager.getInstance().isConnected()) {
                leaveChannel();
            } else{
                if (localSurfaceView != null){
                    leaveChannel();
                    dismiss();
                }else {
                    dismiss();
                }
            }
            SoundManager.getInstance().resetLevel();

            presenter.release();

            if(callListener != null){
                callListener.close();
            }
            if (beautyDialog != null) {
                beautyDialog.dismiss();
                beautyDialog = null;
            }
            // (a reference to this dialog held by the permission helper was cleared here; the
            // easypermissions library holds none)
            if (bigVideoContainer != null) {
                bigVideoContainer.removeAllViews();
                bigVideoContainer = null;
            }
            if (smallVideoContainer != null) {
                smallVideoContainer.removeAllViews();
                smallVideoContainer = null;
            }
            localSurfaceView = null;
            remoteSurfaceView = null;
            activity = null;
            ApiProvider.getPrimaryApi().putFlag("camera_is_used", Boolean.FALSE);
            // Stores the final local video mute flag in the shared call state after the channel is
            // left.
            CallStateManager.getInstance().setState("video", muteVideo);
            EventBus.getDefault().post(42);
            if (callListener != null) {
                callListener.onRelease();
            }
            callListener = null;
        }
    }

    /**
     * The monitor is taken only to choose the thread. The hang-up itself runs either inline on the
     * main thread or later posted to the main thread, where hangUp() takes the lock again.
     */
    public synchronized void hangUpAsync(){
        if(Util.isMainThread()){
            hangUp();
        }else{
            AppExecutors.getInstance().mainThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hangUp();
                }
            }, 0);
        }
    }

    /**
     * Video calls publish the given camera mute flag under "video"; audio calls always set "audio"
     * to true and ignore muteVideo.
     */
    public final void setPublishState(boolean isVideo, boolean muteVideo){
        if(isVideo){
            CallStateManager.getInstance().setState("video", muteVideo);
        }else{
            CallStateManager.getInstance().setState("audio", true);
        }
    }

    /**
     * Outside observer of this dialog. close can be called twice, from hangUpByUser and again from
     * hangUp. onRelease is the last call before the reference is dropped, and updateDialog passes
     * on the dialog the server returned for a placed call.
     */
    public interface  CallStateListener{
        void close();

        void onRelease();

        void updateDialog(AgoraDialog dialog);
    }

    /**
     * Applies a server push only when it has the same call id. Example: current action "call" and
     * incoming "accept" with the same id cause a replacement and the accept path in
     * onStateChanged2. An incoming "wait" is always taken and rebound. An empty action, an
     * unchanged action or an incoming "call" is ignored.
     */
    public synchronized void onDialogChanged(AgoraDialog dialog) {
        MLog.r("new", "new action:" + dialog.getAction() + " id:" + dialog.getId());
        MLog.r("old", "old action:" + agoraDialog.getAction() + " id:" + agoraDialog.getId());
        if (TextUtils.equals(agoraDialog.getId(), dialog.getId())) {
            if (dialog.isWait()) {
                agoraDialog = dialog;
                bindDialogData();
                return;
            }
            if (TextUtils.isEmpty(agoraDialog.getAction()) || TextUtils.isEmpty(dialog.getAction())) {
                return;
            }
            if (TextUtils.equals(agoraDialog.getAction(), dialog.getAction()) || dialog.isCall()) {
                return;
            }
            agoraDialog = dialog;
            onStateChanged2();
        }
    }

    public RelativeLayout getGiftContainer() {
        return giftContainer;
    }

    @Override
    public synchronized void startCall(AgoraDialog dialog){
        // Locks this dialog and then the dialog object, in the same order as close, onCallClosed
        // and handleCallAction, so action changes on one call stay serialized.
        synchronized (agoraDialog) {
            // A call already marked closed is not revived by a late start.
            if(agoraDialog.isClose()){
                return;
            }
            if(!TextUtils.isEmpty(dialog.getAction())){
                agoraDialog.setAction(dialog.getAction());
            }
            agoraDialog.setToken(dialog.getToken());
            agoraDialog.setChannel_no(dialog.getChannel_no());

            User user = agoraDialog.getReceiver();
            agoraDialog.setReceiver(agoraDialog.getSender());
            agoraDialog.setSender(user);
            agoraDialog.setReverseCall(true);
            agoraDialog.setDialog_tip(dialog.getDialog_tip());
            agoraDialog.setHasReverseUser(true);
            onStateChanged2();
            if (answerView != null) {
                answerView.hideAnswerViews();
            }
            if (topInfoView != null) {
                topInfoView.setPrice(dialog.getPrice_tip());
            }
        }
    }

    /**
     * Set in the constructor and nulled at the end of hangUp, so notifications after teardown are
     * skipped.
     */
    public CallStateListener callListener;

    public VideoChatDialog(Activity activity, AgoraDialog dialog , CallStateListener callListener) {
        this(activity, R.style.base_dialog, dialog, callListener);
    }
    /**
     * Builds the screen in this order: pick layout, set the window to full screen with no dim and
     * no cancel, restore preferences, bind views and callbacks, then bindDialogData. That last
     * step may request permissions and start the call.
     */
    public VideoChatDialog(final Activity activity, int theme, final AgoraDialog dialog , CallStateListener callListener) {
        super(activity, theme);
        View contentView = null;
        this.agoraDialog = dialog;
        this.activity = activity;
        this.callListener = callListener;

        if (presenter.isAudioOnly()) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_call_dialog_au, null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_call_dialog, null);
        }

        rootView = contentView;

        setContentView(rootView);
        Window window = this.getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.dimAmount = 0f;
        window.setAttributes(wmlp);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Preference keys are the user id joined to a suffix; user 42 reads "42open_camera",
        // "42mute_audio" and "42open_audio_speaker".
        muteVideo = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
        muteAudio = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "mute_audio", false);

        speakerOpen = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_audio_speaker", true);


        MLog.d("heron", "isMuteVideo " + muteVideo);
        agoraDialog.setMuteVideo(muteVideo);
        agoraDialog.setMuteAudio(muteAudio);
        agoraDialog.setSpeakerOpen(speakerOpen);
        // The swap orientation and remote mute flags are kept on agoraDialog, so a dialog rebuilt
        // from the same object after the float window restores the previous layout.
        localIsMe = agoraDialog.isLocalIsMe();

        remoteMuteVideo = agoraDialog.isRemoteMuteVideo();
        remoteMuteAudio = agoraDialog.isRemoteMuteAudio();
        setAudioStateVisible(remoteMuteAudio);
        smallCloseButton = rootView.findViewById(R.id.iv_small_close);
        bigCloseText = rootView.findViewById(R.id.tv_big_close);
        rootLayout = rootView.findViewById(R.id.rl_root);
        giftView = rootView.findViewById(R.id.giftview);
        giftContainer = rootView.findViewById(R.id.rl_gift_container);
        bigVideoContainer = rootView.findViewById(R.id.big_video_view_container);
        smallVideoContainer = rootView.findViewById(R.id.small_video_view_container);
        // The small video slot and its cover are both one fifth of the screen in each direction;
        // on a 1080x1920 screen that is 216x384 pixels.
        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) smallVideoContainer.getLayoutParams();
        slp.width = DisplayHelper.getWidthPixels() / 5;
        slp.height = DisplayHelper.getHeightPixels() / 5;
        smallVideoContainer.setLayoutParams(slp);
        // One listener handles both targets: taps on the small container swap the videos, and taps
        // on the root toggle immersion.
        smallVideoContainer.setOnClickListener(viewClickListener);
        rootLayout.setOnClickListener(viewClickListener);

        smallCoverImage = rootView.findViewById(R.id.iv_cover_small);
        slp = (RelativeLayout.LayoutParams) smallCoverImage.getLayoutParams();
        slp.width = DisplayHelper.getWidthPixels() / 5;
        slp.height = DisplayHelper.getHeightPixels() / 5;
        smallCoverImage.setLayoutParams(slp);

        bigAvatar = rootView.findViewById(R.id.iv_big_avatar);

        smallAvatar = rootView.findViewById(R.id.iv_small_avatar);

        tipText = rootView.findViewById(R.id.tv_dialog_tip);

        timeoutText = rootView.findViewById(R.id.tv_timeout);
        cameraSettingView = rootView.findViewById(R.id.iv_camera_localsetting);
        cameraSettingView.setOnClickListener(viewClickListener);

        topInfoView = rootView.findViewById(R.id.view_topinfo);
        connectInfoView = rootView.findViewById(R.id.view_connect_info);
        functionView = rootView.findViewById(R.id.view_video_function);
        answerView = rootView.findViewById(R.id.view_call_answer);
        telriNexView = rootView.findViewById(R.id.view_speed_dating);
        smallDialogView = rootView.findViewById(R.id.view_small_dialog);
        giftComboView = rootView.findViewById(R.id.gift_combo_view);
        // The gift views are tagged "dialog_audio" or "dialog_video" by call type.
        if (agoraDialog.isAudio()) {
            giftComboView.setFrom("dialog_audio");
        } else {
            giftComboView.setFrom("dialog_video");
        }
        connectInfoView.setCallBack(connectInfoCallback);
        topInfoView.setCallBack(topInfoCallback);
        functionView.setCallBack(functionCallback);
        answerView.setCallBack(answerCallback);
        smallDialogView.setCallBack(smallDialogCallback);

        thumbImage = rootView.findViewById(R.id.iv_thumb);
        MLog.i("kestrel", "当前类型:" + dialog.getType());
        bindDialogData();
    }

    /**
     * Clears the presenter's call state before asking the engine to leave. The leave status that
     * follows (case 35) is what dismisses the dialog.
     */
    public void leaveChannel() {
        MLog.r("leaveChannel");
        presenter.resetCallState();
        CallStateManager.getInstance().leave();
    }

    @Override
    public synchronized void onCallClosed(boolean canComment) {
        synchronized (agoraDialog) {
            agoraDialog.setCan_comment(canComment);
            close();
        }
    }

    public View rootView;
    public RelativeLayout rootLayout;

    /**
     * Detaches a view from any parent so it can be added elsewhere. Null views and parents are
     * ignored, and any exception from removal is swallowed.
     */
    public final void removeFromParent(View view){
        if (view == null){
            return;
        }
        ViewParent parent = view.getParent();
        if(parent != null){
            try{
                ((ViewGroup)parent).removeView(view);
            }catch (Exception e){

            }
        }
    }

    /**
     * Only acts when bg_url is set. For the "video" type it plays the form's video in
     * player_container and uses the video cover image as the thumbnail, hiding the thumbnail once
     * playback reaches STATE_PLAYING. For other types bg_url itself is loaded, with bg_call_dialog
     * as placeholder.
     */
    public void loadBackground() {
        MLog.i("kestrel", "是否有背景图:" + agoraDialog.getBg_url());
        if (!TextUtils.isEmpty(agoraDialog.getBg_url())) {
            String imageUrl = agoraDialog.getBg_url();
            MLog.i("kestrel", "背景类型:" + agoraDialog.getBg_type());
            if (TextUtils.equals(agoraDialog.getBg_type(), "video")) {
                imageUrl = agoraDialog.getBg_video_image_url();
                ViewGroup videoContainer = rootView.findViewById(R.id.player_container);
                VideoForm videoForm = agoraDialog.getVideoForm();
                videoForm.from = "call_action";
                MLog.i("kestrel", "视频播放url:" +videoForm.url);
                playVideo(videoContainer, videoForm);
                videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {}

                    @Override
                    public void onPlayStateChanged(int playState) {
                        if (playState == VideoView.STATE_PLAYING) {
                            if (thumbImage != null){
                                thumbImage.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
            MLog.i("thumb", imageUrl);
            playerHelper.loadImageWithPlaceholder(imageUrl, thumbImage, R.mipmap.bg_call_dialog);
        }
    }

    /**
     * With showToast false the text is dropped, so such calls have no visible effect.
     */
    public final void showMessage(String s, boolean showToast) {
        if (showToast) {
            showToast(s);
        }
    }

    public final void showStatusText(int resId,boolean showToast) {
        showMessage(getContext().getResources().getString(resId),showToast);
    }

    /**
     * Starts a local camera preview before the call connects. Audio calls and an already connected
     * engine are skipped. The surface goes into child slot 2 of the small container, so the
     * container must already hold at least two children, or addView throws
     * IndexOutOfBoundsException.
     */
    public final void previewSelf(){
        if (agoraDialog.isAudio()){
            return;
        }
        if (CallStateManager.getInstance().isConnected()){
            MLog.i("chatdialog","isconnected " + localSurfaceView);
        }else{
            MLog.i("chatdialog","previewMySelf " + localSurfaceView);
            if (localSurfaceView == null){
                createLocalSurfaceView();
            }
            if(localSurfaceView.getParent() == null) {
                smallVideoContainer.addView(localSurfaceView, 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            smallVideoContainer.setVisibility(View.VISIBLE);

            boolean isMuteVideo = isMuteVideo();
            setPublishState(true, isMuteVideo);
            // When the presenter has an Agora config, the preview goes through its face-effect
            // pipeline; otherwise it goes through CallStateManager directly.
            if (presenter.getAgoraConfig() != null) {
                presenter.getAgoraConfig().setFaceunityPreview((AgoraSurfaceView) localSurfaceView, presenter.getCurrentUser().getId(), isMuteVideo, null, -1, 4);
            } else {
                CallStateManager.getInstance().setLocalPreview(localSurfaceView, presenter.getCurrentUser().getId(), isMuteVideo);
            }
            updateVideoVisibility();
        }

    }

    /**
     * Gets the surface from the presenter's config when present, else from CallStateManager. The
     * result may be null, and it is tagged with the current user's id only when it exists.
     */
    public final void createLocalSurfaceView() {
        if (presenter.getAgoraConfig() != null) {
            localSurfaceView = presenter.getAgoraConfig().createLocalSurfaceview();
        } else {
            localSurfaceView = CallStateManager.getInstance().createSurfaceView();
        }
        if (localSurfaceView != null){
            localSurfaceView.setTag(presenter.getCurrentUser().getId());
        }
        MLog.i("createLocalSurfaceview:"  + localSurfaceView);
    }

    /**
     * An empty tip hides the view. Otherwise the text is rendered as HTML, with inline images
     * fetched through HtmlImageGetter.
     */
    public final void setTipText(String warnText) {
        if (TextUtils.isEmpty(warnText)){
            tipText.setVisibility(View.GONE);
        }else{
            tipText.setText(Html.fromHtml(warnText, new HtmlImageGetter(tipText, 20, 15), null));
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only with a nonzero timeout and outside the wait state. It shows the full timeout
     * first, and the first 1001 tick arrives one second later.
     */
    public final void startTimeoutCountdown() {
        if (agoraDialog.getTimeout() != 0 && !agoraDialog.isWait()) {
            timeoutText.setVisibility(View.VISIBLE);
            timeoutText.setText(getContext().getString(R.string.call_dialog_timeout_cal, agoraDialog.getTimeout() + ""));
            timerHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    // 1001: 呼叫超时倒计时，1002: 连接等待倒计时
    public Handler timerHandler = new Handler() {

        // Runs on the Looper of the thread that built the dialog, because the handler is created
        // with the no-argument constructor during construction.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Once connected, the countdown stops without rescheduling.
                    if (CallStateManager.getInstance().isConnected()) {
                        return;
                    }
                    timeCount++;
                    MLog.d("heron", " timeCount  " + timeCount + " getTimeout  " + agoraDialog.getTimeout());
                    // Worked trace with timeout 30: tick 1 shows 29, and so on down to tick 29,
                    // which shows 1. Tick 30 makes timeCount equal the timeout and takes the close
                    // path below.
                    if (timeCount != agoraDialog.getTimeout() && agoraDialog.getTimeout() != 0) {
                        String timeCal = getContext().getString(R.string.call_dialog_timeout_cal, (agoraDialog.getTimeout() - timeCount) + "");
                        timeoutText.setText(timeCal);
                        timerHandler.sendEmptyMessageDelayed(1001, 1000);
                        return;
                    }
                    MLog.r("本地 call timeout:" + agoraDialog.getId());
                    // The server is told about the timeout first, and hangUpRequested stops hangUp
                    // from sending a second close.
                    presenter.closeOnTimeout(agoraDialog.getId(), true);
                    hangUpRequested = true;
                    hangUpAsync();
                    break;

                case 1002:

                    if (CallStateManager.getInstance().isConnected()) {
                        return;
                    }
                    // With connectWaitTime 3 the view shows 3, 2 and 1 on three ticks. On the
                    // fourth tick the value is 0, so the wait ends and the connect info is rebound
                    // with a zero wait time. The decrement afterwards leaves -1, which is harmless
                    // because nothing reschedules.
                    if(0 != connectWaitTime) {
                        MLog.r(" 连接等待 开始 倒计时 timeCount " + connectWaitTime);
                        connectInfoView.setWaitDuration(connectWaitTime);
                        timerHandler.sendEmptyMessageDelayed(1002, 1000);
                    } else {
                        // 连接等待结束, 开始通话
                        agoraDialog.setConnect_wait_time(0);
                        MLog.r(" 连接等待倒计时 完毕 开始通话 timeCount " + connectWaitTime);
                        timerHandler.removeMessages(1002);
                        connectInfoView.bindDialog(agoraDialog);
                    }
                    connectWaitTime--;
                    break;
            }
        }
    };

    /**
     * Derives the role and target user from agoraDialog and sets up the UI for that role. It then
     * installs the event interceptor, loads the background and requests permissions, which starts
     * the call flow on grant. It returns before any of that if no target user can be found.
     */
    public final void bindDialogData() {
        if (agoraDialog == null) {
            return;
        }
        MLog.r("VideoChatDialog()" + agoraDialog.getId());
        // Role is decided by id: the current user is the caller when their id equals the sender's.
        isCaller = agoraDialog.getSender().getId() == presenter.getCurrentUser().getId();
        agoraDialog.setICall(isCaller);
        setTipText(agoraDialog.getDialog_tip());
        showRemind(agoraDialog.getRemind());
        if (isCaller) {
            targetUser = agoraDialog.getReceiver();
            // Caller branches: an "opposite" call with a tip shows the tip; an "opposite" call
            // without a tip runs the timeout countdown; a plain outgoing call shows a waiting
            // message; the wait state hides the timeout text.
            if (TextUtils.equals(agoraDialog.getFr(), "opposite") && !TextUtils.isEmpty(agoraDialog.getDialog_tip())){
                setTipText(agoraDialog.getDialog_tip());
            }else if (TextUtils.equals(agoraDialog.getFr(),"opposite")){
                startTimeoutCountdown();
            }else if (!agoraDialog.isWait()){
                timeoutText.setText("正在等待对方接受邀请…");
                timeoutText.setVisibility(View.VISIBLE);
            }else if (agoraDialog.isWait()){
                timeoutText.setVisibility(View.GONE);
            }
        } else {
            // Callee side: shows the price tip if any and runs the timeout unless waiting. The
            // target is the sender.
            if (topInfoView != null && !TextUtils.isEmpty(agoraDialog.getPrice_tip())) {
                topInfoView.setPrice(agoraDialog.getPrice_tip());
            }

            if (agoraDialog.isWait()) {
                timeoutText.setVisibility(View.GONE);
            }else {
                startTimeoutCountdown();
            }
            targetUser = agoraDialog.getSender();
        }
        if (targetUser == null) {
            return;
        }
        giftView.init(getContext(), targetUser.getId(), null, false);
        if (agoraDialog.isAudio()) {
            giftView.setFr("dialog_audio");
        } else {
            giftView.setFr("dialog_video");
        }
        giftView.setCallback(giftCallback);
        presenter.setQualityLevel(targetUser.getId());

        // Before the call connects, any event routed through this listener ends the call. accept
        // hangs up as a user action and returns false, and consume hangs up asynchronously. Once
        // connected, both do nothing.
        presenter.setEventListener(new DynamicListener() {
            @Override
            public boolean accept(Object event) {
                if (!CallStateManager.getInstance().isConnected()) {
                    MLog.r("拦截弹框关闭");
                    hangUpByUser();
                }
                return false;
            }

            @Override
            public void consume(Object event) {
                if (!CallStateManager.getInstance().isConnected()) {
                    hangUpAsync();
                }

            }
        });

        loadBackground();
        requestPermissions();
        refreshViews();
    }

    /**
     * Chooses the permission request code, which decides what handleCallAction does after the
     * grant. accept gives CALL_ACC and wait gives CALL_REVERSE_RECEIVE. An "opposite" caller with
     * a reverse user gives CALL_REVERSE, and one without gets no request. Other callers get CALL.
     * A callee who has not accepted gets no request and just rings.
     */
    public void requestPermissions() {
        if (TextUtils.equals(agoraDialog.getAction(), "accept")) {
            requestPermissions(CALL_ACC);
            if (agoraDialog.isCloseSmallWindow()){
                smallCoverImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (agoraDialog.isWait()) {
                requestPermissions(CALL_REVERSE_RECEIVE);
            } else if(isCaller && TextUtils.equals(agoraDialog.getFr(), "opposite") && agoraDialog.hasReverseUser()) {
                requestPermissions(CALL_REVERSE);
            } else if (!(isCaller && TextUtils.equals(agoraDialog.getFr(), "opposite") && !agoraDialog.hasReverseUser())) {
                if (isCaller){
                    requestPermissions(CALL);
                }
            }
            User currentUser = presenter.getCurrentUser();
            // "throw_ball" calls honour the user's notification settings (sound and vibration when
            // each status is 1). Other non-wait calls always play the connecting sound, and the
            // wait state stops it.
            if (TextUtils.equals(agoraDialog.getFr(), "throw_ball")) {
                if (currentUser.getNotify_sound_status() == 1) {
                    presenter.playConnectingSound();
                }
                if (currentUser.getNotify_vibration_status() == 1) {
                    VirateUtil.vibrate(activity, BaseConst.OTHER.CHAT_VIBRATE_PATTERN, -1);
                }
            } else if (!agoraDialog.isWait()) {
                presenter.playConnectingSound();
            } else {
                presenter.stopAudioPlayback();
            }
        }
    }

    /**
     * Handles a second incoming call. If the current call is already accepted, the newcomer is
     * closed right away. Otherwise it is marked with its own caller flag, kept as pendingDialog
     * and shown in the small view. A null view or dialog is ignored.
     */
    public void setPendingDialog(AgoraDialog dialog) {
        if (smallDialogView == null || dialog == null) {
            return;
        }
        if (null != agoraDialog && agoraDialog.isAccept()) {
            smallDialogView.stopCountdown();
            presenter.closeOnTimeout(dialog.getId(), false);
        } else {
            if (presenter.getCurrentUser() != null && dialog.getSender() != null) {
                dialog.setICall(dialog.getSender().getId() == presenter.getCurrentUser().getId());
            }
            pendingDialog = dialog;
            smallDialogView.bindDialog(dialog);
        }
    }


    // 权限请求码
    private static final int CALL = 121;
    /**
     * Request codes passed to requestPermissions(int) and dispatched by handleCallAction after the
     * grant. CALL_REV comes from the answer button and CALL_ACTION from onAccepted; the others
     * come from requestPermissions().
     */
    private static final int CALL_ACC = 122;
    private static final int CALL_REV = 123;
    private static final int CALL_ACTION = 124;
    private static final int CALL_REVERSE = 125;
    private static final int CALL_REVERSE_RECEIVE = 126;
    /**
     * Host activity. hangUp nulls it, after which showRecharge no longer opens the balance dialog.
     */
    public Activity activity;

    /**
     * Runs after permissions are granted. It first waits for the RTC plugin, then joins or
     * re-hooks the engine, then dispatches on the request code. A call that has already hung up is
     * ignored.
     */
    public final void handleCallAction(final int action) {
        if (hasHungUp) {
            return;
        }

        // If the plugin is not ready, a progress indicator is shown and this callback re-enters
        // with the same action once the plugin arrives. It is skipped if the dialog was dismissed
        // meanwhile or no plugin was delivered.
        RequestDataCallback<PluginB> pluginfn = new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB object) {
                if (isDismissed()) {
                    return;
                }
                if (object != null) {
                    handleCallAction(action);
                }
            }
        };
        if(!PluginManager.getInstance().ensureAgoraPlugin(pluginfn)){
            showProgress();
            return;
        }
        hideProgress();

        // An engine that is already connected, for example when the screen comes back from the
        // float window, only needs its callbacks pointed here; otherwise the engine is set up.
        if (CallStateManager.getInstance().isConnected()) {
            connected = true;
            MLog.i("kestrel", "permissonStrictCheck ivDialogClose");
            CallStateManager.getInstance().setCallback(this);

        } else {
            joinChannelAndSetup();
        }

        // Locks this and then agoraDialog in the same order as close, startCall and onCallClosed.
        synchronized (this) {
            if (action == CALL_REV) {
                presenter.respondToInvite(agoraDialog.getId(), "accept");
            } else if (action == CALL_ACTION) {
                synchronized (agoraDialog) {
                    if(agoraDialog.isClose()){
                        return;
                    }
                    onStateChanged2();
                }
            } else if (action == CALL_ACC) {
                previewSelf();
                onCallAccepted();
            } else if (action == CALL) {
                // Places the server call only when the dialog has no id yet, so a restored dialog
                // does not call twice.
                if (TextUtils.isEmpty(agoraDialog.getId())) {
                    presenter.call(agoraDialog);
                }
                previewSelf();
            } else if (action == CALL_REVERSE) {
                previewSelf();
            } else if (action == CALL_REVERSE_RECEIVE) {
                // In the wait flow, an already accepted dialog goes straight to the call;
                // otherwise the preview starts and the connect-wait countdown begins.
                if (agoraDialog.isAccept()) {
                    previewSelf();
                    onCallAccepted();
                } else {
                    previewSelf();
                    handleWaitState();
                }
            }
        }


    }

    /**
     * Prepares the engine for this call: app id from the app config, a type of 1 for non-male
     * users and 0 for male ones, and audio profile 1. Video sources come from the presenter's
     * beauty values unless Hx is enabled. Finally it publishes the audio-only state.
     */
    public final void joinChannelAndSetup(){
        int type = !presenter.getCurrentUser().isMan() ? 1 : 0;
        CallStateManager.getInstance().setupAgora(RuntimeData.getInstance().getAppConfig().agoraId, type, VideoChatDialog.this);
        CallStateManager.getInstance().setAudioProfile(1);
        if(!ApiFactory.getConfigStore().isHxEnabled()){
            CallStateManager.getInstance().setVideoSources(presenter.getLightening(), presenter.getSmoothness(), presenter.getRedness());
        }
        setPublishState(false, true);
    }

    // 挂断通话
    @Override
    public synchronized void close() {
        // Marks the call closed under the dialog lock and lets onStateChanged2 record the last
        // closed id and hang up.
        synchronized (agoraDialog) {
            agoraDialog.setAction("close");
            onStateChanged2();
        }
    }

    public final boolean isMuteVideo() {
        return muteVideo;
    }

    /**
     * Stores the speaker choice on the dialog, in the per-user preference, and on the engine, then
     * refreshes the controls.
     */
    public final void saveSpeakerState() {
        if (agoraDialog != null) {
            agoraDialog.setSpeakerOpen(speakerOpen);
        }
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_audio_speaker", speakerOpen);
        CallStateManager.getInstance().setSpeaker(speakerOpen);
        refreshViews();
    }

    /**
     * Same order as saveSpeakerState, applied to the microphone mute flag.
     */
    public final void applyMuteAudio() {
        if (agoraDialog != null) {
            agoraDialog.setMuteAudio(muteAudio);
        }
        refreshViews();
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "mute_audio", muteAudio);
        CallStateManager.getInstance().setMuteAudio(muteAudio);
    }


    /**
     * Flips the local camera state, saves it under the "open_camera" key, updates the overlays and
     * then tells the engine.
     */
    public final void toggleVideoMute() {
        muteVideo = !muteVideo;
        if (agoraDialog != null) {
            agoraDialog.setMuteVideo(muteVideo);
        }
        MLog.r("本地视频流状态" + (muteVideo ? "关闭" : "开启"));
        refreshViews();
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", muteVideo);
        updateCameraState();
        CallStateManager.getInstance().setMuteVideo(muteVideo);
    }

    /**
     * Swaps which video is large. Both slot-2 children are removed, both surfaces are detached
     * from any parent and re-added at the end. The view placed in the small container gets
     * media-overlay z-order so it draws above the big one.
     */
    public final void switchVideoViews() {
        localIsMe = !localIsMe;
        if (agoraDialog != null) {
            agoraDialog.setLocalIsMe(localIsMe);
        }
        // Index 2 is the video slot in both containers.
        if(bigVideoContainer.getChildAt(2) != null){
            bigVideoContainer.removeViewAt(2);
        }
        if(smallVideoContainer.getChildAt(2) != null){
            smallVideoContainer.removeViewAt(2);
        }
        removeFromParent(remoteSurfaceView);
        removeFromParent(localSurfaceView);
        if (localIsMe) {
            if(remoteSurfaceView != null) {
                bigVideoContainer.addView(remoteSurfaceView);
                remoteSurfaceView.setZOrderMediaOverlay(false);
            }
            if(localSurfaceView != null) {
                smallVideoContainer.addView(localSurfaceView);
                localSurfaceView.setZOrderMediaOverlay(true);
            }
        } else {
            if(localSurfaceView != null) {
                bigVideoContainer.addView(localSurfaceView);
                localSurfaceView.setZOrderMediaOverlay(false);
            }
            if(remoteSurfaceView!=null){
                smallVideoContainer.addView(remoteSurfaceView);
                remoteSurfaceView.setZOrderMediaOverlay(true);
            }
        }
        refreshVideoLayout();
    }

    /**
     * Rebuilds the layout for the current localIsMe without toggling it. Each surface is inserted
     * at slot 2, so it must already be free of any other parent, or addView throws
     * IllegalStateException.
     */
    public final void swapVideoViews() {
        if (bigVideoContainer.getChildAt(2) != null) {
            bigVideoContainer.removeViewAt(2);
        }
        if (smallVideoContainer.getChildAt(2) != null) {
            smallVideoContainer.removeViewAt(2);
        }
        if (localIsMe) {
            if (remoteSurfaceView != null) {
                bigVideoContainer.addView(remoteSurfaceView, 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                remoteSurfaceView.setZOrderMediaOverlay(false);
            }
            if (localSurfaceView != null) {
                smallVideoContainer.addView(localSurfaceView, 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                localSurfaceView.setZOrderMediaOverlay(true);
            }
        } else {
            if (localSurfaceView != null) {
                bigVideoContainer.addView(localSurfaceView, 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                localSurfaceView.setZOrderMediaOverlay(false);
            }
            if (remoteSurfaceView != null) {
                smallVideoContainer.addView(remoteSurfaceView, 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                remoteSurfaceView.setZOrderMediaOverlay(true);
            }
        }
    }


    /**
     * Reapplies both local and remote overlays after the surfaces move.
     */
    public final void refreshVideoLayout() {
        updateCameraState();
        updateRemoteVideo();
    }

    /**
     * Video setup on accept. A remote surface is created if missing. Without a local surface, it
     * creates one, lays both out, binds them to the engine with the two user ids and joins. With
     * an existing preview surface, it re-lays them, reapplies the mute flag, sets the remote view
     * and joins. targetUser must be set.
     */
    public final void setupVideoSurfaceViews(){
        int mUid = presenter.getCurrentUser().getId();
        int targetUid = targetUser.getId();
        if (remoteSurfaceView == null) {
            setupVideoSurfaces();
        }
        MLog.i("setVideoSurfaceView");
        if (localSurfaceView == null) {
            createLocalSurfaceView();
            swapVideoViews();
            refreshVideoLayout();
            boolean isMuteVideo = isMuteVideo();
            MLog.r("setFaceunityPreview");
            if(presenter.getAgoraConfig() != null){
                presenter.getAgoraConfig().setFaceunityPreview((AgoraSurfaceView) localSurfaceView, mUid, isMuteVideo, remoteSurfaceView, targetUid, 3);
            }else{
                CallStateManager.getInstance().setupVideoViews(localSurfaceView, mUid, isMuteVideo, remoteSurfaceView, targetUid, 3);
            }
            joinChannel();
        } else {
            MLog.i("setVideoSurfaceView 333");
            swapVideoViews();
            refreshVideoLayout();
            boolean isLocalVideoMuted = isMuteVideo();
            CallStateManager.getInstance().setMuteVideo(isLocalVideoMuted);
            CallStateManager.getInstance().setRemoteView(remoteSurfaceView, targetUid);
            joinChannel();
        }
    }


    /**
     * The remote surface is tagged with the target user's id, mirroring the local one's tag.
     */
    public final void setupVideoSurfaces(){
        remoteSurfaceView = CallStateManager.getInstance().createSurfaceView();
        if (remoteSurfaceView != null){
            remoteSurfaceView.setTag(targetUser.getId());
        }
    }


    /**
     * The remote surface is hidden when the other side mutes its camera. The avatar and
     * closed-camera overlay appear in whichever container shows the remote video: big when
     * localIsMe, small otherwise.
     */
    public final void updateRemoteVideo() {
        thumbImage.setImageResource(R.mipmap.bg_call_dialog);
        if (remoteSurfaceView != null) {
            remoteSurfaceView.setVisibility(remoteMuteVideo ? View.INVISIBLE : View.VISIBLE);
        }
        MLog.d("heron", "localIsMe: " + localIsMe + "; isRemoteMuteVideo: " + remoteMuteVideo);
        if (localIsMe) {
            if (remoteMuteVideo) {
                bigCloseText.setText(getContext().getString(R.string.opposite_side_close_camera));
            }
            bigAvatar.setVisibility(remoteMuteVideo ? View.VISIBLE : View.INVISIBLE);
            bigCloseText.setVisibility(remoteMuteVideo ? View.VISIBLE : View.INVISIBLE);
        } else {
            smallAvatar.setVisibility(remoteMuteVideo ? View.VISIBLE : View.INVISIBLE);
            smallCloseButton.setVisibility(remoteMuteVideo ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Local counterpart of updateRemoteVideo: the closed-camera overlay goes to the small
     * container when localIsMe and to the big one otherwise.
     */
    public final void updateCameraState() {
        thumbImage.setImageResource(R.mipmap.bg_call_dialog);
        if (localSurfaceView != null) {
            localSurfaceView.setVisibility(muteVideo ? View.INVISIBLE : View.VISIBLE);
        }
        if (localIsMe) {
            smallAvatar.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
            smallCloseButton.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (muteVideo) {
                bigCloseText.setText(getContext().getString(R.string.you_close_camera));
            }
            bigAvatar.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
            bigCloseText.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void updateTopUi() {
        MLog.i("kestrel","changeTopUI");
    }

    /**
     * Pushes the current agoraDialog into each sub-view; needed after any change to its action or
     * flags.
     */
    public final void refreshViews() {
        topInfoView.bindDialog(agoraDialog);
        answerView.updateButtons(agoraDialog);
        functionView.refresh(agoraDialog);
        telriNexView.bindDialog(agoraDialog);
        connectInfoView.bindDialog(agoraDialog);
    }

    /**
     * Before connection, only the small slot is handled (where previewSelf puts the local view),
     * and the camera button's selected state mirrors muteVideo.
     */
    public final void updateVideoVisibility() {
        if (agoraDialog.isAudio()){
            return;
        }
        if (localSurfaceView != null) {
            localSurfaceView.setVisibility(muteVideo ? View.INVISIBLE : View.VISIBLE);
        }
        if (localIsMe) {
            smallAvatar.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
            smallCloseButton.setVisibility(muteVideo ? View.VISIBLE : View.INVISIBLE);
        }
        cameraSettingView.setSelected(muteVideo);
    }

    /**
     * Central dispatcher for action changes. It resyncs the role and local flags into agoraDialog,
     * then branches on the action. accept starts the call, close and cancel hang up, reject and
     * timeout show the server message and hang up, and call resets the timer and rebinds. Other
     * actions such as wait change nothing here.
     */
    public final synchronized void onStateChanged2() {
        if (presenter.getCurrentUser() != null && agoraDialog.getSender() != null) {
            isCaller = agoraDialog.getSender().getId() == presenter.getCurrentUser().getId();
        }
        agoraDialog.setICall(isCaller);
        agoraDialog.setMuteVideo(muteVideo);
        agoraDialog.setMuteAudio(muteAudio);
        agoraDialog.setSpeakerOpen(speakerOpen);

        MLog.r("kestrel", "changeState action:" + agoraDialog.getAction() + " id:" + agoraDialog.getId());
        if (agoraDialog.isAccept()) {
            // A second call still ringing in the small view is closed when this one is accepted.
            if (pendingDialog != null && null != smallDialogView && smallDialogView.isCallVisible()) {
                smallDialogView.stopCountdown();
                MLog.d("heron", "viewSmallDialog.getId " + smallDialogView.getId());
                presenter.closeOnTimeout(pendingDialog.getId(), true);
            }
            onCallAccepted();
        } else if (agoraDialog.isClose()) {
            // Remembers the closed call id in the presenter before hanging up.
            presenter.setLastCloseCallId(agoraDialog.getId());
            hangUpAsync();
        } else if (agoraDialog.isCancel()) {
            showToast(agoraDialog.getBody());
            hangUpAsync();
        } else if (TextUtils.equals(agoraDialog.getAction(), "reject")) {
            showToast(agoraDialog.getBody());
            hangUpAsync();
        } else if (agoraDialog.isCall()) {
            resetTimeout();
            bindDialogData();
        } else if (TextUtils.equals(agoraDialog.getAction(), "timeout")) {
            showToast(agoraDialog.getBody());
            MLog.r("超时对方未接听,ws 下发timeout后关闭 ");
            hangUpAsync();
        }
    }

    /**
     * Floats a small timer-and-avatar window for an audio call. It is 90 by 46 dp-converted units,
     * and its x is the screen width minus 90 + 15 of the same units. The dialog then hides without
     * teardown, and engine callbacks are cleared while floating.
     */
    public void showAudioFloatWindow(){
        Context context = RuntimeData.getInstance().getContext();
        if(context == null){
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_float_audio, null);
        floatTimerText = (TextView) view.findViewById(R.id.tv_timer);
        floatTimerText.setText(presenter.getElapsedText());
        ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        playerHelper.loadImageSized(targetUser.getAvatar_url(), ivAvatar, BaseUtil.getDefaultAvatar(targetUser.getSex()));
        view.setOnClickListener(floatClickListener);
        MLog.r("heron", "开始显示悬浮窗");

        FloatWindow.builder(context)
                .setView(view)
                .setWidth(Util.dip2px(90))
                .setHeight(Util.dip2px(46))
                .setX(DisplayHelper.getWidthPixels() - Util.dip2px(90 + 15))
                .setY(Util.dip2px(70 + 15))
                .setGravity(3, 15, 15)
                .setAnimation(500, new BounceInterpolator())
                .setDesktopShow(true)
                .setTag(FLOATWINDOW_CALL_DIALOG)
                .show();
        dismissToFloat();
        CallStateManager.getInstance().setCallback(null);
    }


    /**
     * Reduced callback used while the video float window shows. It only records remote camera and
     * microphone mute in the fields and on agoraDialog, and ignores every other status.
     */
    public EventCallback agoraListener = new EventCallback() {
        @Override
        public void agoraStatus(int status, int uid, String reason) {
            switch (status) {
                case 22:
                    MLog.r( "对方关闭摄像头");
                    if(!agoraDialog.isAudio()){
                        remoteMuteVideo = true;
                        agoraDialog.setRemoteMuteVideo(remoteMuteVideo);
                    }
                    break;
                case 23:
                    MLog.r( "对方打开摄像头");
                    if(!agoraDialog.isAudio()){
                        remoteMuteVideo = false;
                        agoraDialog.setRemoteMuteVideo(remoteMuteVideo);
                    }
                    break;
                case 5:
                    MLog.r( "对方设置静音");
                    remoteMuteAudio = true;
                    agoraDialog.setRemoteMuteAudio(remoteMuteAudio);
                    break;
                case 6:
                    MLog.r( "对方取消静音");
                    remoteMuteAudio = false;
                    agoraDialog.setRemoteMuteAudio(remoteMuteAudio);
                    break;
            }

        }
    };

    /**
     * The close icon destroys the float window and rejects the call. Any other tap brings the app
     * to the front and, after 500 ms, restores the dialog. For an audio call the float window is
     * destroyed first; then the narrow flag is set, the local surface moves back into slot 2 of
     * the small container and VideoCallManager shows the dialog again.
     */
    public View.OnClickListener floatClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                MLog.r("小窗点击关闭通话");
                FloatWindow.destroy(FLOATWINDOW_CALL_DIALOG);
                rejectCall();
            } else {
                if(RuntimeData.getInstance().getCurrentActivity() == null){
                    return;
                }
                Context context = RuntimeData.getInstance().getContext();
                if(context == null)
                    return;
                BaseUtil.setTopApp(context,true);
                AppExecutors.getInstance().mainThread().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (agoraDialog.isAudio()) {
                            FloatWindow.destroy(FLOATWINDOW_CALL_DIALOG);
                        }
                        agoraDialog.setNarrowDialog(true);
                        VideoChatDialog.this.attachVideoTo(smallVideoContainer, 2);
                        VideoCallManager.getInstance().showDialog(agoraDialog);
                    }
                }, 500);

            }
        }
    };

    @Override
    public synchronized void dismiss() {
        // The event with code 44 is posted on every call, even when the guard below returns.
        EventBus.getDefault().post(44);
        MLog.r("dismiss(" + agoraDialog.getId() + ")");
        // Teardown runs once. Later calls, such as the leave-channel status after hangUp already
        // dismissed, only log.
        if (hasFinished) {
            MLog.r("dismissEnd(hasFinish " + agoraDialog.getId() + ")");
            return;
        }
        presenter.setEventListener(null);
        if (checkTimer != null) {
            checkTimer.cancel();
        }
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }

        if (isShowing()) {
            super.dismiss();
        }
        CallStateManager.getInstance().setCallback(null);
        // The comment screen opens only for a call that actually connected and that the server
        // allowed to be commented on.
        if (connected && agoraDialog.isCan_comment()){
            ApiFactory.getConfigStore().openCallComment(agoraDialog.getId());
        }
        connected = false;
        hasFinished = true;
        // The presenter stays attached only while an audio call's float window with its timer is
        // showing, because updateDuration still has to update that timer.
        if (floatTimerText == null || !agoraDialog.isAudio() || (FloatWindow.findFloatWindow(FLOATWINDOW_CALL_DIALOG) == null || !FloatWindow.findFloatWindow(FLOATWINDOW_CALL_DIALOG).isShowing())) {
            presenter.attachView(null);
        }
        MLog.r("dismissEnd(" + agoraDialog.getId() + ")");

        // A pending second call that is still visible is handed to VideoCallManager to be shown as
        // its own dialog.
        if (pendingDialog != null && smallDialogView.isCallVisible()) {
            hideSmallDialog();
            VideoCallManager.getInstance().showDialog(pendingDialog);
        }

        if (balanceDialog != null) {
            balanceDialog.dismiss();
        }
    }

    /**
     * Closes the window through the parent class while skipping this class's dismiss teardown, so
     * the call goes on behind the float window. Afterwards it posts the event with code 62.
     */
    public synchronized void dismissToFloat() {
        super.dismiss();
        MLog.d("wren","fa chu .EventBus.CALL_DIALOG_SHOW_FLOAT_WINDOW");
        EventBus.getDefault().post(62);
    }

    /**
     * Only stops the small view's countdown; pendingDialog is kept.
     */
    public void hideSmallDialog() {
        MLog.d("heron", "hideSmallDialog " + (smallDialogView == null));
        MLog.d("heron", "smallAgoraDialog " + pendingDialog);
        if (null != smallDialogView && pendingDialog != null) {
            smallDialogView.stopCountdown();
        }
    }

    @Override
    public void onCallSuccess(AgoraDialog dialog) {
        dialog.setICall(true);
        agoraDialog = dialog;
        if (callListener != null) {
            callListener.updateDialog(dialog);
        }
        refreshViews();
        loadBackground();
        setTipText(dialog.getDialog_tip());
        showRemind(dialog.getRemind());
    }

    @Override
    public void showRemind(String text) {
        if (topInfoView != null) {
            topInfoView.setProfitTip(text);
        }
    }

    @Override
    public void onCallFailed(AgoraDialog dialog) {
        dialog.setICall(true);
        if (dialog.getReceiver() != null) {
            agoraDialog.setReceiver(dialog.getReceiver());
        }
        if (dialog.getSender() != null) {
            agoraDialog.setSender(dialog.getSender());
        }
        refreshViews();
    }

    @Override
    public void onAccepted(AgoraDialog dialog) {
        if (!TextUtils.equals(dialog.getId(), agoraDialog.getId())) {
            VideoCallManager.getInstance().showDialog(dialog);
            return;
        }
        agoraDialog.setAction("accept");
        agoraDialog.setToken(dialog.getToken());
        agoraDialog.setChannel_no(dialog.getChannel_no());
        agoraDialog.setIs_support_guess(dialog.isIs_support_guess());
        requestPermissions(CALL_ACTION);
    }

    @Override
    public void showWaiting(AgoraDialog dialog) {
        if (!TextUtils.equals(dialog.getId(), agoraDialog.getId())) {
            VideoCallManager.getInstance().showDialog(dialog);
            return;
        }
        agoraDialog.setAction(dialog.getAction());
        agoraDialog.setToken(dialog.getToken());
        agoraDialog.setChannel_no(dialog.getChannel_no());
        agoraDialog.setClose_need_guide(dialog.isClose_need_guide());
        agoraDialog.setClose_guide_content(dialog.getClose_guide_content());
        setTipText("正在连接中...");
    }

    @Override
    public void onAcceptStart() {
        showProgress(R.string.video_chat_accetp_wait, false, false);
    }

    /**
     * Moves the screen from ringing to in-call. It clears the price and tip, stops the timeout and
     * the ringing, and replaces any background video with the static image. Audio joins directly;
     * video reclaims a floating surface and sets up both surfaces, which joins too.
     */
    public final void onCallAccepted() {
        if (topInfoView != null) {
            topInfoView.setPrice("");
        }
        setTipText("");
        if (muteVideo){
            MLog.r("默认关闭摄像头 ");
        }else{
            MLog.r("默认开启摄像头 ");
        }
        resetTimeout();
        presenter.stopAudioPlayback();
        updateTopUi();
        if (videoView != null) {
            videoView.release();
            videoView.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.mipmap.bg_call_dialog);
            if (thumbImage != null){
                thumbImage.setVisibility(View.VISIBLE);
            }
        }
        if (agoraDialog.isAudio()) {
            joinChannel();
        } else {
            takeFloatSurface();
            setupVideoSurfaceViews();
        }
        if (agoraDialog.isAudio()){
            smallVideoContainer.setVisibility(View.INVISIBLE);
            if (localSurfaceView != null) {
                localSurfaceView.setVisibility(View.INVISIBLE);
            }
            if (remoteSurfaceView != null){
                remoteSurfaceView.setVisibility(View.INVISIBLE);
            }
        }else {
            smallVideoContainer.setVisibility(View.VISIBLE);
        }
        refreshViews();
    }


    /**
     * Reclaims the local SurfaceView that showVideoFloatWindow gave the float window as its
     * content, so the existing preview surface is reused, then destroys the float window.
     */
    public final void takeFloatSurface() {
        IFloatWindow view = FloatWindow.findFloatWindow(FLOATWINDOW_CALL_DIALOG);
        if (view != null) {
            View content = view.getView();
            if (content instanceof SurfaceView) {
                ViewParent parent = content.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(content);
                }
                localSurfaceView = (SurfaceView) content;
            }
            FloatWindow.destroy(FLOATWINDOW_CALL_DIALOG);
        }
    }

    private final static String FLOATWINDOW_CALL_DIALOG = "floatwindow_call_dialog_tag";

    public void showFloatWindow() {
        if (agoraDialog.isAudio()) {
            showAudioFloatWindow();
        } else {
            showVideoFloatWindow();
        }
    }

    /**
     * Shows the float window right away when the overlay permission is held. Otherwise it asks for
     * it, and on success shows the window only if the call was not closed or cancelled in the
     * meantime.
     */
    public final void requestFloatWindow() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (BackgroundPermissionChecker.hasPermission(context)) {
            showFloatWindow();
        } else {
            FloatActivity.request(context, new PermissionListener() {
                @Override
                public void onFail() {
                    MLog.r("kestrel", "请求悬浮窗权限失败");
                    FloatWindow.destroy(FLOATWINDOW_CALL_DIALOG);
                }

                @Override
                public void onSuccess() {
                    MLog.r("kestrel", "请求悬浮窗权限成功");
                    if (agoraDialog != null && !agoraDialog.isClose() && !agoraDialog.isCancel()) {
                        showFloatWindow();
                    }
                }
            });
        }
    }

    /**
     * Floats the video call. The local surface is moved into slot 1 of the float layout and also
     * given as the window content, so takeFloatSurface can get it back. The avatar shows when the
     * local camera is off. After the dialog hides, engine callbacks go to agoraListener.
     */
    public void showVideoFloatWindow() {
        Context context = RuntimeData.getInstance().getContext();
        if(context == null){
            MLog.d("egret","showAnchorFloatWindow context == null ");
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_float_anchor, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ImageView ivAvatar = view.findViewById(R.id.iv_float_cover_small);
        MLog.d("heron", "showAnchorFloatWindow isRemoteMuteVideo: " + remoteMuteVideo);
        if (muteVideo) {
            ivAvatar.setVisibility(View.VISIBLE);
        }
        RelativeLayout rlContainer = view.findViewById(R.id.rl_floatvideo_container);
        attachVideoTo(rlContainer, 1);
        MLog.e("============ ", "view count " + rlContainer.getChildCount());
        view.setOnClickListener(floatClickListener);
        ivClose.setOnClickListener(floatClickListener);
        MLog.r("kestrel", "开始显示悬浮窗");
        FloatWindow.builder(context)
                .setView(view)
                .setContent(localSurfaceView)
                .setAlphaStart(0, 0.25f)
                .setAlphaEnd(0, 0.32f)
                .setScaleStart(0, 0.75f)
                .setScaleEnd(0, 0.28f)
                .setGravity(3, 0, 10)
                .setAnimation(500, new BounceInterpolator())
                .setDesktopShow(true)
                .setTag(FLOATWINDOW_CALL_DIALOG)
                .show();
        dismissToFloat();
        CallStateManager.getInstance().setCallback(agoraListener);
    }

    /**
     * The caller, or either side once connected, counts as a user hang-up. If the answer buttons
     * are still up this is sent as a reject, otherwise as a close. A callee who has not connected
     * rejects. hangUpRequested then stops hangUp from sending another close.
     */
    public final void rejectCall() {
        if (isCaller || CallStateManager.getInstance().isConnected()) {
            userHangUp = true;
            if (null != answerView && answerView.isAnswerVisible()) {
                presenter.respondToInvite(agoraDialog.getId(), "reject");
            } else {
                presenter.closeOnTimeout(agoraDialog.getId(), false);
            }
        } else {
            presenter.respondToInvite(agoraDialog.getId(), "reject");
        }
        hangUpRequested = true;
        hangUpAsync();
    }

    /**
     * Joins the channel with the dialog's channel, token and type, the current user id and camera
     * mute. It returns early after hang-up, and when the engine is already connected it only marks
     * the dialog connected. Audio calls apply speaker and mic state here because they skip the
     * surface setup.
     */
    public void joinChannel() {
        if(hasHungUp){
            return;
        }
        MLog.r("joinChannel:" + agoraDialog.getChannel_no());
        if (CallStateManager.getInstance().isConnected()) {
            connected = true;
            MLog.r("already connected:" + agoraDialog.getChannel_no());
            return;
        }
        connected = false;
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.channelName = agoraDialog.getChannel_no();
        channelInfo.uid = presenter.getCurrentUser().getId();
        channelInfo.token = agoraDialog.getToken();
        channelInfo.type = agoraDialog.getType();
        channelInfo.muteVideo = muteVideo;
        CallStateManager.getInstance().startJoin(channelInfo);
        if (agoraDialog.isAudio()) {
            saveSpeakerState();
            applyMuteAudio();
        }
    }


    /**
     * Called on each network-quality status. Audio calls and calls already hung up are skipped.
     * With a beauty config it only retries camera permission while connected and floating is
     * disabled, then returns.
     */
    public final void handleBackgroundSwitch() {
        if (agoraDialog != null && agoraDialog.isAudio()) {
            return;
        }

        if(hasHungUp){
            return;
        }

        if (presenter.getAgoraConfig() != null){
            if (!ApiFactory.getConfigStore().isFloatEnabled() && CallStateManager.getInstance().isConnected()) {
                presenter.getAgoraConfig().cameraReTryPermissions(true);
            }
            return;
        }
        // The first call seen while in background records the time. The first call after returning
        // measures the gap and clears it.
        if (backgroundTime == 0 && RuntimeData.getInstance().isBack()) {
            backgroundTime = System.currentTimeMillis();
        }
        if (backgroundTime > 0 && !RuntimeData.getInstance().isBack()) {
            long time = System.currentTimeMillis() - backgroundTime;
            backgroundTime = 0;
            agoraDialog.setNarrowDialog(false);

            // Example: back after 3000 ms with the camera on and floating disabled, 3000 > 1500,
            // so the camera switches twice with a 100 ms pause and ends on the original camera.
            // The sleep blocks the calling thread.
            if (time > 1500 && !muteVideo && !ApiFactory.getConfigStore().isFloatEnabled()) {
                MLog.d("plover", "后台切换进来的 ");
                try {
                    CallStateManager.getInstance().switchCamera();
                    Thread.sleep(100);
                    CallStateManager.getInstance().switchCamera();
                } catch (Exception ignored) {
                }
            }

        }


        // Returning from the narrow view also double-switches the camera. This is skipped in the
        // same call that handled a background return, because that branch already cleared the
        // narrow flag.
        if (!muteVideo && agoraDialog.isNarrowDialog() && backgroundTime == 0 && !ApiFactory.getConfigStore().isFloatEnabled()) {
            agoraDialog.setNarrowDialog(false);
            backgroundTime = 0;
            MLog.d("plover", "小窗进来的 ");

            CallStateManager.getInstance().switchCamera();
            CallStateManager.getInstance().switchCamera();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    /**
     * Starts call tracking and (re)starts the report timer. Its length is delay_time seconds, or 2
     * seconds when that is negative: delay 3 gives 3000 ms, delay -1 gives 2000 ms and delay 0
     * finishes at once.
     */
    @Override
    public synchronized void show() {
        MLog.r( "show()");
        super.show();
        presenter.getCallTracker().startTracking();
        if (autoDismissTimer == null) {
            int delay = agoraDialog.getDelay_time();
            autoDismissTimer = new CountDownTimer((delay >= 0 ? delay : 2) * 1000, 1000) {

                @Override
                public void onTick(long arg0) {
                }

                @Override
                public void onFinish() {
                    if (isShowing() && !hasHungUp) {
                        presenter.reportShow(agoraDialog, false);
                    }
                }
            };
        } else {
            autoDismissTimer.cancel();
        }
        autoDismissTimer.start();
        MLog.r( "showEnd");
    }

    /**
     * Audio calls ask for the microphone only; video calls ask for audio and camera with the
     * request code. Only a grant moves on to handleCallAction, and a denial leaves the dialog as
     * it is.
     */
    private void requestPermissions(final int type) {
        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                handleCallAction(type);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> deniedPermissions) {
            }

            @Override
            public void onForceDenied(int requestCode) {
            }
        };
        if (agoraDialog.isAudio()){
            PermissionHelper.getInstance2().requestMicrophone(permissionCallback,true);
        }else{
            PermissionHelper.getInstance2().requestAudioAndCamera(type,permissionCallback);
        }
    }

    /**
     * Starts the 1002 countdown only in the wait state with a positive wait time; otherwise
     * connectWaitTime stays 0.
     */
    public void handleWaitState() {
        connectWaitTime = 0;
        if (agoraDialog.isWait() && agoraDialog.getConnect_wait_time() > 0) {
            connectWaitTime = agoraDialog.getConnect_wait_time();
            timerHandler.sendEmptyMessageDelayed(1002, 1000);
        }
        MLog.r("收到 通话 action == wait  ： " + agoraDialog.getAction());
    }

    /**
     * The listener is told first. Then the server gets a close request, and hangUpRequested stops
     * hangUp from sending another.
     */
    public final void hangUpByUser() {
        if(callListener != null){
            callListener.close();
        }
        userHangUp = true;
        presenter.closeOnTimeout(agoraDialog.getId(), false);
        hangUpRequested = true;
        hangUpAsync();
    }

    public final void resetTimeout() {
        // A null token clears every message and posted runnable on the handler, which stops both
        // the 1001 and 1002 countdowns.
        timerHandler.removeCallbacksAndMessages(null);
        timeoutText.setVisibility(View.INVISIBLE);
        timeCount = 0;
    }

    /**
     * Values below 1 are shown as 0. After more than 5 seconds the screen enters immersion once,
     * but only if there is no heartbeat challenge or it has ended; duration 6 with no challenge
     * does so. The floating timer is updated only while an audio float window is showing.
     */
    @Override
    public void updateDuration(int duration) {
        String time = TimeFormatter.format(duration < 1 ? 0L : duration);
        connectInfoView.setDurationText(time);

        if (!durationChecked && duration > 5 && (agoraDialog.getHeartbeat_challenge_info() == null || presenter.isCallEnded())){
            applyImmersion(true);
            durationChecked = true;
        }

        MLog.d("callDuration", "videoCall.isAudio() =" + agoraDialog.isAudio() + "//tvFloatWindowTimer =" + (floatTimerText != null));
        if ( FloatWindow.findFloatWindow(FLOATWINDOW_CALL_DIALOG) != null) {
            MLog.d("callDuration", "FLOATWINDOW_CALL_DIALOG =" + FloatWindow.findFloatWindow(FLOATWINDOW_CALL_DIALOG).isShowing());
        } else {
            MLog.d("callDuration", "FLOATWINDOW_CALL_DIALOG = null");
        }
        if (floatTimerText != null && agoraDialog.isAudio() && FloatWindow.findFloatWindow(FLOATWINDOW_CALL_DIALOG) != null && FloatWindow.findFloatWindow(FLOATWINDOW_CALL_DIALOG).isShowing()) {
            floatTimerText.setText(time);
        }
    }

    /**
     * Ignored for audio calls. Entering immersion hides the top, answer, speed and connect views;
     * leaving shows top, answer and connect again. The function bar is told either way.
     */
    public final void applyImmersion(boolean isImmersion) {
        if (agoraDialog.isAudio()){
            return;
        }
        immersion = isImmersion;
        MLog.r("通话页面 沉浸式view 状态更新 isImmersion ： " + isImmersion);
        if (isImmersion) {
            topInfoView.setVisibility(View.GONE);
            answerView.setVisibility(View.GONE);
            telriNexView.setVisibility(View.GONE);
            connectInfoView.setVisibility(View.GONE);
        } else {
            topInfoView.setVisibility(View.VISIBLE);
            answerView.setVisibility(View.VISIBLE);
            connectInfoView.setVisibility(View.VISIBLE);
        }
        functionView.updateView(agoraDialog,isImmersion);
    }

    /**
     * Empty topics are ignored, so the current topic stays.
     */
    @Override
    public void showTopic(String talkContent) {
        if (connectInfoView != null) {
            if (!TextUtils.isEmpty(talkContent)){
                connectInfoView.setTalkContent(talkContent);
            }
        }
    }

    /**
     * Taps on the small container are ignored while the dialog is still an outgoing call, or has
     * no dialog, before the double-click check runs. Then too-fast taps show a toast. The small
     * container swaps videos, and the root toggles immersion after 5 elapsed seconds, waiting for
     * any heartbeat challenge to end.
     */
    public View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            if (smallVideoContainer != null && id == smallVideoContainer.getId() && (null == agoraDialog || agoraDialog.isCall())) {
                return;
            }
            if (BaseUtil.isFastDoubleClick()) {
                showToast(R.string.operate_too_fast);
                return;
            }

            if (smallVideoContainer != null && id == smallVideoContainer.getId()) {
                switchVideoViews();

            } else if ((cameraSettingView == null || id != cameraSettingView.getId()) && id == rootLayout.getId()) {
                if (presenter.getElapsedSeconds() > 5) {
                    if (agoraDialog.getHeartbeat_challenge_info() != null) {
                        if (presenter.isCallEnded()) {
                            applyImmersion(!immersion);
                        }
                    } else {
                        applyImmersion(!immersion);
                    }
                }
            }
        }
    };

    /**
     * Choosing a gift closes the picker and passes the gift to the combo view along with the
     * presenter's quality level.
     */
    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onGiftChosen(Gift gift) {
            giftView.hideWithAnimation();
            giftComboView.showGiftBasic(gift,null,null,presenter.getQualityLevel());
        }
    };

    public ConnectInfoView.Callback connectInfoCallback = new ConnectInfoView.Callback() {
        @Override
        public void onRefresh() {
            MLog.r("点了更换话题");
            presenter.loadTopic();
        }

        @Override
        public void onStart() {
            functionView.setDialogNarrowVisible(false);
        }

        // End of the heartbeat challenge. The presenter is marked ended, the narrow button
        // returns, and the pay tip is shown in two views. Clearing the challenge info makes the
        // immersion checks treat the challenge as absent from then on.
        @Override
        public void onFinish() {
            MLog.r("egret", "通话心动模式结束，开始正常计时收费，并且更新页面提示语");
            presenter.markCallEnded();
            functionView.setDialogNarrowVisible(true);
            topInfoView.showPayTip(agoraDialog.getHeartbeat_challenge_info());
            connectInfoView.showTip(agoraDialog.getHeartbeat_challenge_info());
            agoraDialog.setHeartbeat_challenge_info(null);
        }
    };


    public TopInfoView.TopInfoListener topInfoCallback = new TopInfoView.TopInfoListener() {
        @Override
        public void onCloseClick() {
            MLog.r("点了关闭按钮");
            // When the server asks for a close guide and the activity can still host a dialog, the
            // user must confirm first; otherwise the call ends right away.
            if (agoraDialog != null && agoraDialog.isClose_need_guide() && Util.isActivityUseable(activity)) {
                confirmDialog = new MessageDialog(activity, agoraDialog.getClose_guide_content(), "", new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onCancel(String key) {
                        MLog.r("取消了关闭弹窗");
                    }

                    @Override
                    public void onConfirm(String tag, String value) {
                        MLog.r("确认了关闭弹窗");
                        hangUpByUser();
                    }
                });
                confirmDialog.show();
            }else {
                MLog.r("没有弹窗直接关闭");
                hangUpByUser();
            }
        }
    };

    public CallAnswerView.Callback answerCallback = new CallAnswerView.Callback() {

        // A user with a positive diamond amount answers through the CALL_REV permission flow,
        // which sends accept after the grant. Otherwise accept is sent directly without asking for
        // permissions.
        @Override
        public void onAnswer() {
            MLog.r("点了接听按钮");
            UserItem item = presenter.getCurrentUser().getDiamond_info();
            boolean hasDiamond = false;
            if (item != null){
                MLog.i("diamond", item.toString());
                if (item.getAmount() > 0){
                    hasDiamond = true;
                }
            }
            if (hasDiamond){
                requestPermissions(CALL_REV);
            }else{
                presenter.respondToInvite(agoraDialog.getId(), "accept");
            }
        }

        @Override
        public void onHangUp() {
            if (presenter.getCurrentUser().getId() == agoraDialog.getSender().getId()){
                MLog.r("自己挂机了");
            }else{
                MLog.r("点了拒接按钮");
            }
            rejectCall();
        }
    };

    /**
     * Answering the pending second call ends the current one first and then has the presenter
     * handle the new one.
     */
    public SmallDialogView.CallActionListener smallDialogCallback = new SmallDialogView.CallActionListener() {
        @Override
        public void onAnswer(AgoraDialog dialog) {
            MLog.r("点了小窗接听按钮关闭");
            rejectCall();
            presenter.handleSmallDialog(dialog, "accept");
        }

        @Override
        public void onCallEnd(AgoraDialog dialog, String type) {
            MLog.r("点了小窗关闭 " + type);
            // An empty type counts as "timeout". Timeout and close go to requestClose and reject
            // to handleSmallDialogResponse; any other type is ignored.
            if (TextUtils.isEmpty(type)) {
                type = "timeout";
            }
            if (!TextUtils.equals(type, "timeout") && !TextUtils.equals(type, "close")) {
                if (TextUtils.equals(type, "reject")) {
                    presenter.handleSmallDialogResponse(dialog.getId(), type);
                }
            } else {
                presenter.requestClose(dialog.getId(), type);
            }
        }
    };

    public VideoFunctionView.VideoFunctionListener functionCallback = new VideoFunctionView.VideoFunctionListener() {
        @Override
        public void onMuteAudio() {
            muteAudio = !muteAudio;
            applyMuteAudio();
            showToast(muteAudio ? "麦克风已静音" : "麦克风取消静音");
        }

        @Override
        public void onSpeaker() {
            speakerOpen = !speakerOpen;
            saveSpeakerState();
            showToast(speakerOpen ? "开启免提" : "关闭免提");
        }

        // The beauty pipeline switches the camera when a config is present; otherwise the engine
        // does.
        @Override
        public void onSwitchCamera() {
            if (presenter.getAgoraConfig() != null) {
                presenter.getAgoraConfig().switchBeautyCamera();
            } else {
                CallStateManager.getInstance().switchCamera();
            }
        }

        @Override
        public void onNarrow() {
            requestFloatWindow();
        }

        @Override
        public void onMuteVideo() {
            toggleVideoMute();
        }

        @Override
        public void onGiftSend() {
            giftView.updateOptionLayout();
            giftView.show();
        }
    };


    /**
     * Looks the indicator up on each call, so it needs the content view already set.
     */
    public final void setAudioStateVisible(boolean isRemoteMuteAudio) {
        findViewById(R.id.tv_audio_state).setVisibility(isRemoteMuteAudio ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Acts only when the close is for this call and this dialog is flagged for manual close; the
     * flag is then overwritten with the incoming value.
     */
    public synchronized void onManualClose(AgoraDialog closeDialog){
        if ( agoraDialog != null && TextUtils.equals(agoraDialog.getId(), closeDialog.getId()) && agoraDialog.isManual_close_dialog()) {
            agoraDialog.setManual_close_dialog(closeDialog.isManual_close_dialog());
            presenter.setLastCloseCallId(closeDialog.getId());
            hangUpAsync();
        }
    }

    /**
     * Puts the local surface at the given child index of the container, replacing any child
     * already there. The surface is created if missing and detached from its old parent first,
     * then drawn above other media surfaces. Slot 2 is used for the small container and slot 1 for
     * the float layout.
     */
    public void attachVideoTo(ViewGroup container,int index){
        if (container == null){
            return;
        }
        View view = container.getChildAt(index);
        if (view != null){
            container.removeView(view);
        }

        if (localSurfaceView == null) {
            createLocalSurfaceView();
        }

        ViewGroup parent = (ViewGroup) localSurfaceView.getParent();
        if (parent != null) {
            parent.removeView(localSurfaceView);
        }
        container.addView(localSurfaceView, index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        localSurfaceView.setZOrderMediaOverlay(true);
    }

    /**
     * Main engine callback; each case handles one status code sent by CallStateManager.
     */
    @Override
    public void agoraStatus(int state, int uid, String msg) {
        MLog.i("agora:", "status:" + state + " uid:" + uid + " reason:" + msg);
        switch (state) {
            // Engine errors are always logged but shown to the user only in debug builds.
            case -1: {
                String errorText = "声网出错了:" + state + " reason:" + msg;
                if (MLog.debug) {
                    showToast(errorText);
                }
                MLog.r(errorText);
                break;
            }
            case 1:
                MLog.r("我加入中");
                showStatusText(R.string.call_connecting,false);
                break;
            case 2:
                MLog.r("我已加入");
                CallStateManager.getInstance().setRole(1);
                showStatusText(R.string.waiting_other_party_join,false);
                // If the call was closed while joining, it hangs up instead of reporting the join.
                if (agoraDialog.isClose()) {
                    hangUpAsync();
                    break;
                }
                presenter.reportCallIn(agoraDialog.getId(), presenter.getCurrentUser().getId() + "", agoraDialog.getChannel_no());
                break;
            case 3:
                MLog.r("对方加入");
                // The other party joined. From here the call counts as connected: ringing stops,
                // their join is reported and the heartbeat starts.
                connected = true;
                showStatusText(R.string.call_voice_begin,true);
                presenter.stopAudioPlayback();
                presenter.reportCallIn(agoraDialog.getId(), String.valueOf(uid), agoraDialog.getChannel_no());
                presenter.startHeartbeat(agoraDialog.getId());
                break;
            case 4:
                MLog.r("对方离线");
                presenter.reportCallLeave(agoraDialog.getId(), String.valueOf(uid), agoraDialog.getChannel_no());
                // Unless this side ended the call, the other party's departure closes the call. A
                // reason of "1" is sent as "timeout" and any other reason as "passive", and the
                // call id is flagged in the primary API before hanging up.
                if (!userHangUp) {
                    showToast(R.string.call_user_leave);
                    presenter.getPrimaryApi().putFlag("videoCallId" + agoraDialog.getId(), Boolean.TRUE);
                    String closeType = msg.equals("1") ? "timeout" : "passive";
                    presenter.requestClose(agoraDialog.getId(), closeType);
                    hangUpRequested = true;
                    hangUpAsync();
                }
                break;
            case 5:
                MLog.r("对方静音");
                remoteMuteAudio = true;
                agoraDialog.setRemoteMuteAudio(true);
                setAudioStateVisible(true);
                break;
            case 6:
                MLog.r("对方取消静音");
                showToast(R.string.remote_audio_mute_cancle);
                remoteMuteAudio = false;
                agoraDialog.setRemoteMuteAudio(false);
                setAudioStateVisible(false);
                break;
            case 11:
                showStatusText(R.string.call_connecting,false);
                break;
            case 12:
                MLog.r("已连");
                showStatusText(R.string.call_connected,true);
                break;
            case 13:
                MLog.r("重连");
                showStatusText(R.string.call_reconnecting,false);
                break;
            case 14:
                MLog.r("连接失败");
                showToast(R.string.call_connect_fail);
                hangUpAsync();
                break;
            case 15:
                MLog.r("操作失败");
                showToast(R.string.call_operate_fail);
                break;
            case 21:
                MLog.r("kestrel", "界面收到视频第一帧");
                break;
            case 22:
                MLog.r("对方关闭摄像头");
                if(!agoraDialog.isAudio()){
                    remoteMuteVideo = true;
                    agoraDialog.setRemoteMuteVideo(true);
                    updateRemoteVideo();
                }
                break;
            case 23:
                MLog.r("对方打开摄像头");
                if(!agoraDialog.isAudio()){
                    remoteMuteVideo = false;
                    agoraDialog.setRemoteMuteVideo(false);
                    updateRemoteVideo();
                }
                break;
            case 24: {
                // msg must hold an integer, or Integer.valueOf throws. For 3: a dialog that is not
                // closed joins when Hx is off; with Hx on, only audio calls join. For 4 the beauty
                // config, if any, is started.
                int intMsg = Integer.valueOf(msg);
                if (intMsg == 3) {
                    if(!agoraDialog.isClose() && !ApiFactory.getConfigStore().isHxEnabled()) {
                        joinChannel();
                        break;
                    }
                    if (!agoraDialog.isClose() && agoraDialog.isAudio()){
                        joinChannel();
                    }
                    break;
                }
                if (intMsg == 4 && presenter.getAgoraConfig() != null) {
                    presenter.getAgoraConfig().start();
                }
                break;
            }
            // Falls through to case 25, so the poor-network status also calls joinChannel.
            case 32:
                showMessage("当前网络不佳,可能影响通话", false);
            case 25:
                joinChannel();
                break;
            case 29:
                MLog.r("警告:" + state + " reason:" + msg + " uid:" + uid);
                break;
            case 30:
                MLog.r("加入频道警告:" + msg);
                showStatusText(R.string.call_join_channel_warn,false);
                break;
            case 33:
                MLog.r("finch", "美颜sdk处理视频第一帧完成");
                // After the beauty pipeline's first frame, an accepted and open call joins when
                // msg is 3.
                if (Integer.valueOf(msg).intValue() == 3 && !agoraDialog.isClose() && agoraDialog.isAccept()) {
                    joinChannel();
                }
                break;
            case 35:
                MLog.r("我离开了频道");
                MLog.i("localSurfaceView ", "AGORA_LEAVE_CHANNEL ");
                // Leaving the channel is what finally dismisses a connected call after hangUp.
                dismiss();
                break;
            case 36:
            case 37: {
                MLog.r( "摄像头初始化:" + msg);
                User currentUser = presenter.getCurrentUser();
                // Only 37 shows the camera failure toast, and only when a current user exists; 36
                // just logs.
                if (state == 37 && null != currentUser) {
                    showToast("相机打开失败，请重启app，如果还出现请重启手机");
                }
                break;
            }
            case 38:
                // Network-quality updates also drive background-return handling. uid 0 takes the
                // branch with the local-network message, any other uid the one with the other
                // party's message.
                handleBackgroundSwitch();
                if(uid == 0){
                    if (msg.equals("bad")){
                        showMessage("当前网络较差,可能影响通话", false);
                    } else{
                        if (connected) {
                            showMessage("", true);
                        }
                        else {
                            showStatusText(R.string.waiting_other_party_join,false);
                        }
                    }
                }else{
                    if (msg.equals("bad")){
                        showMessage("对方网络较差,可能影响通话", false);
                    }else {
                        if (connected) {
                            showMessage("", true);
                        }
                        else {
                            showStatusText(R.string.waiting_other_party_join,false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReportFailed() {
        MLog.r( "joinChannelFail:" + agoraDialog.getChannel_no());
        showToast(R.string.call_join_channel_fail);
        hangUpAsync();
    }

    @Override
    public void showRecharge(ReportHeart message) {
        if (message != null && message.getRecharge() != null) {
            Recharge recharge = message.getRecharge();
            if (recharge.isDialogSoon()&& topInfoView != null) {
                topInfoView.setRecharge(recharge);
            } else if (recharge.isDialogCountDown() || recharge.isDialogBalanceRemind()){
                if (activity != null) {
                    balanceDialog = new  BalanceInsufficientDialog(activity, message);
                    balanceDialog.show();
                }
            }
        }
    }

    @Override
    public BaseController getHelper() {
        if (presenter == null){
            presenter = new CallDialogPresenter(this);
        }else {
            presenter.attachView(this);
        }

        playerHelper = new ImagePresenter(-1);

        return presenter;
    }

}
