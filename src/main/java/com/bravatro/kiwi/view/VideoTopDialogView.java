/*
 * Shows an incoming audio or video call invitation as a banner that slides in at the top of an
 * activity's content area. It fills the banner from the sender of an AgoraDialog and reports the
 * user's answer through a SocialPresenter. attachTo must run before setDialog, because it creates
 * the presenter and inflates the layout whose child views bindDialog looks up. After the enter
 * animation the banner counts as showing and arms a 60-second auto-dismiss; a button tap, a tap on
 * the banner, an upward fling or that timeout all end in the animated hide, which sends "reject"
 * unless an answer was already recorded. When onAcceptDialog or onReverseCall is called, the held
 * dialog is updated and handed to VideoCallManager, after a 300 ms delay if a call is active.
 */
package com.bravatro.kiwi.view;

import app.base.ImagePresenter;
import app.base.view.BaseView;
import app.base.view.ViewStateHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import social.SocialPresenter;
import app.calldialog.presenter.CallDialogPresenter;
import callstate.CallStateManager;
import app.videocall.VideoCallManager;

import com.app.activity.BaseActivity;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.AutoSvgaImageView;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.LevelView;
import com.bravatro.kiwi.R;

public class VideoTopDialogView extends FrameLayout implements BaseView,
        GestureDetector.OnGestureListener {

    /**
     * Set in attachTo to the activity's android.R.id.content container; removeSelf detaches the
     * banner from it, so removeSelf must not run before attachTo.
     */
    public ViewGroup parentView;

    /**
     * Scene code compared with BaseConst.XAgoraSence.VOICE_ROOM in bindDialog; it must be set
     * before setDialog for the voice-room reminder to appear.
     */
    public int sence;

    public TextView nameView;
    public TextView contentView;
    public TextView remindView;
    public TextView cancelButton;
    public TextView confirmButton;

    /**
     * Created once by getPresenter, which attachTo calls first; the click listener and the exit
     * animation use this field directly and expect it to be non-null by then.
     */
    public SocialPresenter presenter;

    /**
     * True only from the end of the enter animation until the exit starts or removeSelf runs, so
     * isShowing is false while the banner is still sliding in.
     */
    public boolean showing = false;
    /**
     * Marks that an answer was already sent for the current dialog, which stops the exit animation
     * from sending "reject"; bindDialog resets it to false.
     */
    public boolean accepted = false;

    public AgoraDialog dialog;
    public DialogCallback callBack;

    /**
     * Message what 1 is the auto-dismiss posted 60 seconds after the enter animation; hide removes
     * it so a banner closed earlier is not hidden a second time.
     */
    @SuppressLint("HandlerLeak") public Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismiss();
            }
        }
    };

    /**
     * Either button, or a tap on the inflated root, ends in dismiss(). Cancel sends "reject"
     * itself, sets accepted so the exit animation does not repeat it, and then plays the close
     * sound. Confirm sets accepted before dismiss(), so the exit
     * animation does not send a second "reject".
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            if (v.getId() == R.id.tv_cancel) {
                if (dialog != null) {
                    presenter.onAction(dialog.getId(), "reject");
                    accepted = true;
                }

                // The close sound plays only when VideoChatDialog holds a call controller; without
                // one, cancel still rejects and dismisses.
                CallDialogPresenter curPresenter = VideoChatDialog.callController;
                if (null != curPresenter) {
                    curPresenter.playCloseSound();
                }

            } else if (v.getId() == R.id.tv_confirm) {
                accepted = true;
                if (dialog != null) {
                    presenter.onAction(dialog.getId(), "accept");
                }
            }
            dismiss();
        }
    };

    /**
     * Set by notifyAndShow; dispatchPending forwards the dialog only while this is true, and
     * otherwise clears both this flag and the dialog.
     */
    public boolean pending = false;
    public ImagePresenter imageLoader;
    public GestureDetector gestureDetector;

    public VideoTopDialogView(Context context) {
        this(context, null);
    }

    public VideoTopDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the gesture detector gets this view as its listener so onFling
     * can dismiss on an upward swipe.
     */
    public VideoTopDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = new ImagePresenter(-1);
        gestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * Keeps the dialog for later answers and binds it with calltype 0, so the live-room reminder
     * then depends only on the current call state.
     */
    public void setDialog(AgoraDialog dialog) {
        this.dialog = dialog;
        bindDialog(dialog, 0);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Creates the presenter once, passing this view, and returns the same instance on later calls.
     */
    public SocialPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SocialPresenter(this);
        }
        return presenter;
    }

    /**
     * Cancels any pending auto-dismiss first. With immediate true the banner is removed at once
     * and no "reject" is sent; otherwise the exit animation sends "reject" for an unanswered
     * dialog as it starts and removes the view when it ends.
     */
    public void hide(boolean immediate) {
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (immediate) {
            removeSelf();
        } else {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.sb_top_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                    if (dialog != null && !accepted) {
                        presenter.onAction(dialog.getId(), "reject");
                    }
                    showing = false;
                }

                @Override public void onAnimationEnd(Animation animation) {
                    removeSelf();
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(anim);
        }
    }

    public void setSence(int sence) {
        this.sence = sence;
    }

    public void attachTo(int layoutId, AppCompatActivity activity) {
        getPresenter();
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayHelper.dp2px(10);
        params.rightMargin = DisplayHelper.dp2px(10);
        params.topMargin = DisplayHelper.dp2px(30);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView is this banner itself: the click listener covers the whole banner, and addView
        // places it with 10 dp side margins and a 30 dp top margin.
        View rootView = LayoutInflater.from(
                getContext()).inflate(layoutId, VideoTopDialogView.this);
        rootView.setOnClickListener(clickListener);
        parentView = (ViewGroup) activity.findViewById(android.R.id.content);
        parentView.addView(rootView, params);
    }

    /**
     * Marks the dialog as pending, tells the callback it is ready, then forwards it through
     * dispatchPending. When the call state is active, forwarding waits 300 ms on a Handler bound
     * to the calling thread's looper.
     */
    public final void notifyAndShow() {
        pending = true;
        if (null != callBack) {
            callBack.onReady();
        }

        if (CallStateManager.getCallState().isActive()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchPending();
                }
            }, 300);
        } else {
            dispatchPending();
        }
    }

    public void setCallBack(DialogCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Looks up child views in the layout inflated by attachTo, so it needs that call first. A
     * calltype of 2 or a LIVE call status selects the live-room reminder; otherwise a VOICE_ROOM
     * sence selects the voice-room one, and any other case hides the reminder. For example,
     * calltype 0 with sence VOICE_ROOM and no live call gives the voice-room text.
     */
    public void bindDialog(AgoraDialog dialog, int calltype) {
        ImageView avatarView = (ImageView) findViewById(R.id.iv_avatar);
        ImageView ivNoble = (ImageView) findViewById(R.id.iv_noble);
        TextView ageView = (TextView) findViewById(R.id.tv_age);
        AutoSvgaImageView svga_tag = (AutoSvgaImageView) findViewById(R.id.svga_tag);
        LevelView lvMedal = (LevelView) findViewById(R.id.lv_silver_medal);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        remindView = (TextView) findViewById(R.id.tv_remind);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        User user = dialog.getSender();
        nameView.setText(user.getShowName());
        contentView.setText(dialog.isAudio() ? "发来语音邀请…" : "发来视频邀请…");

        if (CallStateManager.getCallState().getStatus() == BaseConst.XAgoraSence.LIVE
                || calltype == 2) {
            remindView.setText("接听后直播间会自动关闭");
        } else {
            if (sence == BaseConst.XAgoraSence.VOICE_ROOM) {
                remindView.setText("接听后语音房会自动关闭");
            } else {
                remindView.setVisibility(GONE);
            }
        }

        ageView.setText(user.getAge());
        ageView.setSelected(user.isMan());
        loadTag(svga_tag, user.getTag());
        lvMedal.setLevel(user.getFortune_level_info());
        imageLoader.loadImageDefault(user.getAvatar_url(), avatarView);
        imageLoader.loadImageDefault(user.getNoble_icon_url(), ivNoble);

        // Cleared before the enter animation, so dismissing this new invitation sends "reject"
        // until an answer is given.
        accepted = false;
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.sb_top_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // showing becomes true, and the 60-second timer starts, only once the slide-in has
            // finished.
            @Override public void onAnimationEnd(Animation animation) {
                // 60秒后自动关闭
                handler.sendEmptyMessageDelayed(1, 60 * 1000);
                showing = true;
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    /**
     * A null tag hides the image. Otherwise the tag loads only while the image is not currently
     * shown, so a tag already on screen is not reloaded; SVGA tags load through the view's own
     * loader and other tags through imageLoader.
     */
    public final void loadTag(AutoSvgaImageView tag_image, TagInfo tag_info) {
        if (tag_info == null) {
            tag_image.setVisibility(GONE);
            return;
        }
        if (tag_image != null && !tag_image.isShown()) {
            tag_image.setVisibility(VISIBLE);
            if (tag_info.isSvga()) {
                tag_image.loadUrl(tag_info.getTag_url());
            } else {
                imageLoader.loadImageDefault(tag_info.getTag_url(), tag_image);
            }
        }
    }

    public void dismiss() {
        hide(false);
    }

    /**
     * Clears showing and detaches the banner from the container captured by attachTo; hide(true)
     * calls it directly, and the exit animation calls it when it ends.
     */
    public void removeSelf() {
        showing = false;
        parentView.removeView(VideoTopDialogView.this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Only vertical travel counts. When the first touch's y is more than 30 pixels below the last
     * one (e.g. 200 to 150, a difference of 50), the swipe is upward and the banner dismisses;
     * returning false leaves the event unconsumed by the detector.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float y_s = e1.getY();
        float y_e = e2.getY();
        float x1 = e1.getX();
        float x2 = e2.getX();
        if ((y_s - y_e) > 30) {
            dismiss();
        }

        return false;
    }

    /**
     * Every event goes to the gesture detector before normal dispatch, so flings are seen even
     * over the child buttons; returning true claims the whole gesture for this view whatever the
     * children did.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MLog.i("ansen", "dispatchTouchEvent");
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Dismisses only when both dialogs exist and their ids match by TextUtils.equals, e.g. "42"
     * and "42"; the return value tells the caller whether this banner was the one closed.
     */
    public boolean dismissMatching(AgoraDialog matcher) {
        if (matcher != null && dialog != null
                && TextUtils.equals(matcher.getId(), dialog.getId())) {
            dismiss();
            return true;
        }
        return false;
    }

    // 接受
    @Override
    public void onAcceptDialog(AgoraDialog dialog) {
        // Copies the token, channel number and guess-support flag from the given dialog into the
        // held one, which keeps its own sender and receiver, then marks it "accept" and forwards
        // it. The held dialog must already be set.
        this.dialog.setAction("accept");
        this.dialog.setToken(dialog.getToken());
        this.dialog.setChannel_no(dialog.getChannel_no());
        this.dialog.setIs_support_guess(dialog.isIs_support_guess());
        notifyAndShow();
    }

    // 反向邀请
    @Override
    public void onReverseCall(AgoraDialog dialog) {
        // A closed dialog is ignored. Otherwise the action is replaced only by a non-empty one,
        // the token and channel are copied, and sender and receiver are swapped before the dialog
        // is marked as a reverse call and forwarded.
        if (this.dialog.isClose()) {
            return;
        }

        if (!TextUtils.isEmpty(dialog.getAction())) {
            this.dialog.setAction(dialog.getAction());
        }
        this.dialog.setToken(dialog.getToken());
        this.dialog.setChannel_no(dialog.getChannel_no());

        // 交换接受者与发送者
        User u = this.dialog.getReceiver();
        this.dialog.setReceiver(this.dialog.getSender());
        this.dialog.setSender(u);
        this.dialog.setReverseCall(true);
        notifyAndShow();
    }

    /**
     * Clears VideoCallManager's send and open listeners before handing it the dialog. If nothing
     * is pending or the dialog is null, the pending state is cleared instead.
     */
    public final void dispatchPending() {
        if (pending && dialog != null) {
            VideoCallManager.getInstance().setSendListener(null);
            VideoCallManager.getInstance().setOpenListener(null);
            VideoCallManager.getInstance().showDialog(dialog);
        } else {
            pending = false;
            dialog = null;
        }
    }

    /**
     * Sets the flag directly, without the animations that normally change it.
     */
    public void setShow(boolean showing) {
        this.showing = showing;
    }

    @Override public void requestDataFinish() {
        this.hideProgress();
    }

    @Override public void startRequestData() {
        ViewStateHelper.showEmptyView(this);
    }

    @Override public void showProgress() {
        ViewStateHelper.requestRefresh(this);
    }

    @Override public void showProgress(int stringId, boolean cancelable, boolean showErrorUi) {
        ViewStateHelper.showProgressWithOptions(this, stringId, cancelable, showErrorUi);
    }

    /**
     * Progress and toasts reach the current activity only when it is a BaseActivity; otherwise
     * they are dropped.
     */
    @Override public void hideProgress() {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (null != currentActivity && currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).hideProgress();
        }
    }

    @Override public void requestDataFail(String message) {
        ViewStateHelper.showMessage(this, message);
    }

    @Override public void netUnable() {
        ViewStateHelper.hideNetError(this);
    }

    @Override public void netUnablePrompt() {
        ViewStateHelper.hideEmptyView(this);
    }

    @Override public void showWaiting() {

    }

    @Override public void showToast(String text) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (null != currentActivity && currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).showToast(text);
        }
    }

    @Override public void showToast(int resourceId) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (null != currentActivity && currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).showToast(getContext().getString(resourceId));
        }
    }

    /**
     * Uses the animated hide, so a dialog that was never answered is still reported as "reject".
     */
    @Override public void onDismiss() {
        dismiss();
    }

    /**
     * notifyAndShow calls onReady each time a dialog is marked pending, before the dialog is
     * forwarded.
     */
    public interface DialogCallback {
        void onReady();
    }
}
