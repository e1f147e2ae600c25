/*
 * Shows the in-call control bar, with shrink, switch camera, mute video, mute audio, speaker and a
 * send-gift animation, and forwards each tap to a VideoFunctionListener. updateView syncs the
 * toggles' selected state from the dialog and shows only the controls that fit its state: none
 * before acceptance, camera controls for video calls, and mic and speaker for audio calls. The
 * narrowVisible flag, set through setDialogNarrowVisible, persists across updates and decides
 * whether the shrink button shows.
 */
package com.app.calldialog.view;

import app.api.ApiFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.braletia.shape.AnsenImageView;
import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

import listener.NormalClickListener;

public class VideoFunctionView extends RelativeLayout {

    public AnsenImageView narrowView, switchCameraView, muteVideoView, muteAudioView, speakerView;
    public SVGAImageView giftSendView;
    public VideoFunctionListener listener = null;
    /**
     * Remembered so that each updateView after acceptance re-applies the last choice made through
     * setDialogNarrowVisible.
     */
    public boolean narrowVisible = true;


    public VideoFunctionView(Context context) {
        this(context, null);
    }

    public VideoFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_function,this,true);
        narrowView = rootView.findViewById(R.id.iv_dialog_narrow);
        switchCameraView = rootView.findViewById(R.id.iv_switch_camera);
        muteVideoView = rootView.findViewById(R.id.iv_mute_video);
        muteAudioView = rootView.findViewById(R.id.iv_mute_audio);
        speakerView = rootView.findViewById(R.id.iv_speaker);
        giftSendView = rootView.findViewById(R.id.svga_gift_send);

        narrowView.setOnClickListener(clickListener);
        switchCameraView.setOnClickListener(clickListener);
        muteVideoView.setOnClickListener(clickListener);
        muteAudioView.setOnClickListener(clickListener);
        speakerView.setOnClickListener(clickListener);
        giftSendView.setOnClickListener(clickListener);
    }

    /**
     * Same as updateView without freezing the controls.
     */
    public void refresh(AgoraDialog agoraDialog){
        updateView(agoraDialog, false);
    }

    public void updateView(AgoraDialog agoraDialog, boolean freeze) {

        if(agoraDialog == null){
            return;
        }
        MLog.d("xiaoming", "updateView isMuteVideo() " + agoraDialog.isMuteVideo());
        // Selected states are synced before the acceptance check, so the toggles stay in step with
        // the dialog even while they are hidden.
        muteVideoView.setSelected(agoraDialog.isMuteVideo());
        muteAudioView.setSelected(agoraDialog.isMuteAudio());
        speakerView.setSelected(agoraDialog.isSpeakerOpen());
        if(agoraDialog.isAccept()){
            if(ApiFactory.getConfigStore().isAudioOnly()){ //纯音频屏蔽直播间送礼物
                giftSendView.setVisibility(View.INVISIBLE);
            }else {
                giftSendView.setVisibility(VISIBLE);
            }
            // Freeze hides the five call controls but leaves the gift button as set just above;
            // INVISIBLE keeps their layout space.
            if(freeze){
                narrowView.setVisibility(View.INVISIBLE);
                switchCameraView.setVisibility(View.INVISIBLE);
                muteVideoView.setVisibility(View.INVISIBLE);
                muteAudioView.setVisibility(View.INVISIBLE);
                speakerView.setVisibility(View.INVISIBLE);
                return;
            }
            narrowView.setVisibility(narrowVisible ? VISIBLE : View.INVISIBLE);
            // Audio calls show mic mute and speaker and remove the camera controls with GONE, so
            // they take no space; video calls do the reverse.
            if (agoraDialog.isAudio()) {
                switchCameraView.setVisibility(GONE);
                muteVideoView.setVisibility(GONE);
                muteAudioView.setVisibility(VISIBLE);
                speakerView.setVisibility(VISIBLE);
            } else {
                switchCameraView.setVisibility(VISIBLE);
                muteVideoView.setVisibility(VISIBLE);
                muteAudioView.setVisibility(GONE);
                speakerView.setVisibility(GONE);
            }
        }else {
            // Before acceptance every control, gift included, is INVISIBLE, so the bar keeps its
            // size while showing nothing.
            narrowView.setVisibility(View.INVISIBLE);
            switchCameraView.setVisibility(View.INVISIBLE);
            muteVideoView.setVisibility(View.INVISIBLE);
            muteAudioView.setVisibility(View.INVISIBLE);
            speakerView.setVisibility(View.INVISIBLE);
            giftSendView.setVisibility(View.INVISIBLE);
        }
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(final View v) {
            final int id = v.getId();
            // With no listener, taps are ignored; otherwise the tapped view's id selects exactly
            // one callback.
            if (listener == null) {
                return;
            }
            if(id == R.id.iv_dialog_narrow){
                listener.onNarrow();
            }else if(id == R.id.iv_switch_camera){
                listener.onSwitchCamera();
            }else if(id == R.id.iv_mute_video){
                listener.onMuteVideo();
            }else if(id == R.id.iv_mute_audio){
                listener.onMuteAudio();
            }else if(id == R.id.iv_speaker){
                listener.onSpeaker();
            }else if(id == R.id.svga_gift_send){
                listener.onGiftSend();
            }
        }
    };


    /**
     * Applies at once, even before the call is accepted, and stores the choice for later updates.
     */
    public void setDialogNarrowVisible(boolean visible){
        this.narrowVisible = visible;
        narrowView.setVisibility(visible ? VISIBLE : View.INVISIBLE);
    }

    public void setCallBack(VideoFunctionListener callListener){
        this.listener = callListener;
    }

    public interface VideoFunctionListener{
        // 缩小
        void onNarrow();

        //切换摄像头
        void onSwitchCamera();

        // 静音视频
        void onMuteVideo();

        // 静音音频
        void onMuteAudio();

        //扬声器
        void onSpeaker();

        // 送礼物
        void onGiftSend();
    }

}
