/*
 * Keeps one shared IjkVideoView, built once in onCreateContent, that plays muted, looping and
 * clipped to rounded corners, and is moved between list rows. When the player returns to idle it
 * takes itself out of its row and stores the position it was playing in lastPosition. When a row
 * holding the player leaves the window, the player is released unless it is full screen. onPause
 * pauses it now and again about 100 ms later. recyclerView must be assigned before onCreateContent
 * and addViewAction run, since both use it, and initExtra runs after the player exists.
 */
package com.bravatro.kiwi.view;

import app.threadpool.AppExecutors;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.ScrollListenerFragment;
import com.app.player.StandardVideoController;
import com.app.player.ikj.IjkVideoView;
import com.app.util.DisplayHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.bravatro.kiwi.R;

/**
 * 用RecyclerView来实现的视频播放页面
 */
public class RecyclerViewVideoFragment extends ScrollListenerFragment {


    public RecyclerView recyclerView;
    public int lastPosition; //记录上次播放的位置
    /**
     * -1 means no row is playing; releaseVideo and the idle listener both put it back to -1.
     */
    public int playingPosition = -1; //当前正在播放的视频的位置
    public IjkVideoView videoView;                                                                                       //全局的VideoView
    public StandardVideoController videoController;

    public void releaseVideo() {
        videoView.release();
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen();
        }
        // getActivity is null once the fragment is detached, so orientation is only reset while it
        // is attached, and only when it is not already portrait.
        if (getActivity() != null && getActivity().getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playingPosition = -1;
    }

    public void initVideoView() {
        videoView = new IjkVideoView(getActivity());
        videoView.setCanCache(true);
        videoView.setLooping(true);
        videoView.setMute(true);
        videoView.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
        videoView.setClipToOutline(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);//设置等比例全屏拉伸视频，可能会被裁剪
        //设置监听播放状态
        videoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Idle detaches the player so another row can take it; lastPosition must be copied
                // before playingPosition is cleared, or it would always hold -1.
                if (playState == VideoView.STATE_IDLE) {
                    removeFromParent(videoView);
                    lastPosition = playingPosition;
                    playingPosition = -1;
                }
            }


        });
        // Loading indicator, gestures, focus and clicks are all turned off, so the controller
        // neither shows a spinner nor takes taps.
        videoController = new StandardVideoController(getActivity());
        videoController.setShowLoading(false);
        videoController.setGestureEnabled(false);
        videoController.setFocusable(false);
        videoController.setClickable(false);
        videoView.setVideoController(videoController);
    }


    @Override
    public void addViewAction() {
        super.addViewAction();
        // onScrollListener is not declared here, so it comes from ScrollListenerFragment; it is
        // attached after the base class has added its views.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
        // The second pause runs 100 ms later on the view's own message queue and also stops
        // playback that began after the first call; each step re-checks videoView for null.
        AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView != null) {
                                videoView.pause();
                            }
                        }
                    });
                }
            }
        }, 100);

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Sets a process-wide flag on the shared manager that allows playback over mobile data.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
        // initExtra runs after initVideoView, so overrides can already use videoView and
        // videoController.
        initVideoView();
        initExtra();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Rows whose layout has no player_container are ignored.
                RelativeLayout rl_container = view.findViewById(R.id.player_container);
                if (rl_container == null) {
                    return;
                }
                //全屏状态下不释放
                View v = rl_container.getChildAt(0);
                // The identity check means recycling a row that does not hold the shared player
                // never stops playback.
                if (v != null && v == videoView && !videoView.isFullScreen()) {
                    releaseVideo();
                }
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initExtra() {

    }



    /**
     * Detaches the view from its parent when that parent is a ViewGroup.
     */
    public void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }


}
