/*
 * Receives the result of a quick-reply audio download. When a file path arrives, it hands a
 * PlayAnimationTask to the row's SVGA view to start playback and its animation. The adapter,
 * holder and player it carries are read later by that task.
 */
package app.quickreply;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import app.audio.player.AudioPlayer;
import callback.DownloadCallback;
import adapter.BaseViewHolder;
import com.alibaba.fastjson.JSONObject;

import k.i.w.i.m.quickreply.R;

public class AudioDownloadCallback implements DownloadCallback {

    public final QuickReplyAudioAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer player;

    public AudioDownloadCallback(QuickReplyAudioAdapter adapter, BaseViewHolder holder, AudioPlayer player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void weexCallback(String filePath, JSONObject what) {
        // An empty or null path means there is no file, so nothing plays and the what argument is
        // ignored.
        if (!TextUtils.isEmpty(filePath)) {
            SVGAImageView svgaView = holder.findView(R.id.svga_audio_play);
            AnsenImageView iconView = holder.findView(R.id.iv_audio);
            svgaView.post(new PlayAnimationTask(this, filePath, svgaView, iconView));
        }
    }
}
