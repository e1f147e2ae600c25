/*
 * Plays a feed entry's voice clip once its download finishes: when the download callback reports a
 * non-empty target, it finds that row's SVGA animation view and voice icon and posts an
 * AudioPlayTask to the animation view's message queue.
 */
package app.dynamiclist;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.module.dynamiclist.R;

import app.audio.player.AudioPlayer;
import adapter.BaseViewHolder;
import callback.DownloadCallback;
import com.alibaba.fastjson.JSONObject;

public class AudioDownloadCallback implements DownloadCallback {
    public final DynamicAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer player;

    public AudioDownloadCallback(DynamicAdapter adapter ,BaseViewHolder holder ,AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = audioPlayer;
    }

    @Override
    public void weexCallback(String target, JSONObject result) {
        // An empty target ends the flow here, so the previous clip's row keeps its state and
        // nothing plays.
        if (!TextUtils.isEmpty(target)) {
            SVGAImageView play = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            AnsenImageView img = (AnsenImageView) holder.findView(R.id.iv_audio);
            // Posting onto the view runs the task on that view's UI thread. Every view change then
            // happens there, even if the callback arrives from another thread.
            play.post(new AudioPlayTask(this,target,play, img));
        }
    }
}
