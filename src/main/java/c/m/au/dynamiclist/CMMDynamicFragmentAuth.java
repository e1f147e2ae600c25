/*
 * Shows a paged feed of posts in a RecyclerView inside a pull-to-refresh layout, auto-plays one
 * inline video as the list settles, and opens a gift panel and a follow, report and black-list
 * menu for a chosen post. DynamicSource loads pages, either from the "dynamictab" cache for a
 * selected tab or from requestUrl, and reports back through the DynamicView methods, which refresh
 * rows by adapter position. Scroll state flows through scrollListener: an idle list calls
 * playFirstVisibleVideo, which picks one row and hands it to playVideoAt, while dragging the
 * playing row fully off screen releases the shared videoView. playingPosition and playingHolder
 * together track the single playing row. Events reach the parent fragment as numbered CustomBus
 * messages, and the EventBus registration made in onCreateContent is undone in onDestroy.
 */
package c.m.au.dynamiclist;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.ApiProvider;
import app.base.BaseController;
import app.base.ImagePresenter;
import adapter.BaseViewHolder;
import outline.RoundOutlineProvider;
import app.ui.style.ItemStyle;
import svga.SvgaCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.view.RecyclerViewVideoFragment;

import fenmelio.DynamicAdapter;
import fenmelio.DynamicSource;
import fenmelio.DynamicView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CMMDynamicFragmentAuth extends RecyclerViewVideoFragment implements DynamicView, GiftView.GiftCallback {
    /**
     * Created lazily in getPresenter; onResume, onRefresh, onLoadMore and the playback code use it
     * without a null check, so they assume getPresenter has already run.
     */
    public DynamicSource presenter;
    public DynamicAdapter adapter;
    public BaseFragment parentFragment;
    public TabMenu tabMenu;
    /**
     * True from the first callback that moves more than 50 px until the next idle state, so bus
     * types 32 and 31 are each sent once per scroll.
     */
    public boolean scrolling;
    /**
     * Default feed path, replaced in onCreateContent by the "dynamic_type_key" argument when the
     * fragment has arguments.
     */
    public String requestUrl = "/api/feeds";
    /**
     * Post last passed to showDynamic or showDynamicDetail; onGiftSent and categoryListener read
     * its user, so they must come after one of those calls.
     */
    public Dynamic currentDynamic;
    public GiftComboView giftComboView;
    public GiftView giftView;
    /**
     * Holder of the row whose PrepareView hosts videoView; its thumbnail is shown again when
     * another row takes over or when it is dragged out of view.
     */
    public BaseViewHolder playingHolder;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 滑动状态停止滑动
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolling) {
                scrolling = false;
                sendCustomBus(31);
            }

            //判断是否正在播放视频 播放则停止视频
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Every idle state re-runs row selection; playFirstVisibleVideo leaves an
                // already-playing row alone, so repeated idles do not restart it.
                playFirstVisibleVideo(recyclerView);

            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {


                // Nothing is playing, so there is nothing to stop while dragging.
                if (playingPosition == -1) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // The visible range here includes partly shown rows, so playback stops only once
                // the playing row is fully off screen; for example, with row 3 playing and rows
                // 5..8 visible it stops, but with rows 3..6 visible it keeps playing.
                if (playingPosition < firstItemPosition
                        || playingPosition > lastItemPosition) {
                    // Clearing the position lets the next idle pass start this row again if it
                    // scrolls back, since playVideoAt is skipped only for the current
                    // playingPosition.
                    playingPosition = -1;
                    if (playingHolder != null) {
                        PrepareView prepareView = (PrepareView) playingHolder.findView(R.id.prepare_view);
                        if (prepareView != null) {
                            // Restores the thumbnail and cover image that playVideoAt had changed
                            // for this row before the player is paused and released.
                            prepareView.getThumbView().setVisibility(View.VISIBLE);
                        }
                        playingHolder.setVisibilityValue(R.id.iv_video, View.VISIBLE);
                    }

                    videoView.pause();
                    videoView.release();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only movements over 50 px in one callback count as scrolling; slow drags never set
            // the flag, so no 32 or 31 message is sent for them.
            if (Math.abs(dy) > 50) {
                if (!scrolling) {
                    scrolling = true;
                    sendCustomBus(32);
                }
            }

        }
    };

    public CMMDynamicFragmentAuth() {
    }

    /**
     * With no arguments set on this instance, onCreateContent keeps requestUrl at the default
     * path.
     */
    public CMMDynamicFragmentAuth(TabMenu tabMenu, BaseFragment parentFragment, String dynamicType) {
        this.tabMenu = tabMenu;
        this.parentFragment = parentFragment;
    }

    /**
     * Walks the visible rows from the top and starts at most one video. At each index it first
     * looks at the row below, provided that row is completely visible, and prefers it if it is a
     * video; otherwise it falls back to the current row. A video already at playingPosition is
     * left running, and the loop stops either way.
     */
    public final void playFirstVisibleVideo(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        Dynamic nextDynamic = null;
        // This local shadows the field of the same name, so the field used by the gift and menu
        // code is not changed here.
        Dynamic currentDynamic = null;

        /**
         * 首个Item完全暴露的位置
         */
        int firstCompletelyVisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        /**
         * 最后一个Item完全暴露的位置
         */
        int lastCompletelyVisiblePos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();

        for (int index = firstVisiblePos; index <= lastVisiblePos; index++) {
            //可见第一个和最后一个都可播放
            currentDynamic = presenter.getDynamic(index);
            // Example: with rows 2..5 visible and rows 3..4 completely visible, at index 2 row 3
            // qualifies as the next row, so a video in row 3 wins over a partly hidden video in
            // row 2.
            if (index + 1 >= firstCompletelyVisiblePos && index + 1 <= lastVisiblePos && index + 1 <= lastCompletelyVisiblePos) {
                nextDynamic = presenter.getDynamic(index + 1);
            }
            //现在要播放的动态
            if (nextDynamic != null && nextDynamic.isVideo()) {
                //如果现在播放的不是当前动态，则播放新动态
                if (playingPosition != index + 1) {
                    playVideoAt(recyclerView, nextDynamic, index + 1);

                }
                // Breaking here guarantees at most one playVideoAt call per pass.
                break;
            }

            // This check is reached only when no playable next row was found. It starts the
            // current row only if it is not already the playing position, so a video that is
            // already playing is left running and the loop stops.
            if (currentDynamic != null && currentDynamic.isVideo()) {
                if (playingPosition != index) {
                    playVideoAt(recyclerView, currentDynamic, index);
                }
                break;
            }
        }
    }

    /**
     * Sends the same bus type 24 that onGiftSent and the hidden-fragment path send when the gift
     * panel goes away.
     */
    @Override
    public void onHideGift() {
        sendCustomBus(24);
    }

    @Override
    public void onGiftSent(Gift gift) {
        giftView.setVisibility(View.GONE);
        sendCustomBus(24);
        // The combo animation names the author of currentDynamic, which showDynamic set when it
        // opened the panel.
        giftComboView.showGiftBasic(gift, null, null, currentDynamic.getUser().getId());
    }

    /**
     * Returns without any change if the row is not laid out or its view carries no BaseViewHolder
     * tag. Otherwise it posts the swap to the RecyclerView queue, so it runs after the current
     * scroll or layout callback. The posted block moves videoView into the new row, starts it, and
     * only then records playingPosition. Until that block runs, another selection pass still sees
     * the old position.
     */
    public final void playVideoAt(final RecyclerView recyclerView, final Dynamic dynamic, final int position) {
        MLog.i("kwren", "开始播放:" + position);
        if (dynamic == null || !dynamic.isVideo()) {
            return;
        }
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        // The holder comes from the item view's tag, not from RecyclerView, so rows whose adapter
        // does not set the tag are never played.
        final BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
        if (holder == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                reloadPlayer();
                if (playingHolder != null) {
                    PrepareView prepareView = (PrepareView) playingHolder.findView(R.id.prepare_view);
                    if (prepareView != null) {
                        // Shows the previous row's thumbnail again before videoView leaves it.
                        prepareView.getThumbView().setVisibility(View.VISIBLE);
                    }

                }
                playingHolder = holder;

                if (playingHolder != null) {
                    // The cover is hidden here and made visible again in onPrepared below, once
                    // the player reports it is prepared.
                    playingHolder.setVisibilityValue(R.id.iv_video, View.GONE);
                    PrepareView prepareView = (PrepareView) playingHolder.findView(R.id.prepare_view);
                    prepareView.getThumbView().setVisibility(View.VISIBLE);
                }
                videoView.setUrl(dynamic.getVideoForm().url);
                PrepareView prepareView = (PrepareView) playingHolder.findView(R.id.prepare_view);
                prepareView.setClipToOutline(true);
                videoController.addControlComponent(prepareView, true);
                attachPlayerView(videoView);
                // Index 0 makes videoView the first child, so the PrepareView's own children, such
                // as the thumbnail, are drawn above it.
                prepareView.addView(videoView, 0);
                // Registers the player with VideoViewManager under the "list" tag.
                VideoViewManager.instance().add(videoView, "list");
                RelativeLayout relativeLayout = (RelativeLayout) playingHolder.findView(R.id.player_container);
                // Gives the container a rounded outline with a 5 dp corner radius.
                relativeLayout.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
                videoView.setPlayerContainer(relativeLayout, false);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPrepared() {
                        ImageView imageView = (ImageView) playingHolder.findView(R.id.iv_video);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPlayStateChanged(IjkVideoView videoView, int newState) {

                    }

                    @Override
                    public void onPlayerStateChanged(IjkVideoView videoView, int newState) {

                    }
                });

                MLog.i("kwren", "111 开始播放:" + position);

                videoView.start();
                // Recorded only after start, inside the posted block, and it is what
                // playFirstVisibleVideo compares against to avoid restarting this row.
                playingPosition = position;
            }
        });
    }

    /**
     * Makes the same choice as onFirstLoad: a selected tab with a cached "dynamictab" list shows
     * the cache, and anything else fetches the first page from requestUrl.
     */
    public void refreshData() {
        DynamicListP dynamicListP = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                dynamicListP = (DynamicListP) ApiProvider.getPrimaryApi().readCache("dynamictab", true);
            }
        }


        if (dynamicListP != null) {
            presenter.setCacheData(dynamicListP);
        } else {
            presenter.getFirstPage(requestUrl);
        }
    }

    /**
     * Sets up a one-column list. The scroll and playback code cast the layout manager to
     * LinearLayoutManager, so the manager set here must be one.
     */
    @Override
    public void initExtra() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged rebinds a row in place without a change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));
    }

    @Override
    public void addViewAction() {
        // This fragment handles both pull-to-refresh and load-more; both go to the presenter with
        // requestUrl.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        giftView.init(activity, -1, null, false);
    }

    /**
     * Repeated calls return the same DynamicSource, so callers may use it to make sure the
     * presenter exists.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null)
            presenter = new DynamicSource(this);
        return presenter;
    }

    /**
     * Opens the gift panel aimed at the post's author after telling the parent with bus type 23;
     * closing it through onGiftSent or onHideGift sends 24.
     */
    @Override
    public void showDynamic(Dynamic dynamic) {
        currentDynamic = dynamic;
        sendCustomBus(23);
        giftView.setUserId(dynamic.getUser().getId());
        giftView.updateOptionLayout();
        giftView.show();
    }

    @Override
    public void updateLikeStatus(boolean suc, int position) {
        setVisibility(R.id.rl_empty, suc);
        // Passes the presenter's last-page flag so the refresh layout knows whether more pages can
        // be loaded.
        requestDataFinish(presenter.getListP().isLastPaged());
        if (adapter == null) {
            return;
        }
        // A position of NO_POSITION (-1) or -2 rebinds every row; any other value, for example 4,
        // rebinds only row 4.
        if (position == RecyclerView.NO_POSITION || position == -2) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
        if (position == -2 && recyclerView != null) {
            // For -2 only, autoplay is redone after a 50 ms delay. Clearing playingPosition first
            // makes the selection treat every row as not playing, so the row at the old index gets
            // a new player after the full rebind.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playingPosition = -1;
                    playFirstVisibleVideo(recyclerView);
                }
            }, 50L);
        }
    }


    /**
     * Plays the accost SVGA animation once in the row at position. The container is unselected
     * while it runs and selected again in onFinished. Rows that are not laid out are skipped.
     */
    @Override
    public void updateFollowStatus(boolean success, int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // The view is looked up at the given position, like the other
        // position-based updates in this class.
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        SVGAImageView svgaImageView = (SVGAImageView) view.findViewById(R.id.svga_accost);
        AnsenTextView svgaContainer = (AnsenTextView) view.findViewById(R.id.iv_svga_container);
        // Stays unselected until the single animation loop set below has finished.
        svgaContainer.setSelected(false);
        svgaImageView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                svgaContainer.setSelected(true);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
        svgaImageView.setLoops(1);
        svgaImageView.loadSvgaFile("svag_dynamic_accost.svga", 0, 0);
    }

    @Override
    public void showTabMenus(List<TabMenu> menuItems) {
        if (menuItems != null) {
            menuItems.size();
        }

    }

    /**
     * 发送消息给父fragment
     *
     * @param type
     */
    @Override
    public void sendCustomBus(int type) {
        CustomBus ct = new CustomBus(type);
        // Uses the framework's getParentFragment rather than the parentFragment field, and casts
        // it to BaseFragment, so the hosting fragment must be one.
        if (getParentFragment() != null) {
            ((BaseFragment) getParentFragment()).customBus(ct);
        } else {
            MLog.d("rbk", "sendCustomBus getParentFragment() == null");
        }
    }

    /**
     * Copies the like count and like state of the post at position from the presenter into that
     * row's views; nothing happens if the row is not laid out.
     */
    @Override
    public void setCommentEnabled(boolean enabled, int position) {
        if (recyclerView != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                ImageView likeView = (AnsenImageView) view.findViewById(R.id.iv_like);
                AnsenTextView tvLike = (AnsenTextView) view.findViewById(R.id.tv_like);
                tvLike.setText(presenter.getDynamic(position).getLike_num());
                likeView.setSelected(presenter.getDynamic(position).isIs_like());
            }
        }
    }

    /**
     * Builds the more-actions menu for a post. The follow and black-list labels flip with the
     * user's current state, and each item's type key is what categoryListener switches on.
     */
    @Override
    public void showDynamicDetail(Dynamic dynamic) {
        currentDynamic = dynamic;
        List<ItemStyle> items = new ArrayList<>();
        items.add(new ItemStyle(getString(dynamic.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        items.add(new ItemStyle(getString(R.string.report), "report", -1));
        items.add(new ItemStyle(getString(dynamic.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        // The "cancle" type matches no branch in categoryListener, so choosing it runs no action
        // there.
        items.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));


        SelectCategoryDialog moreDialog = new SelectCategoryDialog(getActivity(), items);
        moreDialog.setItemListener(categoryListener);
        moreDialog.show();
    }

    /**
     * Dispatches on the chosen item's type string, acting on currentDynamic's user as set by
     * showDynamicDetail.
     */
    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle item) {
            if (TextUtils.equals(item.getType(), "report")) {//举报
                presenter.getAppController().openReport(currentDynamic.getUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {//更改黑名单
                presenter.changeBlack(currentDynamic.getUser());
            } else if (TextUtils.equals(item.getType(), "change_follow")) {//更改关注
                presenter.changeFollow(currentDynamic.getUser());
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {//查看个人信息
                presenter.getAppController().openUserDetail(currentDynamic.getUser().getId());
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("qlt", "onActivityResult");
        // Only the preview-image request with result code 200 and extras is handled; it carries
        // the adapter position together with that post's like count and like flag.
        if (BaseConst.RequestCode.PREVIEW_IMAGE == requestCode && resultCode == 200 && data.getExtras() != null) {
            int position = data.getExtras().getInt("ADAPTER_POSITION");
            String likeNum = data.getExtras().getString("LIKE_NUM");
            boolean isLike = data.getExtras().getBoolean("IS_LIKE");
            // If the presenter has no post at the returned position, nothing is changed.
            if (presenter.getDynamic(position) == null) {
                return;
            }
            presenter.getDynamic(position).setIs_like(isLike);
            presenter.getDynamic(position).setLike_num(likeNum);
            if (adapter != null) adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Falls back to the actual parent when the constructor did not supply one, so
        // newInstance-created fragments still get a parent for requestDataFinish.
        if (parentFragment == null && getParentFragment() instanceof BaseFragment) {
            parentFragment = (BaseFragment) getParentFragment();
        }
        // The layout is set before super.onCreateContent and before the findViewById calls below,
        // which depend on it.
        setContentView(R.layout.cmm_fragment_dynamic_auth);
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(CMMDynamicFragmentAuth.this);
        // newInstance always stores this key, so fragments it creates load from the URL they were
        // given.
        requestUrl = getArguments() == null ? "/api/feeds" : getArguments().getString("dynamic_type_key");
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        giftComboView = (GiftComboView) findViewById(R.id.gift_combo_view);
        giftView = (GiftView) findViewById(R.id.giftview);
        giftView.setCallback(this);
        new ImagePresenter(-1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops adapter audio and releases the gift view; unregistering here balances the EventBus
        // registration in onCreateContent.
        if (adapter != null) adapter.stopAudio();
        if (giftView != null) {
            giftView.release();
        }
        giftView = null;
        EventBus.getDefault().unregister(CMMDynamicFragmentAuth.this);
    }

    /**
     * Receives every Integer posted to the default EventBus; with no threadMode given, EventBus
     * delivers it on the posting thread. Only value 18 reloads the presenter's list and redraws
     * all rows.
     */
    @Subscribe
    public void onEventMainThread(Integer status) {
        if (status.intValue() == 18) {
            if (adapter != null) {
                presenter.refreshList();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFirstLoad() {
        // className is set before super.onFirstLoad runs.
        className = "DynamicFragment";
        super.onFirstLoad();
        DynamicListP dynamicListP = null;
        // Ensures the presenter exists before the tab URL and first page are requested.
        getPresenter();
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                dynamicListP = (DynamicListP) ApiProvider.getPrimaryApi().readCache("dynamictab", true);
            }
        }

        if (dynamicListP != null) {
            presenter.setCacheData(dynamicListP);
        } else {
            presenter.getFirstPage(requestUrl);
        }
    }

    /**
     * Uses three exclusive branches. When the fragment becomes visible with expired data, it
     * scrolls to the top if there are posts and reloads the first page. When it is hidden with
     * audio playing, it pauses the audio. Any other visible case restores the playing row's cover
     * state and resumes autoplay. Afterwards, hiding the fragment also closes an open gift panel.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (presenter != null && presenter.isExpired() && isVisible) {
            if (recyclerView != null && adapter != null) {
                if (presenter.getDynamics().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
            if (tabMenu != null && !TextUtils.isEmpty(tabMenu.getUrl())) {
                presenter.setTabUrl(tabMenu.getUrl());
            }
            presenter.getFirstPage(requestUrl);
        } else if (adapter != null && !isVisible && adapter.isAudioPlaying()) {
            adapter.pauseAudio();
        } else if (isVisible && presenter != null) {
            // The cover image is hidden whenever a row is playing, including a video playing
            // at index 0.
            if (playingHolder != null && playingPosition >= 0) {
                playingHolder.setVisibilityValue(R.id.iv_video, View.GONE);
            } else if (playingHolder != null) {
                playingHolder.setVisibilityValue(R.id.iv_video, View.VISIBLE);
            }
            playFirstVisibleVideo(recyclerView);
            // Asks the presenter to re-notify the view about posts, as onResume also does.
            presenter.notifyDynamicChanged();
        }
        // Closes an open gift panel on hide and sends the same bus type 24 as onHideGift.
        if (!isVisible && giftView != null && giftView.getVisibility() == View.VISIBLE) {
            giftView.setVisibility(View.GONE);
            sendCustomBus(24);
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loads the next page from the same requestUrl used for the first page.
        presenter.getNextPage(requestUrl);
    }

    @Override
    public void onPause() {
        // Only adapter audio is paused here; the inline video is handled by the superclass and the
        // scroll and visibility code.
        super.onPause();
        if (adapter != null) {
            adapter.pauseAudio();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts from the first page of requestUrl, without the tab
        // cache.
        presenter.getFirstPage(requestUrl);
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity act) {
        // Registers with the activity so that results for requests made from this fragment reach
        // onActivityResult.
        act.registerActivityResult(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.notifyDynamicChanged();
    }

    @Override
    public void requestDataFinish() {
        // Also tells parentFragment to end its own refresh indicator; this is skipped when no
        // BaseFragment parent was supplied or found.
        super.requestDataFinish();
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    /**
     * Goes through the no-argument constructor, so tabMenu stays null: onFirstLoad skips the tab
     * cache and fetches url directly, and parentFragment is resolved in onCreateContent.
     */
    public static CMMDynamicFragmentAuth newInstance(String url) {
        CMMDynamicFragmentAuth dynamicFragment = new CMMDynamicFragmentAuth();
        Bundle bundle = new Bundle();
        bundle.putString("dynamic_type_key", url);
        dynamicFragment.setArguments(bundle);
        return dynamicFragment;
    }


}
