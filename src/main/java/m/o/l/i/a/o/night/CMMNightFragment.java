/*
 * Shows a one-column list of users, loaded page by page through NightPresenter, with load-more
 * paging and per-row SVGA accost animations. The presenter holds the user list and paging state.
 * The fragment reacts to its callbacks by refreshing the adapter and the empty view, and forwards
 * load-more and visibility events back to it. On first load it uses a cached page when the tab is
 * selected and otherwise requests page one. A user click opens the user's click URL; for dialog
 * URLs it first stores a copy of the list.
 */
package m.o.l.i.a.o.night;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import svga.SvgaCallback;

import java.util.ArrayList;
import java.util.List;

import listener.NightItemListener;

import nightlist.NightAdapter;
import nightlist.NightView;
import nightlist.NightPresenter;

public class CMMNightFragment extends ScrollListenerFragment implements NightView, NightItemListener {
    /**
     * Created lazily by getPresenter. refreshData and onFirstLoad dereference it, so it must exist
     * before they run.
     */
    public NightPresenter presenter;
    public TabMenu tabMenu;
    public NightAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The parent fragment, when it is a BaseFragment. It is notified through onFinishRefresh each
     * time the no-argument requestDataFinish runs.
     */
    public BaseFragment baseFragment;

    public static CMMNightFragment newInstance(TabMenu tabMenu) {
        CMMNightFragment fragment = new CMMNightFragment();
        fragment.setParams(tabMenu);
        return fragment;
    }

    /**
     * Skips the notify until onCreateContent has created both the adapter and the RecyclerView.
     */
    public final void refreshAdapter() {
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        // Passes the last-page flag of the presenter's current UserListP to the base class's
        // requestDataFinish.
        requestDataFinish(presenter.getUserListP().isLastPaged());
        refreshAdapter();
    }

    public void refreshData() {
        showProgress();
        presenter.loadFirstPage();
        // Any playing item is stopped once page one is requested, because the list it belongs to
        // is about to be replaced.
        if (adapter != null && adapter.isPlaying()) {
            adapter.stopPlay();
        }
    }

    @Override
    public void addViewAction() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnLoadMoreListener(this);
        }
        // recyclerView is assigned in onCreateContent, so this must run after it.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new NightPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Captured only when the parent is a BaseFragment. Otherwise refresh-finished
        // notifications reach no parent.
        if (baseFragment == null && getParentFragment() instanceof BaseFragment){
            this.baseFragment = (BaseFragment) getParentFragment();
        }
        tabMenu = getParams(TabMenu.class);
        // setContentView comes before super.onCreateContent, and the findViewById calls come after
        // it, because they read rootView.
        setContentView(R.layout.fragment_night);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off and only load-more is on. Page one is reloaded only through
        // refreshData or when a visibility change finds the presenter needing a refresh.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        // The adapter receives the presenter reference, so getPresenter must already have created
        // it for that reference to be non-null.
        adapter = new NightAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.stopPlay();
        }
    }

    @Override
    public void onFirstLoad() {
        // className is assigned first so it is already set when super.onFirstLoad runs.
        className = "NightFragmentKiwi";
        super.onFirstLoad();
        UserListP userListP = null;
        if (tabMenu != null) {
            presenter.setUrl(tabMenu.getUrl());
            // The cached "yuanfen" page is used only for a selected tab. With no tab menu, an
            // unselected tab or no cache entry, page one is fetched through refreshData.
            if (tabMenu.isIs_select()) {
                userListP = (UserListP) ApiProvider.getPrimaryApi().getCacheObject("yuanfen", true);
            }
        }
        if (userListP != null) {
            MLog.e("night", "userListP ");
            presenter.setUserListP(userListP);
        } else {
            refreshData();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads only when the fragment becomes visible and the presenter reports that it needs a
        // refresh. The jump to row 0 is skipped when the list is empty.
        if (presenter != null && presenter.needsRefresh() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.loadFirstPage();
        }
        if (adapter != null) {
            // Hiding pauses a playing item. Becoming visible again does not resume it here.
            if (!isVisible && adapter.isPlaying()) {
                adapter.pausePlay();
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null){
            adapter.pausePlay();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (baseFragment != null){
            baseFragment.onFinishRefresh();
        }
    }

    @Override
    public void onTabMenusLoaded(List<TabMenu> tabMenus) {

    }

    @Override
    public void playAccostSvga(boolean isJoinRoom, final int position) {
        if (recyclerView == null) {
            return;
        }
        // findViewByPosition returns null for rows that are not laid out, so an off-screen
        // position plays nothing.
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        final SVGAImageView accostSvga = (SVGAImageView) view.findViewById(R.id.svga_accost);
        final AnsenTextView containerView = (AnsenTextView) view.findViewById(R.id.iv_svga_container);
        accostSvga.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                // When the single loop ends, the container is marked selected. A container that is
                // already selected is left as is.
                if (!containerView.isSelected()) {
                    containerView.setSelected(true);
                }
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }
        });
        accostSvga.setLoops(1);
        accostSvga.loadSourceAttribute("svag_dynamic_accost.svga");
    }

    @Override
    public void onUserClick(int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }

        if (TextUtils.isEmpty(user.getClick_url())) {
            return;
        }

        // For dialog URLs, a copy of the current users, the page numbers and the clicked index is
        // stored as a temp param under this class's simple name, and that name is saved in
        // preferences under "user_list_key". Other URLs skip this step and are only opened.
        if (user.getClick_url().startsWith("app://users/dialog")) {
            UserListP params = new UserListP();
            params.setCurrent_page(presenter.getUserListP().getCurrent_page());
            params.setTotal_page(presenter.getUserListP().getTotal_page());
            List<User> users = new ArrayList<>();
            // Copies into a new list, so later additions to or removals from the presenter's list
            // do not change the stored params.
            users.addAll(presenter.getUsers());
            params.setUsers(users);

            if (tabMenu == null) {
                // Without a tab menu, the fixed video-category endpoint is used as the api url.
                params.setApiUrl("/api/user_search/video_category/1");
            } else {
                params.setApiUrl(tabMenu.getUrl());
            }
            params.setSelectIndex(position);
            presenter.getAppController().putTempParam(getClass().getSimpleName(), params);
            presenter.getPreferences().putString("user_list_key", getClass().getSimpleName());
        }

        presenter.getAppController().openUrl(user.getClick_url());
    }
}
