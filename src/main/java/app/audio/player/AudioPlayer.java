/*
 * Drives playback of one audio URL at a time through the shared AudioController and mirrors its
 * state onto whichever views were last attached: a wave-animated ImageView, an SVGA view or an
 * avatar's selected state. Every play method funnels into playAudio, which stores the views and
 * url and hands the internal playCallback to the controller. That callback starts the view effects
 * on start, resets them on stop, completion, destroy or error, then forwards to the optional
 * PlayCallback. release drops the stored views and url, and resume replays the last url.
 */
package app.audio.player;

import app.api.ApiFactory;
import app.audio.AudioController;
import app.audio.AudioPlayManager;
import app.dialog.DialogManager;
import app.threadpool.AppExecutors;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.braletia.shape.AnsenImageView;
import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.svga.SVGAImageView;

public class AudioPlayer {

    /**
     * Created lazily on the main executor by playAudio, so it can still be null when playback
     * begins; every use checks for null first.
     */
    private SoundWaveAnimator animator;
    private PlayCallback listener;
    private ImageView iconView;
    private SVGAImageView svgView;
    private AnsenImageView avatarView;
    private boolean rightSide;
    private String audioUrl;
    private boolean whiteIcon;
    /**
     * Resting image shown on the SVGA view whenever views are reset; setPlaceholderRes replaces
     * it.
     */
    private int placeholderRes = R.mipmap.audio_play_placeholder;

    public AudioPlayer(){
        this(null);
    }

    public AudioPlayer(PlayCallback listener) {
        this.listener=listener;
    }

    public interface PlayCallback {
        void onPlayTime(int seconds);
        void onPlayComplete();
        void onError(String msg);
        void onPause();
        void onPlay();
    }

