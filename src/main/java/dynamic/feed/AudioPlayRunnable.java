/*
 * Starts playback of a downloaded audio file for one feed row. It first resets whichever row was
 * playing, then records this row's holder and adapter position as the playing one, then plays the
 * file with the row's animation. The reset has to come before the assignment, or this row would be
 * the one reset.
 */
package dynamic.feed;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioPlayRunnable implements Runnable {
    public final AudioDownloadCallback callback;
    public final String path;
    public final SVGAImageView svgaView;
    public final AnsenImageView audioIcon;

    public AudioPlayRunnable(AudioDownloadCallback callback, String path, SVGAImageView svgaImageView, AnsenImageView audioImage) {
        this.callback = callback;
        this.path = path;
        this.svgaView = svgaImageView;
        this.audioIcon = audioImage;
    }

    @Override
    public void run() {
        //恢复上一个播放项的视图
        callback.adapter.resetPlayingView();
        //记录当前播放的holder与位置
        callback.adapter.playingHolder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        callback.audioPlayer.playSvg(callback.adapter.context, "file://"+path, svgaView,
                audioIcon, "dynamic_audio_play.svga");
    }
}
