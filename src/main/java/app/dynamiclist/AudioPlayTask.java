/*
 * Runs on the UI thread to switch voice playback to one row. It stops the previous row's
 * animation, records this row's holder and position in the adapter through its static setters,
 * then asks the AudioPlayer to play the downloaded file with the voice SVGA animation.
 */
package app.dynamiclist;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioPlayTask implements Runnable {
    public final AudioDownloadCallback callback;
    public final String path;
    public final SVGAImageView svgaView;
    public final AnsenImageView audioView;

    public AudioPlayTask(AudioDownloadCallback callback ,String path ,SVGAImageView svgaView ,AnsenImageView audioView) {
        this.callback = callback;
        this.path = path;
        this.svgaView = svgaView;
        this.audioView = audioView;
    }

    @Override
    public void run() {
        // 重置上一动态的svga状态
        callback.adapter.resetAudioPlayState();

        // 设置最新的语音控件
        DynamicAdapter.setCurrentHolder(callback.adapter, callback.holder);
        // The stored position is later compared in onViewAttachedToWindow. A holder not bound to
        // any position reports -1, which equals the "none playing" value.
        DynamicAdapter.setPlayingPosition(callback.adapter, callback.holder.getAdapterPosition());

        // 播放语音
        callback.player.playSvg(DynamicAdapter.getContext(callback.adapter),
                "file://" + path,svgaView ,
                audioView, "dynamic_audio_play.svga");
    }
}
