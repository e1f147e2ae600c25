/*
 * Plays the girl's video for one step of a one-to-one session and tells a listener when to exit,
 * start a countdown, run the out animation or end the game. The owner sets currentStep, showSwitch
 * and the listener, then calls refreshView. refreshView applies the step's looping, volume and
 * keep-out overlay, takes the first question, and either starts its video or asks the listener to
 * exit. Video completion (through startNextStep) and audio progress ticks post messages to the
 * handler, which forwards them to the listener. The two hasStart flags, reset on each refresh, let
 * each event be sent only once per refresh. recycle clears pending messages and stops playback.
 */
package com.yy.leopard.business.fastqa.girl.holder;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.audiorecorder.model.AudioBean;
import com.example.audiorecorder.play.AudioPlayError;
import com.example.audiorecorder.play.AudioPlayStatus;
import com.example.audiorecorder.play.AudioPlayStatusListenerV2;
import com.example.audiorecorder.play.AudioPlayer;
import com.example.audiorecorder.play.AudioProgressListener;
import com.hym.hymvideoview.HymVideoView;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.fastqa.boy.bean.BaseQuestion;
import com.yy.leopard.business.fastqa.boy.fragment.FastQaFragment46;
import com.yy.leopard.business.fastqa.boy.response.GetUser1v1DramaResponse;
import com.yy.leopard.business.holder.BaseHolder;
import com.yy.leopard.cache.VideoFileCache;
import com.yy.leopard.databinding.HolderGirl1v146Binding;
import com.yy.leopard.widget.videoplayermanager.manager.SingleVideoPlayerManager;
import com.yy.leopard.widget.videoplayermanager.manager.VideoPlayerManager;

import util.CollectionUtils;

import java.lang.ref.WeakReference;

import imageloader.ImageLoader;

