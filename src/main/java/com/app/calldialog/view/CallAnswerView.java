/*
 * Row of call buttons: a hang-up icon and cancel label, plus an animated answer button and answer
 * label. All four views share one click listener that turns taps into onHangUp or onAnswer on the
 * registered callback. updateButtons decides, from the call dialog's state, which buttons show and
 * whether the answer icon is the audio or the video one.
 */
package com.app.calldialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.svga.SVGAImageView;

import listener.NormalClickListener;

public class CallAnswerView extends RelativeLayout {

    public ImageView hangUpIcon;
    public SVGAImageView answerAnim;
    public TextView cancelText;
    public TextView answerText;
    public Callback callback = null;

    public CallAnswerView(Context context) {
        this(context,null);
    }

    public CallAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Taps made before setCallBack, or after it is set to null, are dropped.
            if (callback == null)
                return;
            int id = v.getId();
            if (id == R.id.iv_hang_up || id == R.id.tv_cancle) {
                callback.onHangUp();
            } else if (id == R.id.svga_answer || id == R.id.tv_answer) {
                callback.onAnswer();
            }
        }
    };

    public void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_call_answer, this, true);
        hangUpIcon = (ImageView) root.findViewById(R.id.iv_hang_up);
        answerAnim = (SVGAImageView) root.findViewById(R.id.svga_answer);
        cancelText = (TextView) root.findViewById(R.id.tv_cancle);
        answerText = (TextView) root.findViewById(R.id.tv_answer);
        hangUpIcon.setOnClickListener(clickListener);
        answerAnim.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
        answerText.setOnClickListener(clickListener);
    }

    public boolean isAnswerVisible() {
        // Reports false when the answer view wasn't found, so callers need no null check of their
        // own.
        if (answerAnim == null)
            return false;
        return answerAnim.getVisibility() == View.VISIBLE;
    }

    public void hideAnswerViews() {
        if (answerAnim != null) answerAnim.setVisibility(GONE);
        if (answerText != null) answerText.setVisibility(GONE);
    }

    public void updateButtons(AgoraDialog dialog) {
        // A null dialog leaves every button as it was.
        if (dialog == null) {
            return;
        }
        if (dialog.isAudio()){
            answerAnim.setImageResource(R.mipmap.icon_call_answer_audio);
        }else {
            answerAnim.setImageResource(R.mipmap.icon_call_answer_video);
        }
        // Branches are tried in order and the first match wins, so a dialog that is both a call
        // and waiting takes a call branch. Answer is offered on a call the other side placed, and
        // also on one this side placed when getFr is "opposite". For example, isCall true, isICall
        // true and fr "opposite" shows all four buttons.
        if (dialog.isCall() && (!dialog.isICall() || TextUtils.equals(dialog.getFr(), "opposite"))) {
            hangUpIcon.setVisibility(VISIBLE);
            answerAnim.setVisibility(VISIBLE);
            answerText.setVisibility(VISIBLE);
            cancelText.setVisibility(VISIBLE);
        } else if (dialog.isCall() && dialog.isICall()) {
            hangUpIcon.setVisibility(VISIBLE);
            cancelText.setVisibility(VISIBLE);
            answerAnim.setVisibility(GONE);
            answerText.setVisibility(GONE);
        } else if (dialog.isWait()) {// 我方在等待对方同意
            hangUpIcon.setVisibility(VISIBLE);
            answerAnim.setVisibility(GONE);
            answerText.setVisibility(GONE);
            cancelText.setVisibility(VISIBLE);
        } else if (TextUtils.isEmpty(dialog.getId()) && dialog.isICall()) {
            hangUpIcon.setVisibility(VISIBLE);
            answerAnim.setVisibility(GONE);
            answerText.setVisibility(GONE);
            cancelText.setVisibility(VISIBLE);
        } else {
            hangUpIcon.setVisibility(GONE);
            answerAnim.setVisibility(GONE);
            answerText.setVisibility(GONE);
            cancelText.setVisibility(GONE);
        }
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }

    public interface Callback {
        void onAnswer();
        void onHangUp();
    }
}
