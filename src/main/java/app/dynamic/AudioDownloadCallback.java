/*
 * Receives the result of an audio download and starts playback for one list row. DynamicAdapter
 * creates one per tap, with the tapped holder and the shared player. For a non-empty local path it
 * resets the previous row, records this row as playing, and plays the file with its animation.
 */
package app.dynamic;

import adapter.BaseViewHolder;

import android.text.TextUtils;

import c.m.au.dynamiclist.R;

import app.audio.player.AudioPlayer;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import callback.DownloadCallback;
import com.alibaba.fastjson.JSONObject;

class AudioDownloadCallback implements DownloadCallback {
    private final DynamicAdapter adapter;
    private final BaseViewHolder holder;
    private final AudioPlayer player;

    public AudioDownloadCallback(DynamicAdapter adapter, BaseViewHolder holder, AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = audioPlayer;
    }

    @Override
    public void weexCallback(final String audioUrl, JSONObject result) {
        // An empty path means no local file came back, so nothing is played and no row state
        // changes.
        if (!TextUtils.isEmpty(audioUrl)) {
            final SVGAImageView audioPlaySvga = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            final AnsenImageView ivAudio = (AnsenImageView) holder.findView(R.id.iv_audio);
            // Posting to the view runs the UI work on the main thread. stopAudio must run before
            // playingHolder is replaced, so that the earlier row's animation is the one reset.
            audioPlaySvga.post(new Runnable() {
                @Override
                public void run() {
                    adapter.stopAudio();
                    adapter.playingHolder = holder;
                    adapter.playingPosition = holder.getAdapterPosition();
                    player.playSvg(adapter.context, "file://" + audioUrl,
                            audioPlaySvga, ivAudio, "dynamic_audio_play.svga");
                }
            });
        }
    }
}
