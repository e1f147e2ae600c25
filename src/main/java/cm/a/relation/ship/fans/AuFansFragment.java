/*
 * Fans list page: a RecyclerView of users backed by a lazily created FansPresenter.
 * Pull-to-refresh and load-more from the inherited refresh layout are forwarded to the presenter's
 * refresh and loadMore. The view callbacks toggle the empty view, end the refresh, pass the
 * last-page flag on, and rebind a single row after a follow or unfollow.
 */
package cm.a.relation.ship.fans;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import fanslist.FansPresenter;
import fanslist.FansAdapter;
import fanslist.FansView;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cm.a.relation.ship.R;

import com.app.activity.BaseFragment;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

//粉丝列表
public class AuFansFragment extends BaseFragment implements FansView {


    public RecyclerView recyclerView;

    public FansPresenter presenter;
    public WLinearLayoutManager layoutManager;
    public FansAdapter adapter;
    public View emptyView;

    /**
     * Creates the presenter on the first call and reuses it afterwards. onCreateContent hands the
     * presenter field to the adapter, so this must have run before then for the adapter to get a
     * non-null presenter.
     */
    @Override
    public FansPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FansPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.frg_au_fans);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.tv_empty);

        // With no item animator, notifyItemChanged on a row redraws it without the default change
        // fade.
        recyclerView.setItemAnimator(null);
        layoutManager = new WLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FansAdapter(presenter);
        recyclerView.setAdapter(adapter);
        //添加一个装饰，给item之间留出间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1f), 0, 0));

    }



    @Override
    public void onFinishRefresh() {
        super.onFinishRefresh();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        super.onLoadMore(refreshlayout);
        presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.refresh();

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Passes the base overload whether the presenter's list data has reached its last page.
        requestDataFinish(presenter.getUserListData().isLastPaged());
    }


    @Override
    public void onFollowSuccess(int position) {
        if (adapter != null) {
            // The follow button id is sent as a payload so the adapter can rebind just that button
            // rather than the whole row.
            adapter.notifyItemChanged(position, R.id.tv_follow);
        }
    }




    @Override
    public void showEmpty(boolean isShow) {
        setVisibility(emptyView, isShow ? View.VISIBLE : View.GONE);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnfollowSuccess(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position, R.id.tv_follow);
        }
    }



}
