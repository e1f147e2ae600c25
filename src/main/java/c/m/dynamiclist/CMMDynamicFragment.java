/*
 * Drives a scrollable feed page: a header with an auto-scrolling strip and a horizontal topics
 * list sits above feed items, with pull-to-refresh and load-more. All data comes from a
 * DynamicPresenter that the list, header adapters and dialogs share, and it calls back through the
 * view methods here to redraw rows, finish loading and run animations. When scrolling stops or the
 * page becomes visible, the first suitable video item is picked and the one shared videoView is
 * moved into that row's prepare view. A gift panel and a follow/report/block dialog act on the
 * last feed item stored in dynamic, and panel open and close are reported to the parent fragment
 * as custom bus types.
 */
package c.m.dynamiclist;

import dynamic.feed.DynamicListAdapter;
import dynamic.feed.DynamicListHelper;
import dynamic.feed.DynamicListView;
import fenmelio.DynamicPresenter;

import app.base.BaseController;
import app.base.ImagePresenter;
import app.api.ApiProvider;
import app.ui.style.ItemStyle;
import adapter.BaseViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import topics.AutoPollAdapter;
import topics.TopicsAdapter;
import listener.NormalClickListener;
import svgacallback.SvgaCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.SimpleCoreActivity;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.TabMenu;
import com.app.player.PrepareView;
import com.app.player.ikj.IjkVideoView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.CustomGridLayoutManager;
import com.app.views.GiftComboView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.view.AutoPollRecyclerView;
import com.bravatro.kiwi.view.RecyclerViewVideoFragment;
import com.bravatro.kiwi.view.RoundOutlineProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 动态列表
 */
public  class   CMMDynamicFragment extends RecyclerViewVideoFragment implements DynamicListView, GiftView.GiftCallback, OnRefreshLoadMoreListener {
    /**
     * Feed adapter; its adapter positions are one greater than presenter data indexes because the
     * header view takes adapter position 0.
     */
    public DynamicListAdapter      dynamicAdapter;
    /**
     * 礼物面板
     */
    public GiftComboView    giftComboView;
    /**
     * Last item the user acted on; the gift callback and the option dialog listener read its user
     * from here, so it must be set before either fires.
     */
    public Dynamic                  dynamic;
    public GiftView giftView;
    public TabMenu tabMenu;
    /**
     * Endpoint passed to refresh and load-more; onCreateContent replaces it with the
     * "dynamic_type_key" argument when arguments exist.
     */
    public String   apiUrl  = "/api/feeds";

    public DynamicPresenter presenter;
    public BaseFragment     parentFragment; // 和父级 Fragment 的关系，属于哪一个Fragment下的实例

    public TopicsAdapter topicsAdapter;
    public RecyclerView  topicsRecyclerView;
    public AutoPollRecyclerView autoPollRecyclerView;

    public View       headerView;       // 列表头选项卡标题
    /**
     * Holder of the row that now hosts the shared videoView; playVideo restores its thumbnail
     * before moving playback to another row.
     */
    public BaseViewHolder videoHolder;

    /**
     * The type argument is not stored; an instance built here has no arguments, so onCreateContent
     * falls back to "/api/feeds".
     */
    public CMMDynamicFragment(TabMenu tabMenu, BaseFragment fragment, String type) {
        super();
        this.tabMenu = tabMenu;
        this.parentFragment = fragment;
    }

    public CMMDynamicFragment() {
        super();
    }

