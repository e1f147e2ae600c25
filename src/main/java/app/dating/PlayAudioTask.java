/*
 * Starts playback of a downloaded audio file for one list row on the UI thread. It clears the icon
 * of the previously playing row, records this row as the adapter's current one, then hands the
 * file to the player together with an SVGA animation.
 */
package app.dating;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class PlayAudioTask implements Runnable {
    public final AudioDownloadCallback callback;
    public final SVGAImageView svgaView;
    public final String path;
    public final AnsenImageView audioIconView;

    public PlayAudioTask(AudioDownloadCallback callback, SVGAImageView svgaView, String path, AnsenImageView audioIconView) {
        this.callback = callback;
        this.svgaView = svgaView;
        this.path = path;
        this.audioIconView = audioIconView;
    }

    @Override
    public void run() {
        // This has to run before setCurrentHolder, because resetPlayIcon acts on the adapter's
        // stored holder, which at this point is still the previous row.
        callback.adapter.resetPlayIcon();
        VideoDatingAdapter.setCurrentHolder(callback.adapter, callback.holder);
        VideoDatingAdapter.setCurrentPosition(callback.adapter, callback.holder.getAdapterPosition());
        callback.player.playSvg(
                svgaView.getContext(),
                "file://" + path, svgaView, audioIconView,
                "dynamic_audio_play.svga"
        );
    }
}
