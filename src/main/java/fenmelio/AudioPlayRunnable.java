/*
 * Runs on the UI thread once the audio file is local. It clears the row that was playing before
 * and records the callback's holder and its current adapter position as the playing row. It then
 * starts the file through AudioPlayer.playSvg with an SVGA animation.
 */
package fenmelio;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioPlayRunnable implements Runnable{
    public final AudioDownloadCallback callback;
    public final String path;
    public final SVGAImageView svgaView;
    public final AnsenImageView iconView;

    public AudioPlayRunnable(AudioDownloadCallback callback,String path,SVGAImageView svgaView,AnsenImageView iconView){
        this.callback = callback;
        this.path = path;
        this.svgaView = svgaView;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        // The reset must run before audioHolder is replaced, because resetAudioViews clears the
        // old holder's views.
        callback.audioAdapter.resetAudioViews();
        callback.audioAdapter.audioHolder = callback.audioHolder;
        // Read now rather than at tap time, so the position stays current if items moved during
        // the download.
        callback.audioAdapter.playingPosition = callback.audioHolder.getAdapterPosition();
        callback.audioAudioPlayer.playSvg(callback.audioAdapter.context, "file://" + path, svgaView, iconView, "dynamic_audio_play.svga");
    }
}
