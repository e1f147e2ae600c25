/*
 * A personal dynamic list that auto-plays the first fully visible video. onCreateContent loads the
 * layout, finds the views and registers with EventBus; setupListeners builds the list and adapter;
 * addViewAction wires refresh, load-more, the create button and the scroll listener. Presenter
 * results arrive through onPlayStateChanged, which toggles the empty group, ends loading and
 * redraws rows. When scrolling stops, the first fully visible video row receives the shared
 * videoView, and playingPosition blocks restarting the same row. Each onResume reloads the first
 * page; onDestroy releases adapter audio and unregisters from EventBus.
 */
package c.m.au.minedynamic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.au.RecyclerViewVideoWidgetAuth;
import c.m.au.dynamiclist.R;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.PrepareView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.DisplayHelper;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import outline.RoundOutlineProvider;

import app.dynamic2.DynamicAdapter;
import app.dynamic2.MineDynamicPresenter;
import app.dynamic2.PlayStateListener;

import listener.NormalClickListener;

import adapter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人动态列表控件
 */
public class CMMMineDynamicWidgetAuth extends RecyclerViewVideoWidgetAuth implements PlayStateListener {
    public ImageView addCateImageV;
    public Group itemEmptyGroup;

    /**
     * Created lazily by getPresenter; loadData and the base flow both rely on it.
     */
    public MineDynamicPresenter presenter;
    public DynamicAdapter adapter;

    /**
     * 当前播放视频所在的 ViewHolder
     */
    public BaseViewHolder videoHolder;

    public CMMMineDynamicWidgetAuth(Context context) {
        super(context);
    }

