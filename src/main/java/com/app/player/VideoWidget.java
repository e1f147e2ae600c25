/*
 * Base widget that pairs a LoopPageRecyclerView with one looping player. initRecyclerView stores
 * the list, sets its speed, builds the player and controller, and forwards each shown page to the
 * subclass's onItemSelected after recording it in selectedPosition. The lifecycle hooks pause on
 * onPause, restart on onResume once a page has been shown, and release the player on onDestroy.
 */
package com.app.player;

import preload.ImagePreloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.player.ikj.IjkVideoView;
import com.app.widget.CoreWidget;
import com.dueeeke.videoplayer.player.VideoView;
import com.sh.commonviews.recyclerview.LoopPageRecyclerView;

public abstract class VideoWidget extends CoreWidget {

    public IjkVideoView videoView;
    public MyVideoController controller;
    public LoopPageRecyclerView recyclerView;
    public ImagePreloader playbackManager;
    /**
     * -1 means no page has been shown yet.
     */
    public int selectedPosition = -1;


    public void initRecyclerView(LoopPageRecyclerView recyclerView) {
        // A null list leaves everything unset, the player included, so the lifecycle hooks find
        // videoView null and skip their work.
        if (null == recyclerView) {
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.setSpeed(25f);
        this.recyclerView.addPageListener(new LoopPageRecyclerView.PageListener() {
            @Override
            public void onPageItemShown(int pos, View view) {
                // Recorded before the subclass callback, so onItemSelected and a later onResume
                // both see the new position.
                selectedPosition = pos;
                onItemSelected(pos, view);
            }
        });

        // 获取预加载实例
        playbackManager = ImagePreloader.getInstance(getContext());
        videoView = new IjkVideoView(getContext());
        videoView.setCanCache(false);
        // 循环播放
        videoView.setLooping(true);
        videoView.setEnableAudioFocus(false);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        controller = new MyVideoController(getContext());
        videoView.setVideoController(controller);

    }

    public abstract void onItemSelected(int position, View container);


    public void pauseVideo() {
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and nulled before the superclass teardown runs, and the null
        // check in onResume then keeps it from restarting.
        if (null != videoView) {
            videoView.release();
            videoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts only once a page has been shown (selectedPosition of 0 or more), so the
        // initial -1 is not resumed here.
        if (null != videoView && !videoView.isPlaying() && selectedPosition >= 0) {
            videoView.start();
        }
    }

    public VideoWidget(Context context) {
        super(context);
    }

    public VideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches only from a FrameLayout or RelativeLayout parent; a null view or any other parent
     * is left alone.
     */
    public static void removeFromParent(View view) {
        if (null == view) {
            return;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(view);
        } else if (viewParent instanceof RelativeLayout) {
            ((RelativeLayout) viewParent).removeView(view);
        }
    }
}
