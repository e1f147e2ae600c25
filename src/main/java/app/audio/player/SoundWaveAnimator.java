/*
 * Cycles an ImageView through three sound-wave frames every half second and restores a resting
 * frame on stop. A java.util.Timer thread advances frameIndex and posts message 1 to a Handler
 * bound to the thread that built this object, which sets the frame there. stopAnimation posts
 * message 100 and cancels the timer and task. isRight picks the right-side frames; isWhite picks
 * white left frames, but only for image-style views.
 */
package app.audio.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.app.base.R;
import com.app.util.MLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 声浪发声动画
 */
public class SoundWaveAnimator {
    /**
     * All three arrays hold three frames; the index wraps by leftIcons.length, so they must stay
     * the same length.
     */
    private int[] leftIcons = new int[]{R.mipmap.icon_sound_left_1, R.mipmap.icon_sound_left_2, R.mipmap.icon_sound_left_3};
    private int[] whiteLeftIcons = new int[]{R.mipmap.icon_sound_left_1_white, R.mipmap.icon_sound_left_2_white, R.mipmap.icon_sound_left_3_white};
    private int[] rightIcons = new int[]{R.mipmap.icon_sound_right_1, R.mipmap.icon_sound_right_2, R.mipmap.icon_sound_right_3};
    private ImageView iconView;
    private boolean isRight;
    private boolean isWhite;

    public SoundWaveAnimator(AudioPlayer.PlayCallback listener) {

    }


    /******************************代码动画******************************/

    /**
     * 发声动画
     */
    private Timer timer = null;
    private TimerTask animTask = null;
    /**
     * Written on the timer thread and read on the handler thread; it is not reset on start, so a
     * new animation continues from the last frame.
     */
    private int frameIndex = 0;


    public void stopAnimation() {
        // The resting-frame message is posted before the timer is cancelled, so a frame already
        // queued may still be shown before it.
        if (animHandler != null)
            animHandler.sendEmptyMessage(100);
        if (animTask != null) {
            animTask.cancel();
            animTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    public void startAnimation(ImageView iconView, boolean isRight,boolean isWhite) {
        // Cancels any earlier timer so only one timer drives the view.
        stopAnimation();
        this.iconView = iconView;
        this.isRight = isRight;
        this.isWhite=isWhite;
        animTask = new TimerTask() {
            @Override
            public void run() {
                MLog.i("devuser", "startAudioAnim index:" + frameIndex);
                animHandler.sendEmptyMessage(1);
                // Wraps over the three frames, e.g. index 2 becomes (2+1)%3 = 0.
                frameIndex = (frameIndex + 1) % leftIcons.length;
            }
        };
        timer = new Timer();
        // The first frame posts immediately, then one every 500 ms until cancelled.
        timer.schedule(animTask, 0L, 500L);//每隔半秒执行一次
    }

    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored until startAnimation has supplied a view.
            if (iconView == null)
                return;
            switch (msg.what) {
                case 1: {
                    Log.i("devuser", "开始播放 index:" + frameIndex + " mIvAudio:" + iconView);
                    //切换到下一帧动画
                    if (iconView.getDrawable() != null) {
                        //图片式背景
                        iconView.setImageResource(isRight ? rightIcons[frameIndex] : (isWhite ? whiteLeftIcons[frameIndex] : leftIcons[frameIndex]));
                    } else {
                        //颜色式背景
                        iconView.setBackgroundResource(isRight ? rightIcons[frameIndex] : leftIcons[frameIndex]);
                    }
                }
                break;
                case 100: {
                    //恢复初始位置
                    if (iconView.getDrawable() != null) {
                        //图片式背景
                        iconView.setImageResource(isRight ? R.mipmap.icon_sound_right_3 : (isWhite ? R.mipmap.icon_sound_left_3_white : R.mipmap.icon_sound_left_3));
                    } else {
                        //颜色式背景
                        iconView.setBackgroundResource(isRight ? R.mipmap.icon_sound_right_3 : R.mipmap.icon_sound_left_3);
                    }
                    removeCallbacks(null);
                }
                break;
                default:
                    break;
            }
        }
    };
}
