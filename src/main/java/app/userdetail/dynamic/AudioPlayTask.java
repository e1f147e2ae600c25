/*
 * Starts one row's audio playback on the UI thread and makes that row the adapter's current
 * playing row.
 */
package app.userdetail.dynamic;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

/**
 * 音频播放任务
 */
public class AudioPlayTask implements Runnable {

    public final AudioLoadCallback callback;
    public final String url;
    public final SVGAImageView svgaView;
    public final AnsenImageView audioIcon;

    public AudioPlayTask(AudioLoadCallback callback, String url, SVGAImageView svgaView, AnsenImageView audioIcon) {
        this.callback = callback;
        this.url = url;
        this.svgaView = svgaView;
        this.audioIcon = audioIcon;
    }

    @Override
    public void run() {
        // The previous row must be reset before playingHolder is overwritten on the next line; in
        // the opposite order the old row's animation would keep running.
        callback.adapter.resetPlayingIcon();
        // 记录正在播放的view
        callback.adapter.playingHolder = callback.holder;
        callback.adapter.nowPlayPosition = callback.holder.getAdapterPosition();
        MLog.i("devlog", "playAudioAndSvga:nowPlayPosition-->" + callback.adapter.nowPlayPosition);
        callback.player.playSvg(callback.adapter.context, "file://" + url, svgaView, audioIcon, "dynamic_audio_play.svga");
    }
}
