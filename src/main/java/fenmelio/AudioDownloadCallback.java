/*
 * Handles the end of an audio download started by DynamicAdapter.downloadAndPlayAudio. When a
 * local path arrives, it queues an AudioPlayRunnable on the row's SVGA view, so the view and
 * playback work runs on the UI thread. The three fields carry the adapter, the holder and the
 * player for that runnable to read.
 */
package fenmelio;

import android.text.TextUtils;

import adapter.BaseViewHolder;
import app.audio.player.AudioPlayer;
import callback.DownloadCallback;
import com.alibaba.fastjson.JSONObject;

import c.m.au.dynamiclist.R;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioDownloadCallback implements DownloadCallback {
    public final DynamicAdapter audioAdapter;
    public final BaseViewHolder audioHolder;
    public final AudioPlayer audioAudioPlayer;

    public AudioDownloadCallback(DynamicAdapter adapter,BaseViewHolder holder,AudioPlayer player){
        audioAdapter = adapter;
        audioHolder = holder;
        audioAudioPlayer = player;
    }

    @Override
    public void weexCallback(String path, JSONObject result) {
        // 音频下载到本地后，在界面线程从本地文件开始播放
        if (!TextUtils.isEmpty(path)) {
            // Both views are looked up in the holder captured at tap time, so the animation is
            // tied to the row that was tapped.
            SVGAImageView svgaAudioPlay = (SVGAImageView) audioHolder.findView(R.id.svga_audio_play);
            AnsenImageView ivAudio = (AnsenImageView) audioHolder.findView(R.id.iv_audio);
            svgaAudioPlay.post(new AudioPlayRunnable(this,path,svgaAudioPlay,ivAudio));
        }
    }
}
