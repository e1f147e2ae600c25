/*
 * Runnable that moves the adapter's playing marker to the downloaded row and starts that row's
 * audio with its SVGA animation.
 */
package app.quickreply;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import k.i.w.i.m.quickreply.R;

// 下载完成后记录播放项并播放语音动画
public class PlayAnimationTask implements Runnable {

    public final AudioDownloadCallback callback;
    public final String filePath;
    public final SVGAImageView svgaView;
    public final AnsenImageView iconView;

    public PlayAnimationTask(AudioDownloadCallback callback, String filePath, SVGAImageView svgaView, AnsenImageView iconView) {
        this.callback = callback;
        this.filePath = filePath;
        this.svgaView = svgaView;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        // Must run before playingHolder is reassigned, or it would reset the new row instead of
        // the old one.
        callback.adapter.resetPlayingView();
        callback.adapter.playingHolder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        callback.player.playSvg(callback.adapter.context, "file://" + filePath, svgaView, iconView, "voice_play_animation_quick.svga");
        callback.player.setPlaceholderRes(R.mipmap.audio_play_placeholder_brown);
    }
}
