/*
 * Shows one tab of a user list as a two-column, pull-to-refresh grid driven by a
 * CMMRecommendPresenter, with the fragment receiving the RecommendListView callbacks. getPresenter
 * creates the presenter on first use, and the same presenter is given to the adapter, so rows and
 * paging share it. The first load passes the tab's URL to the presenter and uses a cached
 * UserListP when the tab is selected; otherwise it requests page one. onDataChanged then updates
 * the empty text, the refresh footer and the adapter, and each finished request is logged and
 * forwarded to the parent fragment so its refresh can end.
 */
package c.m.recommend.auth.recommend;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cache.ObjectCache;
import app.base.BaseController;

import recommendmvp.CMMRecommendAdapter;
import recommendmvp.CMMRecommendPresenter;
import recommendmvp.RecommendListView;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.m.auth.recommend.R;

import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class CMMRecommendFragmentAuth extends ScrollListenerFragment implements RecommendListView {

    public CMMRecommendPresenter presenter;
    public RecyclerView recyclerView;
    public CMMRecommendAdapter adapter;
    public TabMenu tabMenu;
    public BaseFragment parentFragment;

    /**
     * Does nothing until onCreateContent has set both the adapter and the list.
     */
    public final void notifyAdapterChanged() {
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabsLoaded(List<TabMenu> list) {

    }

    /**
     * Presenter callback after a load: the empty text shows when showNoData is true, the last-page
     * flag goes to the refresh layout, and the full list is redrawn.
     */
    @Override
    public void onDataChanged(boolean showNoData) {
        setVisibility(R.id.tv_empty, showNoData);
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        notifyAdapterChanged();
    }

    /**
     * Progress indicator plus a reload from page one; shared by the first load and
     * pull-to-refresh.
     */
    public void startLoading() {
        showProgress();
        presenter.loadFirstPage();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new CMMRecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // A fragment built with the no-argument constructor, as after re-creation from saved
        // state, gets its parent from the fragment manager here.
        if (parentFragment == null && getParentFragment() != null) {
            parentFragment = (BaseFragment) getParentFragment();
        }
        // The tab in the arguments overrides whatever the constructor stored.
        tabMenu = getParams(TabMenu.class);
        setContentView(R.layout.cmm_fragment_recommend_auth);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // Two columns per row, unlike the single column of the newest tab.
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 2));
        // One dp converted to pixels for the spacing between items.
        int margin = Util.dip2px(1.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(margin, 0, 0));
        adapter = new CMMRecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        className = "RecommendFragment";
        super.onFirstLoad();
        UserListP p = null;
        if (tabMenu != null) {
            presenter.setListUrl(tabMenu.getUrl());
            // The cached list is shown only if the tab is selected and the cache returns non-null;
            // a null tab or an empty cache falls through to a fresh first-page request.
            if (tabMenu.isIs_select()) {
                p = (UserListP) ObjectCache.getInstance().get("yuanfen", true);
            }
        }
        if (p != null) {
            presenter.loadUserList(p);
        } else {
            startLoading();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (presenter == null) {
            return;
        }
        // Reload happens only when the data is expired and the fragment has just become visible;
        // the list scrolls to the top first, and only if it holds users.
        if (presenter.isExpired() && isVisible) {
            if (recyclerView != null && adapter != null) {
                if (presenter.getUsers().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
            presenter.loadFirstPage();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        startLoading();
    }

    @Override
    public void playAccostSvga(boolean alreadyAccost, int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Logs the parent reference, which is null when no parent could be found.
        MLog.d("devtag", "recommend requestDataFinish " + parentFragment);
        // Forwards the finish to the parent so it can end its own refresh; skipped when there is
        // no parent.
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    public CMMRecommendFragmentAuth() {
    }

    public CMMRecommendFragmentAuth(TabMenu tabMenu, BaseFragment parentFragment) {
        this.tabMenu = tabMenu;
        this.parentFragment = parentFragment;
        // The tab is kept in the arguments, so a fragment re-created from saved state loads the
        // same list; the parent is looked up again in onCreateContent.
        setParams(tabMenu);
    }
}
