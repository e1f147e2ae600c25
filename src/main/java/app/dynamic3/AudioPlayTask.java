/*
 * Starts playback for one row after its audio has downloaded, first resetting the row that was
 * playing and then recording the new row and its position in the adapter.
 */
package app.dynamic3;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

public class AudioPlayTask implements Runnable {

    public final AudioDownloadCallback callback;
    public final String path;
    public final SVGAImageView svgaView;
    public final AnsenImageView iconView;

    public AudioPlayTask(AudioDownloadCallback callback, String path, SVGAImageView svgaView, AnsenImageView iconView) {
        this.callback = callback;
        this.path = path;
        this.svgaView = svgaView;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        // The reset must come before playingHolder is reassigned; in the reverse order it would
        // clear the new row instead of the old one.
        callback.adapter.resetPlayingViews();
        callback.adapter.playingHolder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        MLog.i("audio_play", "playAudioAndSvga:nowPlayPosition-->" + callback.adapter.playingPosition);
        // The downloaded path is turned into a file URI before it is handed to the animation
        // player.
        callback.player.playSvg(callback.adapter.context, "file://" + path, svgaView, iconView, "dynamic_audio_play.svga");
    }
}
