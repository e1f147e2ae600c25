/*
 * Overlay that shows how a call's connection is going: a countdown while waiting for the other
 * side, then the call duration, a question prompt with a refresh button, a tip line and a one-shot
 * heartbeat animation. bindDialog reads the dialog state and picks the waiting UI or the connected
 * UI. Once the call is accepted, it either shows the duration at once or plays the animation
 * first. While the animation runs the duration is hidden; stopHeartbeat hides and releases the
 * animation, brings the duration back a second later and tells the callback.
 */
package com.app.calldialog.view;

import svga.SvgaCallback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.calldialog.R;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

import listener.NormalClickListener;

public class ConnectInfoView extends RelativeLayout {

    public User user;
    public View talkLayout;
    public AnsenTextView talkText;
    public TextView durationText;//通话时长
    public SVGAImageView heartbeatView;//心动挑战
    public View refreshView;//刷新按钮
    public AnsenTextView tipText;//心动挑战说明
    public AnsenTextView waitDurationText;//等待时长
    public AnsenTextView waitText;//等待对方接受邀请文本
    /**
     * Built by initScaleAnimation in bindDialog's waiting branch. Until then, setWaitDuration
     * updates the number without animating.
     */
    public ScaleAnimation scaleAnimation;//等待时长的动画效果

    public Callback callback = null;
    /**
     * Set when playback starts. bindDialog checks it, so once it is true, binding an accepted
     * dialog again does not call playHeartbeat.
     */
    public boolean heartbeatPlaying;

    public ConnectInfoView(Context context) {
        this(context,null);
    }

    public ConnectInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * onRefresh comes from taps on the question or the refresh icon. onStart and onFinish bracket
     * the heartbeat animation.
     */
    public interface Callback {
        void onRefresh();
        void onStart();
        void onFinish();
    }

