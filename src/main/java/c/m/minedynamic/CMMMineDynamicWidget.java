/*
 * Shows the current user's dynamic feed with pull-to-refresh and paging, and plays one video at a
 * time inside the list. When scrolling stops, the first fully visible video item is found and a
 * single shared videoView is moved into that item's player container, while the previous item gets
 * its cover image back. The presenter holds the list data and is read by position.
 * onPlayStateChanged redraws the adapter, shows or hides the empty state and ends paging.
 * onPlayStateUpdated runs the like animation. The lifecycle hooks register for EventBus events,
 * reload the first page on resume and release audio and the presenter on the way out.
 */
package c.m.minedynamic;

import app.dynamiclist2.RoundedOutlineProvider;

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

import c.m.RecyclerViewVideoWidget;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.PrepareView;
import com.app.player.ikj.IjkVideoView;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.module.dynamiclist.R;

import app.dynamic2.MineDynamicPresenter;
import app.dynamic2.DynamicAdapter;
import app.dynamic2.PlayStateListener;

import adapter.BaseViewHolder;

import listener.NormalClickListener;

import svga.SvgaCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CMMMineDynamicWidget extends RecyclerViewVideoWidget implements PlayStateListener {

    public MineDynamicPresenter presenter;
    public ImageView createButton;
    /**
     * Holder of the item that currently hosts the video. Its iv_video cover is hidden while that
     * item plays and shown again when another item takes over.
     */
    public BaseViewHolder currentHolder;
    public DynamicAdapter adapter;
    public Group emptyGroup;

    public CMMMineDynamicWidget(Context context) {
        super(context);
    }

    public CMMMineDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMMineDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupPlaybackHook() {
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged rebinds rows without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        if (smartRefreshLayout != null) {
            // This widget handles both refresh and load-more itself, through onRefresh and
            // onLoadMore.
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        setViewOnClick(createButton, createClickListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void finish() {
        // The presenter is released before the superclass finishes.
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

    public final void refreshDynamicList() {
        // getPresenter assigns the field, so loadFirstPage below always has a presenter to call.
        if (presenter == null) {
            getPresenter();
        }
        presenter.loadFirstPage();
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The check runs only once the list comes to rest, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //找到当前视图完全展示第一个项和最后一个项的position
                playFirstVisibleVideo(recyclerView);
            }
        }

        //自动播放第一个可见视频
        public final void playFirstVisibleVideo(RecyclerView recyclerView) {
            if (recyclerView == null) return;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Only fully visible rows count. When no row is fully visible, LinearLayoutManager
            // returns NO_POSITION (-1) for both values.
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            //遍历取出第一个可以播放的视频
            for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                Dynamic dynamic = presenter.getDynamic(i);
                if (dynamic != null && dynamic.isVideo()) {
                    playVideoAtPosition(recyclerView, dynamic, i);
                    break;
                }
            }
        }
    };

    public final void playVideoAtPosition(final RecyclerView recyclerView, final Dynamic dynamic, final int position) {
        // Skips the row that is already playing, so settling on the same screen again does not
        // restart it.
        if (playingPosition == position) return;
        // Returns null for positions with no attached view, so off-screen rows are ignored.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) return;
        // The holder comes from the item view's tag; rows without one are skipped.
        final BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
        if (holder == null) return;
        // The swap is queued to run later on the UI thread instead of inside the scroll callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // 先恢复上一个holder的itemVideo
                if (currentHolder != null) {
                    currentHolder.setVisibilityValue(R.id.iv_video, View.VISIBLE);
                }
                // 再把上一个视频关闭
                releasePlayer();
                currentHolder = holder;

                if (currentHolder != null) {
                    currentHolder.setVisibilityValue(R.id.iv_video, View.GONE);
                }
                videoView.setUrl(dynamic.getVideoForm().url);
                PrepareView prepareView = (PrepareView) currentHolder.findView(R.id.prepare_view);
                prepareView.setOutlineProvider(new RoundedOutlineProvider(DisplayHelper.dp2px(5)));
                prepareView.setClipToOutline(true);
                controller.addControlComponent(prepareView, true);
                // A view can have only one parent, and Android throws IllegalStateException
                // otherwise, so the video is detached from the previous row before it is added
                // here.
                removeFromParent(videoView);
                // Index 0 puts the video beneath the prepare view's other children.
                prepareView.addView(videoView, 0);
                VideoViewManager.instance().add(videoView, "list");
                RelativeLayout container = (RelativeLayout) currentHolder.findView(R.id.player_container);
                container.setOutlineProvider(new RoundedOutlineProvider(DisplayHelper.dp2px(5)));
                container.setClipToOutline(true);
                videoView.setPlayerContainer(container, false);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPrepared() {
                        // Reads currentHolder when preparation finishes. If another row took over
                        // in the meantime, that row's cover is the one hidden.
                        ImageView imageView = (ImageView) currentHolder.findView(R.id.iv_video);
                        imageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPlayerStateChanged(IjkVideoView videoView, int mode) {

                    }

                    @Override
                    public void onPlayStateChanged(IjkVideoView videoView, int state) {

                    }
                });
                videoView.start();
                // Recorded so the position check at the top of playVideoAtPosition skips this row
                // next time.
                playingPosition = position;
            }
        });
    }

    public NormalClickListener createClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            // Only the iv_create_dynamic view opens the create screen.
            if (view.getId() == R.id.iv_create_dynamic) {
                presenter.getAppController().openCreateDynamic();
            }
        }
    };

    @Override
    public void onCreateContent() {
        // The layout is loaded first, and the views below are looked up only after the superclass
        // step.
        loadLayout(R.layout.cmm_wiget_mine_dynamic);
        super.onCreateContent();
        createButton = findViewById(R.id.iv_create_dynamic);
        emptyGroup = findViewById(R.id.g_empty);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Paired with the unregister call in onDestroy; the registration is what lets
        // onEventMainThread receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.pauseAudio();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPlayStateUpdated(final boolean isPlaying, final int position) {
        if (recyclerView != null) {
            // No view at this position means the row is off-screen, and nothing is updated.
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemView != null) {
                final SVGAImageView svgaLike = itemView.findViewById(R.id.svga_like);
                final AnsenImageView likeImage = itemView.findViewById(R.id.iv_like);
                AnsenTextView tvLike = itemView.findViewById(R.id.tv_like);
                tvLike.setText(presenter.getDynamic(position).getLike_num());
                likeImage.setSelected(false);
                // The like icon stays hidden and unselected until the SVGA animation starts;
                // onStart then shows it as selected.
                likeImage.setVisibility(View.INVISIBLE);

                svgaLike.setCallback(new SvgaCallback() {
                    @Override
                    public void onStart() {
                        likeImage.setVisibility(View.VISIBLE);
                        likeImage.setSelected(true);
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                // The animation plays once.
                svgaLike.setLoops(1);
                svgaLike.loadSourceAttribute("svag_dynamic_like.svga");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page.
        refreshDynamicList();
        // -1 means no item was operated on; any other value refreshes just that item.
        if (presenter.getOperatePosition() != -1) {
            presenter.refreshOperateItem();
        }
    }

    @Override
    public void onPlayStateChanged(boolean isChanged, int position) {
        // isChanged is passed to setVisibility for the empty-state group.
        setVisibility(emptyGroup, isChanged);
        // Paging ends when the presenter's list reports its last page.
        requestDataFinish(presenter.getListP().isLastPaged());
        if (adapter == null) {
            return;
        }
        // -1 redraws the whole list; any other value redraws one row, for example 4 leads to
        // notifyItemChanged(4).
        if (position == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Audio is released only while it is playing.
            if (adapter.isAudioPlaying()) {
                adapter.releaseAudio();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(Integer type) {
        // Only integer events equal to 18 are handled, and only once the adapter exists. The
        // presenter updates its list, then the whole adapter is redrawn.
        if (type == 18 && adapter != null) {
            presenter.updateDynamicList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh starts again from the first page.
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more asks the presenter for the next page.
        presenter.loadNextPage();
    }
}
