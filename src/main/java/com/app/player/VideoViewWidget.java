/*
 * Deprecated widget form of the paged video host: a ViewPager2 view that shares one looping player
 * across pages and reports scroll state and direction to the preloader. Compared with the fragment
 * form, it has a settable offscreen limit, an abstract cutout hook run during pager setup, and a
 * stored RecyclerView reference. It also has selectPage, whose limit argument chooses how the
 * first page is selected. Each initVideoView call releases any earlier player and builds a new one
 * with audio focus off.
 */
package com.app.player;

import preload.ImagePreloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.core.R;
import com.app.activity.BaseWidget;
import com.app.model.CustomerCallback;
import com.app.player.ikj.IjkVideoView;
import com.app.util.MLog;
import com.dueeeke.videoplayer.player.VideoView;

@Deprecated
public abstract class VideoViewWidget extends BaseWidget implements CustomerCallback {

    public IjkVideoView videoView;
    public MyVideoController controller;
    public int pageIndex;
    public int selectedPage;
    public ViewPager2 viewPager;
    public RecyclerView recyclerView;
    public ImagePreloader playbackManager;

    /**
     * Read only by setupViewPager, so a change takes effect the next time the pager is set up.
     */
    public int offscreenPageLimit = 4;

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        /**
         * 0 空闲
         1 滑动
         2 结束
         */
        public int startPosition;
        public boolean scrollingLeft;

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                // The origin page is captured only when a user drag begins, not on programmatic
                // jumps.
                startPosition = viewPager.getCurrentItem();
            }
            // Dragging and settling both go to onScrolling; only idle goes to onScrollIdle, each
            // with selectedPage and the direction.
            if (state == ViewPager2.SCROLL_STATE_IDLE)
                playbackManager.onScrollIdle(selectedPage, scrollingLeft);
            else
                playbackManager.onScrolling(selectedPage, scrollingLeft);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // Example: with a drag begun on page 3, an event at position 1 sets scrollingLeft
            // true, one at 4 sets it false, and events at 3 leave the old value.
            if (position == startPosition) {
                return;
            }
            scrollingLeft = position < startPosition;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // No change when the page is already selected; otherwise the update is posted to run
            // after this callback.
            if (position == selectedPage) {
                return;
            }
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    setSelectedPage(position);
                }
            });
        }
    };


    public void setupViewPager() {
        viewPager = (ViewPager2) findViewById(R.id.vp2);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // The cutout hook is abstract, so each subclass decides how its window handles the notch.
        allowDisplayCutout();
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; it is exposed
        // through the public field.
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
    }


    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setOffscreenPageLimit(int offscreenPageLimit) {
        this.offscreenPageLimit = offscreenPageLimit;
    }

    /**
     * Unlike the fragment version this always rebuilds, releasing any previous player first, so
     * repeated selectPage calls keep a single live player.
     */
    public void initVideoView() {

        // 获取预加载实例
        playbackManager = ImagePreloader.getInstance(getContext());
        if (null != videoView) {
            videoView.release();
        }
        videoView = new IjkVideoView(getContext());
        videoView.setCanCache(false);
        // 循环播放
        videoView.setLooping(true);
        videoView.setEnableAudioFocus(false);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        controller = new MyVideoController(getContext());
        videoView.setVideoController(controller);

    }

    public void setSelectedPage(int position) {
        this.selectedPage = position;
    }

    /**
     * Pauses synchronously only; there is no delayed visibility check here.
     */
    public void pauseVideo() {
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    public void customerCallback(int index) {
        if (index == 0) {
            showPage(pageIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != videoView) {
            videoView.release();
            videoView = null;
        }
        if (null != playbackManager) {
            playbackManager.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    public void showPage(int pageIndex) {
        // A limit of -1 picks the plain rule: page 0 is marked selected directly and any other
        // index is jumped to.
        selectPage(pageIndex, -1);
    }

    public void selectPage(int pageIndex, int limit) {
        this.pageIndex = pageIndex;
        setupViewPager();
        initVideoView();
        // Posted so the selection runs after this call returns and the pager set up above has the
        // new player in place.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // With a positive limit, indexes that are a multiple of it are marked selected in
                // place and the rest are jumped to; e.g. limit 5 marks 0, 5 and 10 directly but
                // jumps to 7. A limit of 0, or any negative value other than -1, always jumps.
                if (limit > 0) {
                    if (getPageIndex(VideoViewWidget.this) % limit == 0) {
                        MLog.d("shizhe", "prevPlay index:" + getPageIndex(VideoViewWidget.this));
                        setSelectedPage(getPageIndex(VideoViewWidget.this));
                    } else {
                        viewPager.setCurrentItem(getPageIndex(VideoViewWidget.this), false);
                    }
                } else if (limit == -1) {

                    if (getPageIndex(VideoViewWidget.this) == 0) {
                        setSelectedPage(getPageIndex(VideoViewWidget.this));
                    } else {
                        viewPager.setCurrentItem(getPageIndex(VideoViewWidget.this), false);
                    }
                } else {
                    viewPager.setCurrentItem(getPageIndex(VideoViewWidget.this), false);
                }


            }
        });
    }

    public static int getPageIndex(VideoViewWidget fragment) {
        return fragment.pageIndex;
    }

    public VideoViewWidget(Context context) {
        super(context);
    }

    public VideoViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void allowDisplayCutout();


    /**
     * Detaches the view only when its parent is a FrameLayout or RelativeLayout; with any other
     * parent, or none, nothing happens.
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
