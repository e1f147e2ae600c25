/*
 * Receives the result of an audio download for one post row and, when a non-empty local path
 * arrives, schedules playback on that row's animation view. It keeps the adapter, the row holder
 * and the player so the posted AudioPlayTask can reach all three.
 */
package app.dynamic3;

import android.text.TextUtils;

import app.audio.player.AudioPlayer;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import callback.DownloadCallback;

import peltelor.userdetail.R;

import adapter.BaseViewHolder;

import com.alibaba.fastjson.JSONObject;

public class AudioDownloadCallback implements DownloadCallback {

    public final DynamicAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer player;

    public AudioDownloadCallback(DynamicAdapter adapter, BaseViewHolder holder, AudioPlayer player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void weexCallback(String path, JSONObject result) {
        if (!TextUtils.isEmpty(path)) {
            SVGAImageView svgaView = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            AnsenImageView iconView = (AnsenImageView) holder.findView(R.id.iv_audio);
            // View.post runs the task on the UI thread, where the adapter's playing state and the
            // row's views are changed.
            svgaView.post(new AudioPlayTask(this, path, svgaView, iconView));
        }
    }
}
