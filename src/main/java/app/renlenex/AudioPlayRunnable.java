/*
 * Starts playback of one downloaded clip on the UI thread. It first resets the play views of the
 * row that last played, then records this row's holder and adapter position as the current ones,
 * so later resets and the reattachment check in the adapter target this row. Finally it plays the
 * local file, prefixed as a file URL, with the play animation on the row's views.
 */
package app.renlenex;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioPlayRunnable implements Runnable {
    public final String audioPath;
    public final AudioDownloadCallback callback;
    public final AnsenImageView iconView;
    public final SVGAImageView svgaView;

    public AudioPlayRunnable(AudioDownloadCallback callback, String audioPath, SVGAImageView svgaView, AnsenImageView iconView) {
        this.callback = callback;
        this.audioPath = audioPath;
        this.svgaView = svgaView;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        this.callback.adapter.resetAudioViews();
        RenleNexAdapter.setCurrentHolder(this.callback.adapter, this.callback.holder);
        RenleNexAdapter.setPlayingPosition(this.callback.adapter, this.callback.holder.getAdapterPosition());
        this.callback.player.playSvg(RenleNexAdapter.getContext(this.callback.adapter), "file://" + this.audioPath, this.svgaView, this.iconView, "dynamic_audio_play.svga");
    }
}
