package c.m.m.module.myfollow;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import myfollowlist.MyFollowAdapter;
import myfollowlist.MyFollowPresenter;
import myfollowlist.MyFollowView;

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

/**
 * 我关注的
 */
public class MyFollowFragmentCMM extends BaseFragment implements MyFollowView {

    public RecyclerView recyclerView;
    public MyFollowPresenter presenter;
    public MyFollowAdapter adapter;

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new MyFollowPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onListChanged(boolean isEmpty, int position) {
        // The empty text follows isEmpty here, unlike the other lists that follow an error flag.
        setVisibility(R.id.tv_empty, isEmpty);
        requestDataFinish(presenter.getPaging().isLastPaged());
        if (null != adapter) {
            // Position -1 means the whole list changed; any other value redraws that single row.
            if (position == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Uses the fans layout, so its view ids must stay in step with that file.
        setContentView(R.layout.fragment_fans_cmm);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // No animator, so single-row updates redraw in place.
        recyclerView.setItemAnimator(null);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0));
        // Built with the presenter created by getPresenter; it is not created here.
        adapter = new MyFollowAdapter(presenter);
        recyclerView.setAdapter(adapter);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Reload happens only when visible and the presenter reports expired data.
        if (null != presenter && presenter.isExpired() && isVisible) {
            if (null != recyclerView && null != adapter && presenter.getDataList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refresh();
        }
        // The adapter is released whenever the fragment is hidden as well as on destroy.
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
