/*
 * Base fragment that pages through items with a ViewPager2 and plays them through one shared
 * looping player. showPage stores the target index, wires the pager (the subclass supplies the
 * adapter) and builds the player once. On a later pass it either marks page 0 selected or jumps to
 * the index; onPageSelected then updates selectedPage, also posted. The page callback tracks drag
 * direction and reports every scroll state, with selectedPage and that direction, to the
 * preloader. onPause pauses playback, onDestroy releases the player and preloader, and
 * customerCallback with index 0 re-runs showPage for the stored index.
 */
package com.app.player;

import executor.AppExecutors;
import preload.ImagePreloader;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.core.R;
import com.app.activity.BaseFragment;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.player.ikj.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoView;

public abstract class VideoViewFragment extends BaseFragment implements CustomerCallback {

    public IjkVideoView videoView;
    public MyVideoController controller;
    public int pageIndex;
    public int selectedPage;
    public ViewPager2 viewPager;
    public ImagePreloader playbackManager;

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        /**
         * 0 空闲
         1 滑动
         2 结束
         */
        public int startPosition;
        // True when the scroll is heading to a page before the one the drag began on; it keeps its
        // last value until a scroll event reports a page other than the start page.
        public boolean scrollingLeft;

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                // Only the start of a user drag records the origin page, so programmatic jumps
                // from setCurrentItem keep the previous value.
                startPosition = viewPager.getCurrentItem();
            }
            // Dragging and settling both count as scrolling; only the idle state is reported as
            // onScrollIdle.
            if (state == ViewPager2.SCROLL_STATE_IDLE)
                playbackManager.onScrollIdle(selectedPage, scrollingLeft);
            else
                playbackManager.onScrolling(selectedPage, scrollingLeft);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // Example: with a drag begun on page 3, an event at position 2 sets scrollingLeft
            // true, one at 4 sets it false, and events at 3 leave the previous value.
            if (position == startPosition) {
                return;
            }
            scrollingLeft = position < startPosition;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Reselecting the current page does nothing; otherwise selectedPage changes on a later
            // main-thread pass via post, not inside the callback.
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
        setupAdapter();
        // Four pages on each side stay created, so neighbours are ready before they scroll in.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

    }

    /**
     * Subclasses must attach an adapter to viewPager here; it runs before the page limit and
     * callback are set.
     */
    public abstract void setupAdapter();

    /**
     * The base only stores the index that the scroll callback passes to the preloader; subclasses
     * may override it to act on the new page.
     */
    public void setSelectedPage(int position) {
        this.selectedPage = position;
    }


    /**
     * Synchronized and guarded by the null check, so the player is built at most once until
     * onDestroy clears it; it uses the context held by RuntimeData rather than the fragment's own.
     */
    public synchronized void initVideoView() {
        if (null != videoView) {
            return;
        }

        // 获取预加载实例
        Context context = RuntimeData.getInstance().getContext();
        playbackManager = ImagePreloader.getInstance(context);
        videoView = new IjkVideoView(context);
        videoView.setCanCache(false);
        // 循环播放
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        controller = new MyVideoController(context);
        videoView.setVideoController(controller);
    }

    /**
     * Pauses at once, then 100 ms later on an executor thread pauses again if the player is
     * playing while the fragment is not marked user-visible, catching playback that started after
     * the first pause.
     */
    public void pauseVideo() {
        if (null != videoView) {
            videoView.pause();
        }
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    if (null != videoView && videoView.isPlaying()) {
                        // 不可见自动停止
                        if (!getUserVisibleHint()) {
                            videoView.pause();
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        });
    }

    @Override
    public void customerCallback(int index) {
        // Only index 0 triggers a rebuild; other values are ignored.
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
        this.pageIndex = pageIndex;
        setupViewPager();
        initVideoView();
        // Posted to the pager's queue, so the selection runs after showPage and its caller have
        // returned.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Page 0 is the pager's starting item, so it is marked selected directly; other
                // indexes jump without animation and reach setSelectedPage through onPageSelected.
                if (getPageIndex(VideoViewFragment.this) == 0) {
                    setSelectedPage(getPageIndex(VideoViewFragment.this));
                } else {
                    viewPager.setCurrentItem(getPageIndex(VideoViewFragment.this), false);
                }
            }
        });
    }

    public static int getPageIndex(VideoViewFragment fragment) {
        return fragment.pageIndex;
    }


}
