/*
 * Keeps one media row's video view, preview and play icon so the row can start, pause and release
 * its video in place. convertVideo must run first, because it stores the views, sets the video
 * path and shows the preview and icon; until then the other calls do nothing. recycle stops
 * playback and clears the stored view, so later start and pause calls do nothing again.
 */
package com.yy.leopard.business.space.holder;

import android.view.View;
import android.widget.ImageView;

import com.hym.hymvideoview.HymVideoView;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.business.space.bean.MultiMediaBean;

/**
 * A row of a user's space media: a picture (type 1), or a video (type 3) that shows its first
 * frame until it plays in place.
 */
public class BaseWonderfulHolder extends BaseViewHolder {
    private int type;
    private HymVideoView videoView;
    private ImageView preview;
    private ImageView playIcon;

    public BaseWonderfulHolder(View view) {
        super(view);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void convertVideo(HymVideoView videoView, ImageView preview, ImageView playIcon, MultiMediaBean bean) {
        this.videoView = videoView;
        this.preview = preview;
        this.playIcon = playIcon;
        videoView.setVideoPath(bean.getFileUrl());
        preview.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
    }

    public void startVideoPlay() {
        if (videoView != null) {
            // The preview and play icon are hidden before start, so the video surface shows.
            preview.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            videoView.start();
        }
    }

    public void pauseVideoPlay() {
        if (videoView != null) {
            videoView.pause();
            // Pausing shows the play icon again but leaves the preview hidden, so the paused frame
            // stays visible.
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    public void recycle() {
        if (videoView != null) {
            videoView.stopPlayback();
            preview.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // Clearing the view turns start and pause into no-ops until the row is bound again
            // through convertVideo.
            videoView = null;
        }
    }
}
