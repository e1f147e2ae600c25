/*
 * Shows a single-column list of video dating users backed by VideoDatingRepository, which
 * getPresenter creates lazily and the adapter shares. Lifecycle and visibility callbacks keep
 * three flags, and after each change they tell the repository whether updating may run, which
 * needs all three to be true. The first load uses cached list data when the tab is selected and a
 * cache exists; otherwise it requests a refresh. New data then arrives through onDataChanged and
 * onNewItemAdded. A tap opens the user's click URL, and for dialog URLs a copy of the list is
 * stored first.
 */
package f.u.c.k.videodating;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.ApiProvider;
import app.base.BaseController;
import app.dating.VideoDatingAdapter;
import dating.VideoDatingItemAnimator;
import app.dating.VideoDatingRepository;
import dating.VideoDatingView;

import svga.SvgaCallback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class VideoDatingFragment extends ScrollListenerFragment implements VideoDatingView {

    private static String TAG = "VideoDatingFragment";
    private VideoDatingRepository presenter;
    private RecyclerView recyclerView;
    private VideoDatingAdapter adapter;
    private GridLayoutManager layoutManager;
    private TabMenu tabMenu;

    /**
     * onFirstLoad sets loaded and visible to true; resumed follows onResume and onPause, and
     * visible follows later visibility changes.
     */
    private boolean loaded = false;
    private boolean visible = false;
    private boolean resumed = false;

    /**
     * Set the first time content is created, and only when the parent is a BaseFragment; it is
     * told to finish refreshing whenever this list's request completes.
     */
    private BaseFragment parentFragment;

    public static VideoDatingFragment newInstance(TabMenu tabMenu) {
        VideoDatingFragment fragment = new VideoDatingFragment();
        fragment.setParams(tabMenu);
        return fragment;
    }

    /**
     * Any audio the adapter is playing is paused while a fresh list is requested.
     */
    public void loadData() {
        showProgress();
        presenter.refreshUsers();
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.pauseAudio();
        }
    }

    @Override
    public void setTabs(List<TabMenu> tabs) {

    }

    @Override
    public void onDataChanged(boolean isFullRefresh) {
        // The empty label's visibility follows isFullRefresh directly, and the finish call is told
        // whether the last page has been reached.
        setVisibility(R.id.tv_empty, isFullRefresh);
        requestDataFinish(presenter.getUserListData().isLastPaged());
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Data callbacks can arrive before onCreateContent has built the views, so nothing is
        // notified until both exist.
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewItemAdded() {
        if (adapter != null && layoutManager != null) {
            // Keep the list at no more than 50 users by dropping the last one
            if (presenter.getUserList().size() > 50) {
                try {
                    presenter.getUserList().remove(presenter.getUserList().size() - 1);
                } catch (Exception e) {
                    MLog.e("VideoDating", "notifyItemData " + e.getMessage());
                }
                adapter.notifyItemRemoved(presenter.getUserList().size() - 1);
            }
            // When the top row is already showing, scrolling to position 0 keeps the user inserted
            // at index 0 in view instead of leaving it just above the viewport.
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                layoutManager.scrollToPosition(0);
            }
            // The repository is expected to have already placed the new user at index 0 of its
            // list.
            adapter.notifyItemInserted(0);
        }
    }


    public boolean canAutoPlay() {
        // Example: after onFirstLoad and onResume this returns true; hiding the tab sets visible
        // to false, so it turns false.
        return (loaded && resumed && visible);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public BaseController getPresenter() {
        // The same repository instance is reused on every later call, and the adapter is given it
        // in onCreateContent.
        if (presenter == null) {
            presenter = new VideoDatingRepository(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        if (null == parentFragment && getParentFragment() instanceof BaseFragment) {
            parentFragment = (BaseFragment) getParentFragment();
        }
        // The tab menu passed to newInstance is read back here and used in onFirstLoad to choose
        // the search URL and the cache path.
        tabMenu = getParams(TabMenu.class);
        setContentView(R.layout.fragment_video_dating);
        MLog.d("devlog", tabMenu + "");
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Refresh and load-more gestures are both turned off on this fragment's own layout.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(new VideoDatingItemAnimator());
        // A span count of 1 lays the grid out as a single column.
        layoutManager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Each item gets a 1dp space, converted to pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        adapter = new VideoDatingAdapter(presenter);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        // Pausing here stops adapter audio from outliving the fragment.
        super.onDestroy();
        if (adapter != null) {
            adapter.pauseAudio();
        }
    }

    @Override
    public void onFirstLoad() {
        className = "VideoDatingFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        // With no tab menu, no search URL is set and the cache is skipped, so loadData runs.
        if (null != tabMenu) {
            presenter.setSearchUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                // Only the selected tab reads the cached "yuanfen" data; a null result falls
                // through to a network load.
                userListP = (UserListP) ApiProvider.getPrimaryApi().getCachedData("yuanfen", true);
            }
        }
        if (null != userListP) {
            MLog.e(TAG, "userListP ");
            presenter.onUserListLoaded(userListP);
        } else {
            MLog.e(TAG, "onFirstLoad");
            loadData();
        }
        MLog.i(TAG, "onFragmentVisibleChange visible " + " onFirstLoad ");
        // Both flags are set only after the load has started, so canAutoPlay stays false until the
        // first load.
        loaded = true;
        visible = true;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // When the data has expired and the tab becomes visible, the list jumps to the top if it
        // has rows, then refreshes.
        if (null != presenter && presenter.isExpired() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getUserList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refreshUsers();
        }
        // Audio is paused only when the tab is hidden, not when it is shown.
        if (adapter != null && !isVisible && adapter.isAudioPlaying()) {
            adapter.onPause();
        }
        visible = isVisible;
        MLog.i(TAG, "onFragmentVisibleChange visible " + visible);
        // Re-evaluated after each visibility change so updating stops as soon as the tab is
        // hidden.
        presenter.setUpdating(canAutoPlay());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMoreUsers();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
        resumed = false;
        MLog.i(TAG, "onFragmentVisibleChange visible onPause");
        // resumed is cleared before the check, so updating is always turned off on pause.
        presenter.setUpdating(canAutoPlay());
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i(TAG, "onFragmentVisibleChange visible onResume");
        resumed = true;
        // Updating resumes only if the tab is also loaded and visible.
        presenter.setUpdating(canAutoPlay());
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (parentFragment != null) {
            // Lets the parent end its own refresh indicator when this list's request completes.
            parentFragment.onFinishRefresh();
        }
    }

    @Override
    public void playAccostSvga(boolean success, final int position) {
        if (null != recyclerView) {
            // Only rows that are currently laid out have a view; off-screen positions are skipped
            // without playing anything.
            View child = recyclerView.getLayoutManager().findViewByPosition(position);
            if (child != null) {
                final SVGAImageView svgaView = child.findViewById(R.id.svga_accost);
                final AnsenTextView container = child.findViewById(R.id.iv_svga_container);
                svgaView.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        // When the animation finishes, the container is marked selected; it is set
                        // only once.
                        if (!container.isSelected()) {
                            container.setSelected(true);
                        }
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
                // The animation plays a single loop, so onFinished fires once per accost.
                svgaView.setLoops(1);
                svgaView.vV39("svag_dynamic_accost.svga");
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        User user = presenter.getUser(position);
        // Taps on a missing user or a user with an empty click URL are ignored.
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getClick_url())) {
            return;
        }

        // For dialog URLs, the current paging, the tapped index and a copy of the list are stored
        // as temp data under this class's simple name, and that name is saved in preferences under
        // "user_list_key".
        if (user.getClick_url().startsWith("app://users/dialog")) {
            UserListP userListP = new UserListP();
            userListP.setCurrent_page(presenter.getUserListData().getCurrent_page());
            userListP.setTotal_page(presenter.getUserListData().getTotal_page());
            // A new list is built, so later changes to the repository's list do not change the
            // stored one.
            List<User> datingUsers = new ArrayList<>();
            if (presenter.getUserList().size() > 0) {
                datingUsers.addAll(presenter.getUserList());
            }
            userListP.setUsers(datingUsers);
            userListP.setSelectIndex(position);
            presenter.getCache().putTempData(getClass().getSimpleName(), userListP);
            presenter.getPreferences().putString("user_list_key", getClass().getSimpleName());
        }
        // The click URL is opened for every non-empty URL, dialog or not.
        presenter.getCache().openUrl(user.getClick_url());
    }
}
