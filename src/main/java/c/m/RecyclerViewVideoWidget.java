/*
 * Runs one shared IjkVideoView that plays muted, looping, center-cropped video inside RecyclerView
 * rows and records the playing row in playingPosition, which is -1 when no row plays.
 * onCreateContent builds the player, then adds a detach listener that releases the player when its
 * row scrolls away, unless it is full screen. onPause also releases the player. releasePlayer
 * resets playingPosition and returns the activity to portrait. When the player reports STATE_IDLE,
 * its listener detaches the view from its row and moves playingPosition into previousPosition.
 * recyclerView must hold a view before onCreateContent runs, since it is used there.
 */
package c.m;

import app.dynamiclist2.RoundedOutlineProvider;

import app.base.BaseController;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.player.StandardVideoController;
import com.app.player.ikj.IjkVideoView;
import com.app.util.DisplayHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.module.dynamiclist.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RecyclerViewVideoWidget extends BaseWidget {

    public IjkVideoView videoView;
    public SwipeRecyclerView recyclerView;
    public int previousPosition;
    /**
     * -1 means no row holds the player. releasePlayer and the idle-state listener both set it back
     * to -1.
     */
    public int playingPosition = -1;
    public StandardVideoController controller;

    public RecyclerViewVideoWidget(Context context) {
        super(context);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        return null;
    }

    @Override
    public void addViewAction() {

    }

    /**
     * Releases playback and leaves full screen if active. The orientation is changed only when
     * something other than portrait is requested, then no row is marked as playing.
     */
    public void releasePlayer() {
        videoView.release();
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen();
        }
        // Skipped when the widget has no activity.
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playingPosition = -1;
    }

    public void removeFromParent(View v) {
        // Null views and views whose parent is not a ViewGroup are left untouched.
        if (v == null) return;
        ViewParent parent = v.getParent();
        // Any ViewGroup parent is detached, so the view can be added to another row.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }

    @Override
    public void onCreateContent() {
        // Sets the manager-wide flag that lets playback start on mobile networks.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
        // initVideoView runs first because the detach listener below compares rows against
        // videoView.
        initVideoView();
        setupPlaybackHook();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Rows without a player_container are ignored. The cast requires that container to
                // be a RelativeLayout.
                RelativeLayout container = (RelativeLayout) view.findViewById(R.id.player_container);
                if (container == null) return;
                View v = container.getChildAt(0);
                // Releases only when the detached row's container holds the shared player as its
                // first child. Full-screen playback is kept when its row scrolls away.
                if (v != null && v == videoView && !videoView.isFullScreen()) {
                    releasePlayer();
                }
            }
        });
    }

    /**
     * Empty hook called after initVideoView in onCreateContent. It is public and non-final, so
     * subclasses can add playback logic here.
     */
    public void setupPlaybackHook() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the widget releases the player outright instead of pausing it.
        stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void stopPlayback() {
        releasePlayer();
    }

    public void initVideoView() {
        // Created against the activity rather than the widget's own context.
        videoView = new IjkVideoView(getActivity());
        // Playback is uncached, looping and muted. Corners are rounded by 5 dp through the outline
        // provider and clipToOutline.
        videoView.setCanCache(false);
        videoView.setLooping(true);
        videoView.setMute(true);
        videoView.setOutlineProvider(new RoundedOutlineProvider(DisplayHelper.dp2px(5)));
        videoView.setClipToOutline(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        videoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // On STATE_IDLE the player leaves its row, and the row index is kept in
                // previousPosition before playingPosition returns to -1.
                if (playState == VideoView.STATE_IDLE) {
                    removeFromParent(videoView);
                    previousPosition = playingPosition;
                    playingPosition = -1;
                }
            }
        });

        controller = new StandardVideoController(getActivity());
        // The controller shows no loading indicator and takes no gestures, clicks or focus, so it
        // does not handle taps itself.
        controller.setShowLoading(false);
        controller.setGestureEnabled(false);
        controller.setFocusable(false);
        controller.setClickable(false);
        videoView.setVideoController(controller);
    }
}