    /**
     * Returns without touching views when playback is blocked; otherwise it stops the old wave,
     * stores the new view settings and url, then starts playback.
     */
    public synchronized void playAudio(Context context, String url, ImageView iconView, boolean rightSide,boolean whiteIcon,boolean checkVolumn) {
        if(context==null)
            context=RuntimeData.getInstance().getContext();
        if(ApiFactory.getInstance().isPlaybackBlocked()){
            return;
        }
        // the animator is created asynchronously on the first call
        if(animator==null)  {
            // The delayed task runs later on the main executor; the inner null check keeps queued
            // calls from creating a second animator.
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    if(animator==null)
                        animator=new SoundWaveAnimator(listener);
                }
            },0L);
        }
        //音量不够提示
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A music volume of zero only shows the hint when checkVolumn is set; playback still goes
        // ahead.
        if(audio!=null && audio.getStreamVolume(AudioManager.STREAM_MUSIC)<1){
            //音量不够播放提示
            if(checkVolumn){
                DialogManager.showMessage(context, "请调大音量后播放", true, true);
                showVolumeHintDelayed();
            }
        }
        // Stops the running wave timer before the view fields are replaced by the new ones.
        if(this.iconView!=null && animator!=null)
            animator.stopAnimation();
        this.iconView=iconView;
        this.rightSide=rightSide;
        this.whiteIcon=whiteIcon;
        this.audioUrl=url;
        // All playback events come back through playCallback, which reads the fields set just
        // above.
        AudioController.getAudioController().playAudio(url, playCallback);
    }

    /**
     * 释放
     */
    public void release(){
        // Views are reset before the fields are nulled, since resetViews needs them to restore
        // their idle images.
        resetViews();
        AudioController.getAudioController().releasePlayer();
        // After this, playAudio passes a null listener to the controller; resume returns early
        // because audioUrl is also cleared.
        playCallback=null;
        iconView=null;
        avatarView=null;
        audioUrl=null;
    }

    public void resume(){
        // Nothing has been played yet, or release has run.
        if(TextUtils.isEmpty(audioUrl)){
            return;
        }
        AudioController.getAudioController().playAudio(audioUrl,playCallback);
    }

    /**
     * The callbackName is kept as the view tags; on play start the SVGA view loads its source from
     * that tag. Plays with no icon view, so only the SVGA and avatar reflect state.
     */
    public void playSvg(Context context, String url, SVGAImageView svgAImageView, AnsenImageView avatarView, String callbackName) {
        this.svgView=svgAImageView;
        this.avatarView=avatarView;
        if(svgView!=null){
            svgAImageView.setTag(callbackName);
        }
        if(avatarView!=null){
            avatarView.setTag(callbackName);
        }
        // Through playAudioSimple this also runs the volume check.
        playAudioSimple(context,url,null,false);
    }

    public void setPlaceholderRes(int reId) {
        placeholderRes=reId;
    }

    private void resetViews(){
        try {
            // Any exception from the view calls is caught and ignored, so the callback that called
            // this still notifies the listener.
            if (iconView != null && animator!=null)
                animator.stopAnimation();
            if (svgView != null) {
                svgView.stopAnimation(true);
                svgView.setImageResource(placeholderRes);
            }
            if (avatarView!=null) {
                avatarView.setSelected(false);
            }
        }catch (Exception e){}
    }

    /**
     * Always asks for the low-volume hint.
     */
    public synchronized void playAudioWithCallback(Context context, String url, ImageView iconView,boolean rightSide,boolean whiteIcon) {
        playAudio(context, url, iconView, rightSide, whiteIcon, true);
    }

    /**
     * Like playSvg but leaves any previously set avatarView in place.
     */
    public void playSvgTagged(Context context,String url,SVGAImageView svgAImageView,String callbackName){
        this.svgView=svgAImageView;
        if(svgView!=null){
            svgAImageView.setTag(callbackName);
        }
        playAudioSimple(context,url,null,false);
    }

    public void playAudioSimple(Context context, String url, ImageView iconView,boolean rightSide) {
        playAudioWithCallback(context,url,iconView,rightSide,false);
    }

    public void pausePlayback(){
        AudioController.getAudioController().stopPlayback();
    }

    public boolean isPlaying(){
        return AudioController.getAudioController().isPlaying();
    }

    /**
     * Runs on play start: loads the SVGA source named by its String tag, selects the avatar and
     * starts the wave on the icon view.
     */
    private void updatePlayingViews(){
        if(svgView!=null){
            if(svgView.getTag() instanceof String) {
                svgView.loadSourceAttribute((String) svgView.getTag());
            }
        }
        if(avatarView!=null){
            avatarView.setSelected(true);
        }
        // Skipped if the animator has not been created yet.
        if(iconView !=null && animator!=null){
            animator.startAnimation(iconView, rightSide,whiteIcon);
        }
    }


    /**
     * 音量不够提示，2秒后自动消失
     */
    private void showVolumeHintDelayed(){
        // Hides the low-volume hint 2000 ms after it was shown.
        AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissHint();
            }
        },2000L);
    }


    /**
     * One listener instance per player, created with the object; every stop-like event resets
     * views before notifying.
     */
    private AudioPlayManager.PlayListener playCallback=new AudioPlayManager.PlayListener() {
        @Override
        public void onPlayStart() {
            updatePlayingViews();
           if(listener!=null)
               listener.onPlay();
        }

        @Override
        public void onPlayTime(long curr) {
            // The long time is narrowed to int by a cast before forwarding.
            if(listener!=null)
                listener.onPlayTime((int) curr);
        }

        @Override
        public void onPlayStop() {
            resetViews();
            if(listener!=null)
                listener.onPause();
        }

        @Override
        public void onPlayComplete() {
            resetViews();
            if(listener!=null)
                listener.onPlayComplete();
        }

        // Only resets views; the outside listener is not told.
        @Override
        public void onPlayDestroy() {
            resetViews();
        }

        @Override
        public void onPlayError(String message) {
            resetViews();
            if(listener!=null)
                listener.onError(message);
        }
    };

}
