/*
 * Receives the result of DownloadUtil.load for a row's audio and hands playback to an
 * AudioPlayTask for that row. The task is posted to the row's animation view, so it runs on the UI
 * thread.
 */
package app.userdetail.dynamic;

import adapter.BaseViewHolder;
import app.audio.player.AudioPlayer;
import callback.DownloadCallback;
import com.alibaba.fastjson.JSONObject;

import android.text.TextUtils;

import c.m.m.au.userdetail.R;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

/**
 * 音频加载回调
 */
public class AudioLoadCallback implements DownloadCallback {

    public final DynamicAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer player;

    public AudioLoadCallback(DynamicAdapter adapter, BaseViewHolder holder, AudioPlayer player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void weexCallback(String url, JSONObject result) {
        // An empty url means nothing can be played, so the row's icon and the shared playing state
        // are left untouched.
        if (TextUtils.isEmpty(url)) return;
        final SVGAImageView svga = (SVGAImageView) holder.findView(R.id.svga_audio_play);
        final AnsenImageView iv_audio = (AnsenImageView) holder.findView(R.id.iv_audio);
        svga.post(new AudioPlayTask(this, url, svga, iv_audio));
    }
}
