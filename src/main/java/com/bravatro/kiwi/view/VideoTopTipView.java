/*
 * Shows an incoming audio or video invitation as a banner that slides in at the top of an
 * activity's content area, and reports the user's choice to a TipCallback. attachTo must run
 * before show, because showDialog looks up child views in the layout that attachTo inflates. Once
 * the enter animation ends, the banner counts as showing and a 60-second auto-dismiss is armed.
 * The confirm and cancel buttons, an upward fling and that timeout all lead to the animated hide,
 * which calls onCancel as it starts unless a choice was already reported; dismissImmediately
 * removes the banner without any callback.
 */
package com.bravatro.kiwi.view;

import app.base.ImagePresenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import callstate.CallStateManager;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.AutoSvgaImageView;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.LevelView;
import com.bravatro.kiwi.R;

public class VideoTopTipView extends FrameLayout implements
        GestureDetector.OnGestureListener {

    public ViewGroup parentView;

    public int sence;

    public TextView nameView;
    public TextView contentView;
    public TextView remindView;
    public TextView cancelButton;
    public TextView confirmButton;

    public boolean showing = false;
    /**
     * Set once the user's choice has been reported, which stops the exit animation from calling
     * onCancel; showDialog resets it.
     */
    public boolean confirmed = false;

    /**
     * May be null; every call through it is guarded.
     */
    public TipCallback callBack;

    /**
     * what 1 is the 60-second auto-dismiss; hide removes it before closing.
     */
    @SuppressLint("HandlerLeak") public Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismiss();
            }
        }
    };

    /**
     * Clicks on anything other than the two buttons, such as the banner root that attachTo
     * registers, match neither branch and do nothing.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            if (v.getId() == R.id.tv_cancel) {
                // confirmed is set after reporting cancel, so the exit animation does not report
                // onCancel a second time.
                if (null != callBack) {
                    callBack.onCancel();
                }
                confirmed = true;
                dismiss();
            } else if (v.getId() == R.id.tv_confirm) {
                // Set before onConfirm so that the dismiss below does not also report onCancel.
                confirmed = true;
                if (null != callBack) {
                    callBack.onConfirm();
                }
                dismiss();
            }
        }
    };

    public ImagePresenter imageLoader;
    public GestureDetector gestureDetector;

    public VideoTopTipView(Context context) {
        this(context, null);
    }

    public VideoTopTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTopTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = new ImagePresenter(-1);
        gestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * Binds with calltype 0, so only a LIVE call status selects the live-room reminder.
     */
    public void show(AgoraDialog dialog) {
        showDialog(dialog, 0);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Removes the pending auto-dismiss first. hide(true) removes the view without calling
     * onCancel; hide(false) plays the exit animation, reports onCancel for an unanswered tip as it
     * starts and removes the view when it ends. showing stays true until removeSelf runs.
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
                    if (null != callBack && !confirmed) {
                        callBack.onCancel();
                    }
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

    public void setShow(boolean showing) {
        this.showing = showing;
    }

    /**
     * inflate with this view as root returns that root, so the click listener and addView apply to
     * the banner itself, placed in the activity's content container with 10 dp side margins and a
     * 30 dp top margin; removeSelf later relies on that container.
     */
    public void attachTo(int layoutId, AppCompatActivity activity) {
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayHelper.dp2px(10);
        params.rightMargin = DisplayHelper.dp2px(10);
        params.topMargin = DisplayHelper.dp2px(30);
        View rootView =
                LayoutInflater.from(getContext())
                        .inflate(layoutId, VideoTopTipView.this);
        rootView.setOnClickListener(clickListener);
        parentView = (ViewGroup) activity.findViewById(android.R.id.content);
        parentView.addView(rootView, params);
    }

    public void setCallBack(TipCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Needs the layout from attachTo. A LIVE call status or a calltype of 2 gives the live-room
     * reminder; otherwise a VOICE_ROOM sence gives the voice-room reminder, and any other case
     * hides it.
     */
    public void showDialog(AgoraDialog dialog, int calltype) {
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

        // Reset for the new invitation, so dismissing it unanswered reports onCancel.
        confirmed = false;
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.sb_top_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // showing becomes true, and the auto-dismiss is armed, only after the slide-in
            // finishes.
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
     * A null tag hides the image; otherwise the tag loads only while the image is not on screen,
     * SVGA tags through the view itself and other tags through imageLoader.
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

    /**
     * Skips the exit animation, so onCancel is never called.
     */
    public void dismissImmediately() {
        hide(true);
    }

    public void dismiss() {
        hide(false);
    }

    /**
     * Requires attachTo to have set parentView.
     */
    public void removeSelf() {
        showing = false;
        parentView.removeView(VideoTopTipView.this);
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
     * An upward swipe of more than 30 pixels in y, e.g. from 200 to 160 (a difference of 40),
     * dismisses with animation; horizontal travel is ignored.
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
     * Feeds every event to the gesture detector before normal dispatch and always returns true, so
     * the banner takes the whole gesture, even over its buttons.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MLog.i("ansen", "dispatchTouchEvent");
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * onCancel is reported for the cancel button and for any animated dismissal without a prior
     * choice; onConfirm is reported only for the confirm button.
     */
    public interface TipCallback {
        void onCancel();

        void onConfirm();
    }
}
