/*
 * Receives the result of an audio download and, when a non-empty local path comes back, finds the
 * row's play animation view and audio icon. It then posts an AudioPlayRunnable onto the animation
 * view to start playback. A null or empty path does nothing, leaving the row as it was.
 */
package dynamic.feed;

import android.text.TextUtils;

import app.audio.player.AudioPlayer;

import adapter.BaseViewHolder;
import callback.DownloadCallback;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.module.dynamiclist.R;

import com.alibaba.fastjson.JSONObject;

public class AudioDownloadCallback implements DownloadCallback {
    public final DynamicListAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer audioPlayer;

    public AudioDownloadCallback(DynamicListAdapter adapter, BaseViewHolder holder, AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void weexCallback(String path, JSONObject downloadResult) {
        if (!TextUtils.isEmpty(path)) {
            SVGAImageView svgAudioPlay = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            AnsenImageView audioImage = holder.findView(R.id.iv_audio);
            // Posting queues the runnable on the view's UI thread instead of running it inside
            // this callback.
            svgAudioPlay.post(new AudioPlayRunnable(AudioDownloadCallback.this, path, svgAudioPlay, audioImage));
        }
    }
}
