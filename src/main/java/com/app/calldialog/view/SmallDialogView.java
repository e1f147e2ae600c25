/*
 * Shows a compact incoming-call card for an AgoraDialog with the peer's avatar, texts and answer
 * and hang-up buttons, and ends the call when a countdown runs out. bindDialog fills the views and
 * then either shows the card and starts the countdown, or hides it and toasts the dialog body.
 * Button clicks and the timeout both stop the timer and report to the CallActionListener given to
 * setCallBack. initView runs from the constructor, so imageLoader and the views exist before
 * bindDialog needs them.
 */
package com.app.calldialog.view;

import app.api.ApiFactory;

import app.base.ImagePresenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import listener.NormalClickListener;

public class SmallDialogView extends RelativeLayout {

    public User user;
    public ImageView avatarView;
    public TextView titleView,descriptionView,fromTextView;
    public TextView timeView;
    /**
     * Non-null only while a countdown exists; stopCountdown resets it to null, so the next
     * startCountdown builds a fresh timer from the dialog's current timeout.
     */
    public CountDownTimer countDownTimer;
    public ImageView hangupButton;
    public ImageView answerButton;
    public AgoraDialog dialog;
    public ImagePresenter imageLoader = null;
    public CallActionListener callListener = null;


    public SmallDialogView(Context context) {
        this(context, null);
    }

    public SmallDialogView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.initView(context);
    }

    public final void stopCountdown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    public boolean isCallVisible(){
       return this.getVisibility() == VISIBLE;
    }

    /**
     * Precondition: when no timer exists, dialog must be non-null, because its timeout is read
     * without a check. An existing timer is cancelled and restarted with the duration it was first
     * built with, not a re-read timeout.
     */
    public void startCountdown() {
        if(this.countDownTimer == null){
            int time = dialog.getTimeout();
            // Negative timeouts fall back to 2 seconds; zero is kept, so the timer finishes almost
            // at once.
            if(time < 0){
                time = 2;
            }
            // Example: a timeout of 30 gives 30000 ms with a tick every 1000 ms, so the label
            // counts down from 30s before onFinish runs.
            this.countDownTimer =  new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeView.setText(( millisUntilFinished / 1000) + "s后未接将自动挂断");
                    if (dialog != null) {
                        // Writing the remaining seconds back means a rebind after stopCountdown
                        // resumes from the current count instead of the full timeout.
                        dialog.setTimeout((int)( millisUntilFinished / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    // With no listener set, nothing happens at the end: the card stays visible and
                    // no timeout is reported.
                    if(callListener != null){
                        if (dialog != null) {
                            callListener.onCallEnd(dialog,"timeout");
                            dialog.setTimeout(0);
                        }
                        hideDialog();
                    }
                }
            };
        }else{
            this.countDownTimer.cancel();
        }
        this.countDownTimer.start();
    }

    public void bindDialog(AgoraDialog dialog) {

        // A null dialog only clears the field; visibility and any running countdown are left as
        // they are.
        if (dialog == null) {
            this.dialog = null;
            return;
        }

        this.dialog = dialog;
        AgoraDialog.SmallInfo smallInfo = dialog.getSmall_info();
        // A missing small_info or a status of 0 leaves the view unchanged apart from the stored
        // dialog.
        if(smallInfo != null && smallInfo.getStatus() != 0){
            if (dialog.isICall()) {
                user = dialog.getReceiver();
            } else {
                user = dialog.getSender();
            }

            if(user == null){
                return;
            }

            if(dialog.isCall()){
                this.setVisibility(View.VISIBLE);
                startCountdown();
                imageLoader.loadImageWithPlaceholder(user.getAvatar_url(), avatarView,
                        BaseUtil.getDefaultAvatar(user.getSex()));
                if(dialog.isAudio()){
                    answerButton.setImageResource(R.mipmap.icon_call_answer_audio);
                }else {
                    answerButton.setImageResource(R.mipmap.icon_call_answer_video);
                }
                titleView.setText(smallInfo.getTitle());
                descriptionView.setText(smallInfo.getDescriptions());
                fromTextView.setText(smallInfo.getFrom_text());
            }else
            {
                // When the dialog is not a call, the card is hidden, its countdown is stopped, and
                // the dialog body is shown as a toast instead.
                this.setVisibility(GONE);
                stopCountdown();
                ApiFactory.getConfigStore().showToast( dialog.getBody());
            }

        }
    }


    public void initView(Context context){
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_small_dialog, this, true);
        imageLoader = new ImagePresenter(-1);
        titleView = rootView.findViewById(R.id.tv_title);
        descriptionView = rootView.findViewById(R.id.tv_descriptions);
        timeView = rootView.findViewById(R.id.tv_time);
        fromTextView = rootView.findViewById(R.id.from_text);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        hangupButton = rootView.findViewById(R.id.iv_hangup);
        answerButton = rootView.findViewById(R.id.iv_call_answer);
        // clickListener is already set here, because field initializers run right after super()
        // and before the constructor calls initView.
        hangupButton.setOnClickListener(clickListener);
        answerButton.setOnClickListener(clickListener);

    }

    public void setCallBack(CallActionListener callListener){
        this.callListener = callListener;
    }

    public void hideDialog() {
        this.stopCountdown();
        this.setVisibility(GONE);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(final View v) {
            final int id = v.getId();
            // Without a listener the click is ignored and the countdown keeps running.
            if (callListener == null) {
                return;
            }
            // Stopping first keeps onFinish from later reporting a timeout for a call the user has
            // already handled.
            stopCountdown();
            if(id == R.id.iv_hangup){
               setVisibility(View.GONE);
                callListener.onCallEnd(dialog,"reject");
            }else if(id == R.id.iv_call_answer){
                setVisibility(View.GONE);
                callListener.onAnswer(dialog);
            }
        }
    };

    /**
     * onCallEnd gets the action "reject" from the hang-up button or "timeout" from the countdown;
     * onAnswer comes from the answer button.
     */
    public interface CallActionListener{
        void onCallEnd(final AgoraDialog dialog,final String action);
        void onAnswer(final AgoraDialog dialog);
    }

}
