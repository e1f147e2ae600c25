package c.m.m.module.friends;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.module.R;

import com.app.activity.BaseFragment;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import friendslist.FriendsAdapter;
import friendslist.FriendsPresenter;
import friendslist.FriendsView;

/**
 * 朋友界面
 */
public class FriendsFragmentCMM extends BaseFragment implements FriendsView {

    public RecyclerView recyclerView;
    public FriendsPresenter presenter;
    public FriendsAdapter adapter;

    @Override
    public void onDataChanged(boolean isError) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // Marks whether paging is finished so load-more stops at the last page.
        requestDataFinish(presenter.getPaging().isLastPaged());
        // The empty text tracks the error flag rather than the row count.
        setVisibility(R.id.tv_empty, isError);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new FriendsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Shares the fans layout, so both need the recyclerview, refreshLayout and tv_empty ids.
        setContentView(R.layout.fragment_fans_cmm);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // No animator, so notifyDataSetChanged redraws rows without animating.
        recyclerView.setItemAnimator(null);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0));
        // The presenter must already exist from getPresenter when the adapter is made.
        adapter = new FriendsAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against destroy before onCreateContent built the adapter.
        if (null != adapter) {
            adapter.release();
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        presenter.refresh();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads only on becoming visible with expired data.
        if (null != presenter && presenter.isExpired() && isVisible) {
            if (null != recyclerView && null != adapter && presenter.getDataList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refresh();
        }
        // Hiding releases the adapter; a later show must work with a released adapter.
        if (!isVisible) {
            if (null != adapter) {
                adapter.release();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }
}