public class GirlHolder46 extends BaseHolder<GetUser1v1DramaResponse> implements AudioProgressListener, AudioPlayStatusListenerV2, HymVideoView.VideoViewCallback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private HolderGirl1v146Binding mBinding;
    private OnGirlHolderListener onGirlHolderListener;
    private AudioPlayer mAudioPlayer;
    private VideoPlayerManager mVideoPlayerManager;
    //0 lets a finished video move on to the next step
    private int showSwitch;
    /**
     * Step 1, 2 or 3 as set by the owner. Any other value leaves the looping, volume and overlay
     * unchanged, and, like steps 1 and 3, still starts the countdown in onStart.
     */
    private int currentStep;

    private BaseQuestion baseQuestion;

    private static final int MSG_WHAT_OUT_ANIM = 1;
    private static final int MSG_WHAT_END_GAME = 2;
    /**
     * Built in the field initializer, so it uses the Looper of the thread that constructs the
     * holder.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Set once the out-animation message is queued, so neither progress ticks nor completion send
     * it again until the next refreshView; hasStartEndGame does the same for end game.
     */
    private boolean hasStartOutAnim;
    private boolean hasStartEndGame;

    @Override
    public View initView() {
        mBinding = (HolderGirl1v146Binding) inflate(R.layout.holder_girl_1v1_46);
        // The keep-out image is loaded once here; refreshView only toggles its visibility per
        // step.
        ImageLoader.getInstance().loadResourceImage(UIUtils.getContext(), R.mipmap.icon_keep_out_girl, mBinding.ivKeepOut);
        mBinding.videoView.setOnCompletionListener(this);
        mBinding.videoView.setVideoViewCallback(this);
        mAudioPlayer = new AudioPlayer();
        mVideoPlayerManager = SingleVideoPlayerManager.getInstance();
        mAudioPlayer.setAudioPlayStatusListenerV2(this);
        mAudioPlayer.setProgressListener(this);
        initEvent();
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        if (getData() == null) {
            return;
        }
        // Reset so the new round can send each listener event once more.
        hasStartOutAnim = false;
        hasStartEndGame = false;
        // With an empty question list, nothing is bound and no media starts.
        if (!CollectionUtils.isEmpty(getData().getBaseQuestionList())) {
            // Step 2 loops the video muted behind the keep-out overlay. Steps 1 and 3 play once at
            // full volume on both the video view and the audio player.
            switch (currentStep) {
                case 1:
                    mBinding.videoView.setLooping(false);
                    mBinding.ivKeepOut.setVisibility(View.INVISIBLE);
                    mBinding.videoView.setVolume(1f);
                    mAudioPlayer.setVolume(1f);
                    break;
                case 2:
                    mBinding.videoView.setLooping(true);
                    mBinding.ivKeepOut.setVisibility(View.VISIBLE);
                    mBinding.videoView.setVolume(0f);
                    mAudioPlayer.setVolume(0f);
                    break;
                case 3:
                    mBinding.videoView.setLooping(false);
                    mBinding.videoView.setVolume(1f);
                    mAudioPlayer.setVolume(1f);
                    break;
                default:
                    break;
            }
            // Only the first question in the list is used.
            baseQuestion = getData().getBaseQuestionList().get(0);
            // Preloading runs even when handlerShowRichMedia then exits, for example on a type
            // mismatch.
            preLoad();
            handlerShowRichMedia();
        }
    }

    private void preLoad() {
        if (baseQuestion.getUgcView() == null) {
            return;
        }
        // Type 3 is the only type given to the video view, so only its URL is preloaded.
        if (baseQuestion.getUgcView().getType() == 3) {
            VideoFileCache.preload(baseQuestion.getUgcView().getFileUrl());
        }
    }

    private void handlerShowRichMedia() {
        // A question with text content is never played here; the listener is told to exit instead.
        if (!(TextUtils.isEmpty(baseQuestion.getQuestionContent()))) {
            Log.e("new_1v1", "记录我是文字");
            if (onGirlHolderListener != null) {
                onGirlHolderListener.exit();
            }
            return;
        }
        if (baseQuestion.getUgcView() == null) {
            return;
        }
        boolean isOpenLoop = false;
        if (currentStep == 2) {
            isOpenLoop = true;
        }
        // The media type must equal FastQaFragment46.oneToOneType. On a mismatch, the log code is
        // 4 when the expected type is 3 and 3 otherwise, then exit. For example, expected 3 with a
        // question of type 2 gives umsLog(4).
        if (FastQaFragment46.oneToOneType != baseQuestion.getUgcView().getType()) {
            if (onGirlHolderListener != null) {
                if (FastQaFragment46.oneToOneType == 3) {
                    onGirlHolderListener.umsLog(4);
                } else {
                    onGirlHolderListener.umsLog(3);
                }
                onGirlHolderListener.exit();
            }
            return;
        }
        switch (baseQuestion.getUgcView().getType()) {
            // Types 1 and 2 are not played by this holder, so both lead to exit.
            case 1:
            case 2:
                if (onGirlHolderListener != null) {
                    onGirlHolderListener.exit();
                    if (baseQuestion.getUgcView().getType() == 2) {
                        Log.e("TAG", "异常退出：我是音频");
                    } else if (baseQuestion.getUgcView().getType() == 1) {
                        Log.e("TAG", "异常退出：我是图片");
                    }
                }
                break;
            case 3:
                // isOpenLoop is true only on step 2, matching the looping set in refreshView.
                mBinding.videoView.setLooping(isOpenLoop);
                mBinding.videoView.setVideoPath(baseQuestion.getUgcView().getFileUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(MediaPlayer mp) {
        if (onGirlHolderListener != null && currentStep != 2) {
            onGirlHolderListener.startCountDown(baseQuestion.getUgcView().getTime());
        }
        // Step 3 leaves the overlay as step 2 left it in refreshView and hides it only once
        // playback starts.
        if (currentStep == 3) {
            mBinding.ivKeepOut.setVisibility(View.INVISIBLE);
        }
    }

    private void initEvent() {
        mBinding.videoView.setVideoViewCallback(this);
    }

    @Override
    public void onPause(MediaPlayer mp) {

    }

    @Override
    public void onRenderingStart(MediaPlayer mp) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {

    }

    @Override
    public void onStop(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With a non-zero showSwitch, a finished video triggers nothing here.
        if (showSwitch == 0) {
            startNextStep();
        }
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    @Override
    public void audioPlayStatus(AudioPlayStatus audioPlayStatus, AudioBean mAudioBean) {

    }

    @Override
    public void onError(AudioPlayError error, AudioBean mAudioBean) {

    }

    @Override
    public void progress(int currentTime, int totalTime, float progress) {
        Log.e("TAG", "当前语音进度：" + currentTime + "-----总进度：" + totalTime);
        oneEndAndStartStep2(currentTime, totalTime);
        if (currentStep == 3) {
            if (mHandler != null && !hasStartEndGame) {
                long timeLag = totalTime - currentTime;
                if (timeLag < 1000) {
                    hasStartEndGame = true;
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_END_GAME, 1000);
                }
            }
        }
    }

    /**
     * Acts only in step 1 with showSwitch 0. With fewer than 2000 left, the out animation is sent
     * at once; for example, total 10000 and current 8500 give a lag of 1500.
     */
    private void oneEndAndStartStep2(int currentTime, int totalTime) {
        if (currentStep != 1) {
            return;
        }
        if (showSwitch != 0) {
            return;
        }
        long timeLag = totalTime - currentTime;
        if (timeLag < 2000) {
            if (mHandler != null && !hasStartOutAnim) {
                hasStartOutAnim = true;
                mHandler.sendEmptyMessage(MSG_WHAT_OUT_ANIM);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Reads onGirlHolderListener when a message is delivered, not when it is sent, and drops the
     * event if the listener is null by then.
     */
    public class MyHandler extends Handler {
        private WeakReference<GirlHolder46> holderWeakReference;

        public MyHandler(GirlHolder46 holder46) {
            holderWeakReference = new WeakReference<>(holder46);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_END_GAME:
                    if (onGirlHolderListener != null) {
                        onGirlHolderListener.endGame();
                    }
                    break;
                case MSG_WHAT_OUT_ANIM:
                    if (onGirlHolderListener != null) {
                        onGirlHolderListener.startOutAnim();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Recycles first, then also stops playback on the video view.
     */
    public void destory() {
        recycle();
        mBinding.videoView.stopPlayback();
    }

    public interface OnGirlHolderListener {
        void exit();

        void umsLog(int type);

        void startCountDown(int timeLong);

        void endGame();

        void startOutAnim();
    }

    /**
     * Looping, volume and overlay for the step are applied on the next refreshView, but the
     * callbacks read this value live.
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public void setShowSwitch(int showSwitch) {
        this.showSwitch = showSwitch;
    }

    public void setOnGirlHolderListener(OnGirlHolderListener onGirlHolderListener) {
        this.onGirlHolderListener = onGirlHolderListener;
    }

    public OnGirlHolderListener getOnGirlHolderListener() {
        return onGirlHolderListener;
    }

    @Override
    public void recycle() {
        super.recycle();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.stopAnyPlayback();
        }
        mBinding.videoView.stop();
    }

    public int getShowSwitch() {
        return showSwitch;
    }

    public void showLeaveBg() {
        mBinding.viewLeaveBg.setVisibility(View.VISIBLE);
        // Makes the leave background visible as a solid #333333 cover.
        mBinding.viewLeaveBg.setBackgroundColor(Color.parseColor("#333333"));
    }

    /**
     * Called on video completion: step 3 sends end game and step 1 sends the out animation at
     * once, each only if the progress path has not already sent it. Step 2 sends nothing.
     */
    private void startNextStep() {
        if (mHandler == null) {
            return;
        }
        if (currentStep == 3) {
            if (!hasStartEndGame) {
                hasStartEndGame = true;
                mHandler.sendEmptyMessage(MSG_WHAT_END_GAME);
            }
        }
        if (currentStep == 1) {
            if (!hasStartOutAnim) {
                hasStartOutAnim = true;
                mHandler.sendEmptyMessage(MSG_WHAT_OUT_ANIM);
            }
        }
    }
}