    public CMMMineDynamicWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMMineDynamicWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ensures the presenter exists, then always restarts from the first page.
     */
    public final void loadData() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.loadFirstPage();
    }

    @Override
    public void setupListeners() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // A null animator removes change animations, so notifyItemChanged redraws a row without a
        // fade.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager cateManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(cateManager);
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        if (smartRefreshLayout != null) {
            // This widget serves as both listeners, routing to onRefresh and onLoadMore.
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        setViewOnClick(addCateImageV, clickListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void finish() {
        // The presenter is released before the base finish runs.
        presenter.release();
        super.finish();
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new MineDynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onPlayStateChanged(boolean isEmpty, int position) {
        // isEmpty drives the empty group; position -1 redraws every row, any other value redraws
        // one, e.g. 3 updates only row 3.
        setVisibility(itemEmptyGroup, isEmpty);
        requestDataFinish(presenter.getListP().isLastPaged());
        if (adapter == null) {
            return;
        }
        if (position == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCreateContent() {
        // The layout is loaded before the base onCreateContent, and the views are looked up after
        // it.
        loadLayout(R.layout.cmm_wiget_mine_dynamic_auth);
        super.onCreateContent();
        addCateImageV = (ImageView) findViewById(R.id.iv_create_dynamic);
        itemEmptyGroup = (Group) findViewById(R.id.g_empty);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseAudio();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer code) {
        // Only integer event 18 is handled: the presenter updates its list and every row is
        // redrawn, but only once the adapter exists.
        if (code == 18) {
            if (adapter != null) {
                presenter.updateDynamicList();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPlayStateUpdated(boolean isEmpty, int position) {
        if (recyclerView != null) {
            // Rows not currently laid out are skipped.
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemView != null) {
                AnsenImageView likeImageView = itemView.findViewById(R.id.iv_like);
                AnsenTextView likeCountTextV = itemView.findViewById(R.id.tv_like);
                // The like count comes from the presenter's dynamic at that position and the like
                // icon is cleared; isEmpty is not used.
                likeCountTextV.setText(presenter.getDynamic(position).getLike_num());
                likeImageView.setSelected(false);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadFirstPage();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page before refreshing the item last operated on.
        loadData();
        // -1 means no item is pending a refresh.
        if (presenter.getOperatePosition() != -1) {
            presenter.refreshOperateItem();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is paused only when the adapter reports it is playing.
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.pauseAudio();
        }
    }


    /**
     * 点击回调函数
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            // Only the create button opens the create-dynamic route.
            if (view.getId() == R.id.iv_create_dynamic) {
                // 发布动态
                presenter.getRouter().openCreateDynamic();
            }
        }
    };

    /**
     * 滚动监听
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        /**
         * 滚动状态改变时回调，停止滚动后查找可播放的视频
         */
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
            super.onScrollStateChanged(recyclerView, state);
            // Searches only when scrolling has fully stopped, not during drags or flings.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {//处于静止状态
                findVisibleVideo(recyclerView);
            }
        }

        /**
         * 在完全可见的项中查找第一个视频并播放
         *
         * @param recyclerView    rv视图
         */
        public final void findVisibleVideo(RecyclerView recyclerView) {
            if (recyclerView == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Only fully visible rows count; partly visible rows at the edges are skipped.
            int startPosition = layoutManager.findFirstCompletelyVisibleItemPosition();//找到可视范围的第一笔数据
            int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();//找到可视范围的最后一笔数据
            // 可视范围内寻找视频
            for (int i = startPosition; i <= endPosition; i++) {
                Dynamic data = presenter.getDynamic(i);
                // Positions with no dynamic are skipped rather than ending the search.
                if (data==null){continue;}
                if (data.isVideo()) {
                    // 找到可以播放的视频，则开始播放
                    playVisibleVideo(recyclerView, data, i);
                    return;
                }
            }
        }
    };

    /**
     * 开始播放视频
     *
     * @param recyclerView rv视图
     * @param item         item数据
     * @param position     item位置
     */
    public final void playVisibleVideo(RecyclerView recyclerView, Dynamic item, int position) {
        // The row already playing is not restarted.
        if (playingPosition == position) {
            // 重复播放过滤
            return;
        }
        // The row must be laid out; its holder is read from the view's tag.
        View videoView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (videoView == null) {
            return;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) videoView.getTag();
        if (viewHolder == null) {
            return;
        }
        // 开始播放视频
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Runs in a later pass through recyclerView.post, after the scroll callback
                // returns.
                startPlayVideo(viewHolder, item,position);

            }
        });
    }

    /**
     * 开始播放视频
     *
     * @param viewHolder item的viewHolder
     * @param item       item数据
     * @param position     item位置
     */
    private void startPlayVideo(BaseViewHolder viewHolder, Dynamic item,int position) {
        // 切换布局，停止上一个播放
        if (CMMMineDynamicWidgetAuth.this.videoHolder != null) {
            // 恢复上一个的封面
            CMMMineDynamicWidgetAuth.this.videoHolder.setVisibilityValue(R.id.iv_video, View.VISIBLE);
        }
          // The previous row's cover is restored before its playback is paused.
          pausePlayingVideo();

        // From here the new row is current, and the cover, prepare view and container are all
        // looked up on it.
        CMMMineDynamicWidgetAuth.this.videoHolder = viewHolder;
        if (CMMMineDynamicWidgetAuth.this.videoHolder != null) {
            // 隐藏封面
            CMMMineDynamicWidgetAuth.this.videoHolder.setVisibilityValue(R.id.iv_video, View.GONE);
        }


        // 设置视频地址
        videoView.setUrl(item.getVideoForm().url);
        // 添加控制层
        PrepareView prepareView = (PrepareView) CMMMineDynamicWidgetAuth.this.videoHolder.findView(R.id.prepare_view);
        // 圆角处理一下
        prepareView.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
        // Clips the prepare view to a 5dp rounded outline so the video corners match the row.
        prepareView.setClipToOutline(true);
        controller.addControlComponent(prepareView, true);
        // 添加到布局中
        removeFromParent(videoView);
        // Index 0 puts the player beneath the prepare view's other children, which draw over it.
        prepareView.addView(videoView, 0);
        // 加入列表播放管理
        VideoViewManager.instance().add(videoView, "list");
        RelativeLayout playerContainer = (RelativeLayout) CMMMineDynamicWidgetAuth.this.videoHolder.findView(R.id.player_container);
        // 圆角处理一下
        playerContainer.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
        playerContainer.setClipToOutline(true);
        // The row's container, clipped to the same rounded outline, becomes the player's
        // container.
        videoView.setPlayerContainer(playerContainer, false);

        // Only onPrepared does work; the other state callbacks are empty.
        videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
            @Override
            public void onPlayerStateChanged(IjkVideoView view, int playerState) {

            }

            @Override
            public void onBufferingChanged(IjkVideoView view, int playMode) {

            }

            @Override
            public void onPrepared() {
                // The cover is hidden on whichever holder is current when the player is prepared,
                // which may no longer be the one that started it.
                ImageView imageView = (ImageView) CMMMineDynamicWidgetAuth.this.videoHolder.findView(R.id.iv_video);
                imageView.setVisibility(View.GONE);
            }
        });

        // 自动播放
        videoView.start();
        // Recorded after start so playVisibleVideo can skip this row next time.
        CMMMineDynamicWidgetAuth.this.playingPosition = position;
    }

}