    /**
     * Stores the type under "dynamic_type_key", which onCreateContent reads back as apiUrl.
     */
    public static CMMDynamicFragment newInstance(String type) {
        CMMDynamicFragment fragment = new CMMDynamicFragment();
        Bundle args = new Bundle();
        args.putString("dynamic_type_key", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the header, adds it as the SwipeRecyclerView header view and wires its lists and
     * links to the presenter; it must run after recyclerView and presenter are set.
     */
    public final void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cmm_fragment_tab_header, recyclerView, false);
        ((SwipeRecyclerView) recyclerView).addHeaderView(headerView);

        ImageView ivTitle = headerView.findViewById(R.id.iv_title);

        autoPollRecyclerView = headerView.findViewById(R.id.auto_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        autoPollRecyclerView.setLayoutManager(layoutManager);
        AutoPollAdapter autoPollAdapter = new AutoPollAdapter(presenter);
        autoPollRecyclerView.setAdapter(autoPollAdapter);

        setViewClickListener(headerView.findViewById(R.id.tv_more), new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // Opens the header's client URL only when the presenter's header info has a
                // non-empty one; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(presenter.getHeaderInfo().getClient_url()))
                    presenter.openClientUrl(presenter.getHeaderInfo().getClient_url());
            }
        });

        topicsRecyclerView = headerView.findViewById(R.id.topics_recyclerview);
        LinearLayoutManager topicsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        topicsRecyclerView.setLayoutManager(topicsLayoutManager);
        topicsAdapter = new TopicsAdapter(presenter);
        topicsRecyclerView.setAdapter(topicsAdapter);

