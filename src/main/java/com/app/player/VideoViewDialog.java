/*
 * Base dialog that plays one muted, looping, center-cropped video and frees it when the dialog
 * leaves the window. A subclass calls playVideo with a container view and a VideoForm. That builds
 * the player and its MyVideoController, lets the window extend into the display cutout, and starts
 * playback. onDetachedFromWindow pauses and releases the player.
 */
package com.app.player;

import app.base.ImagePresenter;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.dialog.BaseDialog;
import com.app.model.form.VideoForm;
import com.app.player.ikj.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoView;

public abstract class VideoViewDialog extends BaseDialog {

    public IjkVideoView videoView;
    public MyVideoController controller;
    public ImagePresenter playerHelper;

    public VideoViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void allowDisplayCutout() {
        //开启刘海屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The cutout mode field exists only from API 28 (P), hence the version check; older
            // devices keep the default layout.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // videoView stays null until playVideo runs, so a dialog closed before any playback skips
        // this block.
        if (null != videoView) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            videoView.release();
        }
    }


    /**
     * Each call replaces videoView with a new player; onDetachedFromWindow acts only on the latest
     * one.
     */
    public void playVideo(ViewGroup progressView, VideoForm form) {
        videoView = new IjkVideoView(getContext());
        videoView.setEnableAudioFocus(false);
        videoView.setRootView(progressView);
        videoView.setUrl(form.url);
        videoView.setTag(form.from);
        // 处理刘海
        allowDisplayCutout();

        controller = new MyVideoController(getContext());
        videoView.setVideoController(controller);

        // 循环播放
        videoView.setLooping(true);

        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);

        videoView.start();
        videoView.setMute(true);
    }

}
