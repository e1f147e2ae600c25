package c.m.m.module.fans;

import fanslist.FansAdapter;
import fanslist.FansPresenter;
import fanslist.FansView;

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

/**
 * 粉丝界面
 */
public class FansFragmentCMM extends BaseFragment implements FansView {

    public RecyclerView recyclerView;
    public FansPresenter presenter;
    public FansAdapter adapter;

    @Override
    public void onFollowChanged(int position) {
        if (null != adapter) {
            // The tv_follow payload lets the adapter rebind only the follow button instead of the
            // whole row.
            adapter.notifyItemChanged(position, R.id.tv_follow);
        }
    }

    @Override
    public void onDataChanged(boolean isError) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // Tells the refresh layout whether the last page has been reached, which ends load-more.
        requestDataFinish(presenter.getPaging().isLastPaged());
        // The empty text is shown on error, not on an empty list.
        setVisibility(R.id.tv_empty, isError);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new FansPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_fans_cmm);
        // Layout first, so the base setup and findViewById below see these views.
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Removing the animator keeps follow-button payload updates from flashing the row.
        recyclerView.setItemAnimator(null);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0));
        // Relies on presenter from getPresenter; it is never created here.
        adapter = new FansAdapter(presenter);
        recyclerView.setAdapter(adapter);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            // Release runs after super.onDestroy and only if the adapter was built.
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
        if (null != presenter && presenter.isExpired() && isVisible) {
            // Jumps to the top only if rows exist, then reloads.
            if (null != recyclerView && null != adapter && presenter.getDataList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refresh();
        }
        // The adapter is released every time the fragment is hidden, so it must cope with being
        // bound again after a later show.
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

    @Override
    public void onFollowUpdated(int position) {
        // Same partial rebind as onFollowChanged, limited to the follow button.
        if (null != adapter) {
            adapter.notifyItemChanged(position, R.id.tv_follow);
        }
    }
}