    public void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_connect_info, this, true);
        talkLayout = root.findViewById(R.id.rl_talk);
        talkText = (AnsenTextView) root.findViewById(R.id.tv_talk_content);
        durationText = (TextView) root.findViewById(R.id.tv_duration);
        heartbeatView = (SVGAImageView) root.findViewById(R.id.svga_heartbeat);
        refreshView = root.findViewById(R.id.iv_refresh);
        tipText = (AnsenTextView) root.findViewById(R.id.tv_telrinex_tip);
        waitDurationText = (AnsenTextView) root.findViewById(R.id.tv_connect_wait_duration);
        waitText = (AnsenTextView) root.findViewById(R.id.tv_connect_wait_text);
        durationText.setText("00:00");
        talkText.setOnClickListener(clickListener);
        refreshView.setOnClickListener(clickListener);
    }

    /**
     * 显示提示,3秒后自动隐藏
     */
    public void showTip(AgoraDialog.HeartBeatChallengeInfo info) {
        if (info == null)
            return;

        // Every call schedules its own hide 3 s later, so a tip shown 2 s after another one is
        // hidden after only 1 s.
        if (tipText != null && !TextUtils.isEmpty(info.getDialog_tip())) {
            tipText.setText(info.getDialog_tip());
            tipText.setVisibility(VISIBLE);
            tipText.postDelayed(() -> hideTip(), 3000);
        }
    }

    private void hideTip() {
        tipText.setVisibility(INVISIBLE);
    }

    /**
     * 设置聊友问
     */
    public void setTalkContent(String content) {
        // The question area stays hidden until the first content arrives.
        if (talkLayout != null && !talkLayout.isShown())
            talkLayout.setVisibility(VISIBLE);
        if (talkText != null)
            talkText.setText(content);
    }

    /**
     * 隐藏等待连接UI, 显示视频聊天通话时长UI
     */
    public void bindDialog(AgoraDialog dialog) {
        if (dialog == null)
            return;

        // The other party is the receiver when this side placed the call, and the sender
        // otherwise. Without one, bindDialog changes no UI.
        if (dialog.isICall()) {
            user = dialog.getReceiver();
        } else {
            user = dialog.getSender();
        }

        if (user == null)
            return;

        // The waiting UI is used only while waiting with a positive wait time. Otherwise the
        // countdown's animation is cleared, the countdown is hidden, and the wait text switches to
        // the connecting message.
        if (dialog.isWait() && dialog.getConnect_wait_time() > 0) {
            waitDurationText.setVisibility(VISIBLE);
            waitText.setVisibility(VISIBLE);
            initScaleAnimation();
        } else {
            waitDurationText.clearAnimation();
            waitDurationText.setVisibility(GONE);
            waitText.setText("正在建立连接中...");
        }

        // Duration text is read from VideoChatDialog's static presenter when that presenter has
        // some, so a view bound mid-call picks up the running time.
        if (VideoChatDialog.presenter != null && !TextUtils.isEmpty(VideoChatDialog.presenter.getElapsedText())){
            setDurationText(VideoChatDialog.presenter.getElapsedText());
        }

        if (dialog.isAccept()) {
            if (dialog.isIs_support_talk()) {
                // performClick goes through clickListener, so it fires onRefresh and spins the
                // refresh icon just as a tap would.
                talkText.performClick();
            }
            waitDurationText.setVisibility(GONE);
            waitText.setVisibility(GONE);
            if (dialog.isNarrowDialog()) { //窄屏状态一直显示时长UI
                durationText.setVisibility(VISIBLE);
            }else {
                if (!heartbeatPlaying){
                    playHeartbeat(dialog.getHeartbeat_challenge_info());
                }
            }
        }
    }

    /**
     * 设置时长
     * @param content
     */
    public void setDurationText(String content){
        if (durationText != null){
            durationText.setText(content);
        }
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (callback == null)
                return;
            int id = v.getId();
            if (id == R.id.tv_talk_content || id == R.id.iv_refresh) {
                callback.onRefresh();
                // One full turn about the icon's centre in 600 ms, after a 10 ms start offset.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(600);
                rotateAnimation.setStartOffset(10);
                refreshView.setAnimation(rotateAnimation);
            }
        }
    };

    /**
     * 播放心动挑战动画
     */
    public synchronized void playHeartbeat(AgoraDialog.HeartBeatChallengeInfo info) {

        // With no view, no info or no animation URL, the duration is shown straight away and
        // neither onStart nor onFinish fires.
        if (heartbeatView == null || info == null || TextUtils.isEmpty(info.getSvga_url())){
            durationText.setVisibility(VISIBLE);
            return;
        }
        heartbeatPlaying = true;
        durationText.setVisibility(INVISIBLE);
        // A single loop, so the finish callback ends the animation after one play.
        heartbeatView.setLoops(1);
        heartbeatView.setVisibility(VISIBLE);
        heartbeatView.loadSvgaUrl(info.getSvga_url(), new CustomerCallback() {
            @Override
            public void customerCallback(int errorCode) {
                // onStart fires only when the load result isn't -1 and a callback is set. Any
                // other case finishes the animation at once, which hides it and restores the
                // duration.
                if (errorCode != -1 && callback != null) {
                    MLog.r("snn","心动模式 动画开始播放");
                    callback.onStart();
                } else {
                    finishHeartbeat(ConnectInfoView.this);
                }
            }
        });
        heartbeatView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                MLog.r("snn","心动模式 onFinished");
                finishHeartbeat(ConnectInfoView.this);
            }
            @Override
            public void onStep(int i, double v) {
            }
            @Override
            public void onPause() {
            }
            @Override
            public void onRepeat() {
                MLog.d("snn","心动模式 onRepeat");
            }
        });
    }

    /**
     * Static entry used by the animation callbacks; it forwards to stopHeartbeat on the given
     * view.
     */
    public static void finishHeartbeat(ConnectInfoView connectInfoView){
        connectInfoView.stopHeartbeat();
    }

    /**
     * 设置等待时长
     *
     * @param duration 等待时长
     */
    public void setWaitDuration(int duration) {
        if (waitDurationText != null) {
            // The number is written even before initScaleAnimation runs. Once the animation
            // exists, each update restarts it.
            waitDurationText.setText(String.valueOf(duration));
            if (scaleAnimation != null)
                waitDurationText.startAnimation(scaleAnimation);
        }
    }

    public final void stopHeartbeat() {
        heartbeatView.setVisibility(INVISIBLE);
        heartbeatView.release();
        // The duration comes back 1 s after the animation is hidden.
        durationText.postDelayed(() -> showDuration(), 1000);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void showDuration() {
        durationText.setVisibility(VISIBLE);
    }

    public final void initScaleAnimation() {
        // Scales the number from 2× down to 0.5× about its own centre over one second, speeding up
        // as it goes. Fill-before applies the 2× start scale before the animation begins.
        scaleAnimation = new ScaleAnimation(2, 0.5f, 2,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the animation when the view leaves the window, whether or not it has finished.
        if (heartbeatView != null)
            heartbeatView.release();
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }
}
