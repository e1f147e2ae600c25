/*
 * Receives the result of an audio download started by RenleNexAdapter.playAudio. When the result
 * carries a non-empty local path, it finds the row's animation and icon views and posts an
 * AudioPlayRunnable on the animation view, so the playback setup runs on the UI thread. An empty
 * or null path does nothing, leaving the current playback state as it was.
 */
package app.renlenex;

import android.text.TextUtils;

import c.m.m.renlenex.R;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import callback.DownloadCallback;

import adapter.BaseViewHolder;

import app.audio.player.AudioPlayer;

import com.alibaba.fastjson.JSONObject;

public class AudioDownloadCallback implements DownloadCallback {
    public final RenleNexAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer player;

    public AudioDownloadCallback(RenleNexAdapter adapter, BaseViewHolder holder, AudioPlayer player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void weexCallback(String data, JSONObject result) {
        if (!TextUtils.isEmpty(data)) {
            SVGAImageView audioPlaySVG = (SVGAImageView) this.holder.findView(R.id.svga_audio_play);
            AnsenImageView audioPlayIV = (AnsenImageView) this.holder.findView(R.id.iv_audio);
            audioPlaySVG.post(new AudioPlayRunnable(this, data, audioPlaySVG, audioPlayIV));
        }
    }
}
