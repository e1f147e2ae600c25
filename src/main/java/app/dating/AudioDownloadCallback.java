/*
 * Receives the result of a row's audio download. When a local file path is present, it posts a
 * playback task onto that row's animation view, carrying the row's adapter, holder and player
 * along.
 */
package app.dating;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import adapter.BaseViewHolder;
import app.audio.player.AudioPlayer;
import callback.DownloadCallback;
import com.alibaba.fastjson.JSONObject;

import f.u.c.k.videodating.R;

public class AudioDownloadCallback implements DownloadCallback {
    public final VideoDatingAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer player;

    public AudioDownloadCallback(VideoDatingAdapter adapter, BaseViewHolder holder,
                                 AudioPlayer player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void weexCallback(String path, JSONObject downloadResult) {
        // A null or empty path plays nothing, and the row's play icon is left as it was.
        if (!TextUtils.isEmpty(path)) {
            SVGAImageView svgaAudioPlay = holder.findView(R.id.svga_audio_play);
            AnsenImageView ivAudio = holder.findView(R.id.iv_audio);
            // View.post queues PlayAudioTask on the view's UI thread, so playback starts there
            // whichever thread delivered the download result.
            svgaAudioPlay.post(new PlayAudioTask(this, svgaAudioPlay, path , ivAudio));
        }
    }
}