        // 点击查看更多话题
        setViewClickListener(headerView.findViewById(R.id.tv_topics_more), new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.getAppController().openTopicList();
            }
        });
    }

    public void finishRefresh() {
        if (smartRefreshLayout!=null)
            smartRefreshLayout.finishRefresh();
    }

    /**
     * Uses cached tab data when this tab is the selected default and the cache holds a
     * DynamicListP; only without cache does it fetch the list from apiUrl and load header data.
     */
    public void loadTabData(){
        DynamicListP tabP = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                // 如果是默认首页查看
                tabP = (DynamicListP) ApiProvider.getPrimaryApi().getCache("dynamictab", true);
            }
        }
        if (tabP != null) {
            presenter.setCacheData(tabP);
        } else {
            presenter.refreshData(apiUrl);
            presenter.loadHeaderData();
        }
    }

    /**
     * 播放第一个可视的视频
     */
    public final void playFirstVisibleVideo(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // 屏幕内第一个可视的位置
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // 屏幕内最后一个可视的位置
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int startCompletelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        for (; firstPosition <= lastPosition; firstPosition++) {
            // 跳过列表头
            if (firstPosition != 0) {
                // Subtracting one maps the adapter position past the header to the presenter's
                // data index.
                Dynamic currentItem = presenter.getDynamic(firstPosition - 1);
                Dynamic nextItem = null;
                int nextPosition = firstPosition + 1;
                // The next row counts only when it lies inside the fully visible range and not
                // past the last visible position.
                if ((nextPosition >= startCompletelyPosition && nextPosition <= lastPosition && nextPosition <= lastCompletelyPosition)) {
                    nextItem = presenter.getDynamic(nextPosition - 1);
                }
                if (nextItem != null && nextItem.isVideo()) {
                    if (playingPosition != nextPosition) {
                        playVideo(recyclerView, nextItem, nextPosition);
                    }
                    break;
                } else {
                    if (currentItem != null && currentItem.isVideo() && playingPosition != firstPosition) {
                        playVideo(recyclerView, currentItem, firstPosition);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            setVisibility(R.id.ll_topics_title, View.GONE);
            setVisibility(R.id.topics_recyclerview, View.GONE);
        } else {
            setVisibility(R.id.ll_topics_title, View.VISIBLE);
            setVisibility(R.id.topics_recyclerview, View.VISIBLE);
            topicsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHide() {
        sendCustomBus(24);
    }

    @Override
    public void initExtra() {
        // Item animations are turned off and items are spaced by 1dp; the adapter shares the
        // presenter so rows read the same list.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        dynamicAdapter = new DynamicListAdapter(getContext(), presenter);
        recyclerView.setAdapter(dynamicAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));

        initHeader();
    }

    @Override
    public void addViewAction() {
        // This fragment handles both refresh and load-more; the scroll listener is what leads to
        // onScrollIdle and autoplay.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(onScrollListener);
        giftView.init(activity, -1, null, false);
    }

    @Override
    public BaseController getPresenter() {
        // Lazily creates the presenter; onFirstLoad calls this first so later presenter calls find
        // it set.
        if (presenter == null)
            presenter = new DynamicPresenter(this);
        return presenter;
    }

    @Override
    public void onGiftSent(Gift room) {
        giftView.setVisibility(View.GONE);
        sendCustomBus(24);
        giftComboView.showGiftBasic(room, null, null, dynamic.getUser().getId());
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // A parent passed to the constructor wins; otherwise the parent is taken from
        // getParentFragment when it is a BaseFragment.
        if(parentFragment==null&&getParentFragment() instanceof BaseFragment)
            parentFragment=(BaseFragment)getParentFragment();
        setContentView(R.layout.cmm_fragment_dynamic);
        super.onCreateContent(savedInstanceState);
        // Registered here and unregistered in onDestroy, so integer events reach onEventMainThread
        // only while the fragment is alive.
        EventBus.getDefault().register(this);
        apiUrl = getArguments() == null ? "/api/feeds" : getArguments().getString("dynamic_type_key");
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        giftComboView=(GiftComboView)findViewById(R.id.gift_combo_view);
        giftView = (GiftView) findViewById(R.id.giftview);
        giftView.setCallback(this);
        new ImagePresenter(-1);
    }

    @Override
    public void onDestroy() {
        // Stops adapter playback and releases the gift view; giftView is then nulled, which
        // onFragmentVisibleChange checks before touching it.
        super.onDestroy();
        if (dynamicAdapter != null) {
            dynamicAdapter.releasePlayback();
        }
        if (giftView != null) {
            giftView.release();
        }
        giftView = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer type) {
        // Only event 18 is handled: the presenter rebuilds its local list and every row is
        // redrawn.
        if (type == 18 && dynamicAdapter != null) {
            presenter.refreshLocalData();
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFirstLoad() {
        className = "DynamicFragment";
        super.onFirstLoad();
        getPresenter();

        DynamicListP tabP = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                // 如果是默认首页查看
                tabP = (DynamicListP) ApiProvider.getPrimaryApi().getCache("dynamictab", true);
            }
        }
        presenter.loadHeaderData();
        if (tabP != null) {
            presenter.setCacheData(tabP);
        } else {
            presenter.refreshData(apiUrl);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // 只要是过期就刷新
        if (presenter != null && presenter.isExpired() && isVisible) {
            if (recyclerView != null && dynamicAdapter != null && presenter.getDynamics().size() > 0) {
                // Scrolling to the top happens only when the list has items, before the refetch
                // replaces them.
                recyclerView.scrollToPosition(0);
            }
            if (tabMenu != null && !TextUtils.isEmpty(tabMenu.getUrl())) {
                presenter.setTabUrl(tabMenu.getUrl());
            }
            presenter.refreshData(apiUrl);
            presenter.loadHeaderData();
        } else if (dynamicAdapter != null && !isVisible && dynamicAdapter.isAudioPlaying()) {
            dynamicAdapter.stopPlayback();
        } else if (isVisible && presenter != null) {
            // 未过期切页面可见时
            if (videoHolder != null && playingPosition > 0) {
                videoHolder.setVisibilityValue(R.id.iv_video, View.GONE);
            } else if (videoHolder != null) {
                videoHolder.setVisibilityValue(R.id.iv_video, View.VISIBLE);
            }
            playFirstVisibleVideo(recyclerView);
            presenter.onPageResume();
        }
        if (!isVisible) {
            if (giftView == null) return;
            if (giftView.getVisibility() == View.VISIBLE) {
                giftView.setVisibility(View.GONE);
                sendCustomBus(24);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more and refresh use the same apiUrl; paging state is kept by the presenter.
        presenter.loadMore(apiUrl);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped whenever the fragment pauses, so no video or audio runs in the
        // background.
        if (dynamicAdapter != null) {
            dynamicAdapter.stopPlayback();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refreshData(apiUrl);
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity activity) {
        activity.registerActivityResult(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onPageResume();
    }

    @Override
    public void onScrollIdle() {
        super.onScrollIdle();
        playFirstVisibleVideo(recyclerView);
    }

    @Override
    public void requestDataFinish(boolean moreData) {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (moreData)
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            else
                smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void showFollow(boolean isRefresh, int position) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position + 1);
            if (view != null) {
                SVGAImageView svgaImageView = view.findViewById(R.id.svga_accost);
                AnsenTextView svgaContainer = view.findViewById(R.id.iv_svga_container);
                svgaContainer.setSelected(false);
                // 设置 svga 回调
                svgaImageView.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        if (!svgaContainer.isSelected())
                            svgaContainer.setSelected(true);
                    }
                    // 循环和暂停这两个回调方法一般不需要处理
                    @Override
                    public void onProgress(int progress, double percentage) {}

                    @Override
                    public void onRepeat() {}

                    @Override
                    public void onPause() {}
                });
                svgaImageView.setLoops(1);
                svgaImageView.loadSourceAttribute("svag_dynamic_accost.svga");
            }
        }
    }

    @Override
    public void sendCustomBus(int type) {
        CustomBus customBus = new CustomBus(type);
        if (getParentFragment() != null) {
            BaseFragment baseFragment = (BaseFragment) getParentFragment();
            baseFragment.customBus(customBus);
        }else {
            MLog.d("mdl","sendCustomBus getParentFragment() == null");
        }
    }

    @Override
    public void showComment(boolean isRefresh, int position) {
        if (recyclerView==null)
            return;
        View view = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        if (view != null) {
            SVGAImageView svga_like = view.findViewById(R.id.svga_like);
            AnsenImageView iv_like = view.findViewById(R.id.iv_like);
            AnsenTextView tv_like = view.findViewById(R.id.tv_like);
            tv_like.setText(presenter.getDynamic(position).getLike_num());
            iv_like.setSelected(false);
            iv_like.setVisibility(View.INVISIBLE);
            // 设置 svga 回调
            svga_like.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    iv_like.setVisibility(View.VISIBLE);
                    iv_like.setSelected(true);
                }

                // 循环和暂停这两个回调方法一般不需要处理
                @Override
                public void onProgress(int progress, double percentage) {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onPause() {
                }
            });
            svga_like.setLoops(1);
            svga_like.loadSourceAttribute("svag_dynamic_like.svga");
        }
    }

    /**
     * Checks that the item is a video and that its row is laid out and carries a BaseViewHolder
     * tag, then moves the shared videoView into that row on a posted Runnable. In that step,
     * earlier playback is released and the previous row's thumbnail shown. The new row's cover is
     * hidden, the URL set and the view attached at index 0 of the prepare view. It is registered
     * with VideoViewManager under "list", placed in a container rounded to 5dp, and started.
     * playingPosition is set only after start, so the autoplay checks skip this row afterwards.
     */
    public final void playVideo(RecyclerView recyclerView, Dynamic item1, int nextPosition) {
        MLog.d("rowan", "开始播放:" + nextPosition);
        if (item1 == null || !item1.isVideo()) return;
        View itemView = recyclerView.getLayoutManager().findViewByPosition(nextPosition);
        if (itemView == null) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
        if (holder == null)
            return;

        final int position = nextPosition;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                //释放之前的
                releaseVideo();
                if (videoHolder != null) {
                    PrepareView prepareView = (PrepareView) videoHolder.findView(R.id.prepare_view);
                    if (prepareView != null)
                        prepareView.getThumbView().setVisibility(View.VISIBLE);
                }

                videoHolder = holder;
                if (videoHolder != null) {
                    videoHolder.setVisibilityValue(R.id.iv_video, View.GONE);
                    PrepareView prepareView = (PrepareView) videoHolder.findView(R.id.prepare_view);
                    prepareView.getThumbView().setVisibility(View.VISIBLE);
                }
                videoView.setUrl(item1.getVideoForm().url);
                PrepareView prepareView = (PrepareView) videoHolder.findView(R.id.prepare_view);
                prepareView.setClipToOutline(true);
                videoController.addControlComponent(prepareView, true);

                // The view is detached from its old parent first, because one view cannot be added
                // to two parents.
                removeFromParent(videoView);
                prepareView.addView(videoView, 0);
                VideoViewManager.instance().add(videoView, "list");
                RelativeLayout v = (RelativeLayout) videoHolder.findView(R.id.player_container);
                v.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
                videoView.setPlayerContainer(v, false);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPlayerStateChanged(IjkVideoView wlvideo, int playerState) {

                    }

                    @Override
                    public void onPlayStateChanged(IjkVideoView wlvideo, int playState) {

                    }

                    @Override
                    public void onPrepared() {
                        ((ImageView) videoHolder.findView(R.id.iv_video)).setVisibility(View.GONE);
                    }
                });
                MLog.d("rowan", "111 开始播放:" + position);
                videoView.start();
                playingPosition = position;
            }
        });
    }

    @Override
    public void showDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
        sendCustomBus(23);
        giftView.setUserId(dynamic.getUser().getId());
        giftView.updateOptionLayout();
        giftView.show();
    }

    @Override
    public void showLike(boolean isRefresh, int position) {
        setVisibility(R.id.rl_empty, isRefresh);
        // 刷新更新数据
        requestDataFinish(presenter.getListData().isLastPaged());
        if (dynamicAdapter == null) {
            return;
        }
        if (position != -1 && position != -2) {
            dynamicAdapter.notifyItemChanged(position);
        } else {
            dynamicAdapter.notifyDataSetChanged();
        }
        if (position == -2 && recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playingPosition = -1;
                    playFirstVisibleVideo(recyclerView);
                }
            }, 50);
        }
    }

    @Override
    public void showDynamicDetail(Dynamic dynamic) {
        this.dynamic = dynamic;
        List<ItemStyle> itemStyles = new ArrayList<>();
        itemStyles.add(new ItemStyle(getString(dynamic.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        itemStyles.add(new ItemStyle(getString(R.string.report), "report", -1));
        itemStyles.add(new ItemStyle(getString(dynamic.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        itemStyles.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog dialog =
                new SelectCategoryDialog(getActivity(), itemStyles);
        dialog.setItemListener(categoryListener);
        dialog.show();
    }

    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int group_position, ItemStyle category) {
            // The report sends the item id and its user id as a string; "cancle" matches no branch
            // and so only closes the dialog.
            if (TextUtils.equals(category.getType(), "report")) {
                presenter.report(dynamic.getId(), dynamic.getUser().getId() + "");
            } else if (TextUtils.equals(category.getType(), "change_black")) {
                presenter.changeBlack(dynamic.getUser());
            } else if (TextUtils.equals(category.getType(), "change_follow")) {
                presenter.changeFollow(dynamic.getUser());
            } else if (TextUtils.equals(category.getType(), "look_person_info")) {
                presenter.getAppController().showUserDetail(dynamic.getUser().getId());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("kvt", "onActivityResult");
        if (BaseConst.RequestCode.PREVIEW_IMAGE == requestCode) {
            if (resultCode == 200 && data.getExtras() != null) {
                int ADAPTER_POSITION = data.getExtras().getInt("ADAPTER_POSITION");
                String LIKE_NUM = data.getExtras().getString("LIKE_NUM");
                boolean IS_LIKE = data.getExtras().getBoolean("IS_LIKE");
                if (presenter.getDynamic(ADAPTER_POSITION)==null)
                    return;
                presenter.getDynamic(ADAPTER_POSITION).setIs_like(IS_LIKE);
                presenter.getDynamic(ADAPTER_POSITION).setLike_num(LIKE_NUM);
                if (dynamicAdapter != null) dynamicAdapter.notifyItemChanged(ADAPTER_POSITION);
            }
        }
    }

    @Override
    public void onDismiss() {
        GiftView.GiftCallback.super.onDismiss();
    }

    @Override
    public void onCancel() {
        GiftView.GiftCallback.super.onCancel();
    }

    @Override
    public void showTabMenus(List list) {
        DynamicListHelper.show(this, list);
    }

    @Override
    public void onGiftSend(Gift gift, String giftAction) {
        GiftView.GiftCallback.super.onGiftSend(gift, giftAction);
    }
}
