package c.m.recommend.auth.recommend;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cache.ObjectCache;
import app.base.BaseController;

import recommend.RecommendAdapter;
import recommend.RecommendPresenter;
import recommend.RecommendView;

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

public class CMMRecommendFragmentAuth extends ScrollListenerFragment implements RecommendView {

    public RecommendPresenter presenter;
    public RecyclerView recyclerView;
    public RecommendAdapter adapter;
    public TabMenu tabMenu;
    public BaseFragment parentFragment;

    public final void notifyAdapterChanged() {
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabListLoaded(List<TabMenu> list) {

    }

    @Override
    public void showResult(boolean showNoData) {
        setVisibility(R.id.tv_empty, showNoData);
        requestDataFinish(presenter.getUserListP().isLastPaged());
        notifyAdapterChanged();
    }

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
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        if (parentFragment == null && getParentFragment() != null) {
            parentFragment = (BaseFragment) getParentFragment();
        }
        setContentView(R.layout.cmm_fragment_recommend_auth);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 2));
        int margin = Util.dip2px(1.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(margin, 0, 0));
        adapter = new RecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        className = "RecommendFragment";
        super.onFirstLoad();
        UserListP p = null;
        if (tabMenu != null) {
            presenter.setUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                p = (UserListP) ObjectCache.getInstance().get("yuanfen", true);
            }
        }
        if (p != null) {
            presenter.handleUserListP(p);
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
        if (presenter.shouldRefresh() && isVisible) {
            if (recyclerView != null && adapter != null) {
                if (presenter.getList().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
            presenter.loadFirstPage();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        startLoading();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        MLog.d("devtag", "recommend requestDataFinish " + parentFragment);
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    public CMMRecommendFragmentAuth() {
    }

    public CMMRecommendFragmentAuth(TabMenu tabMenu, BaseFragment parentFragment) {
        this.tabMenu = tabMenu;
        this.parentFragment = parentFragment;
    }
}
