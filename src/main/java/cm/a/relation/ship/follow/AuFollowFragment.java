/*
 * Follow list page wired the same way as the fans list, but with UserListPresenter and
 * FollowAdapter, and it reuses the fans layout frg_au_fans. Refresh and load-more gestures go to
 * the presenter. The view callbacks toggle the empty view, finish the refresh and report whether
 * the last page was loaded.
 */
package cm.a.relation.ship.follow;

import app.follow.UserListPresenter;
import app.follow.FollowAdapter;
import app.follow.FollowView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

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

//关注列表
public class AuFollowFragment extends BaseFragment implements FollowView {


    public RecyclerView recyclerView;

    public UserListPresenter presenter;
    public WLinearLayoutManager layoutManager;
    public FollowAdapter adapter;
    public View emptyView;

    /**
     * Lazy creation; the adapter built in onCreateContent takes the presenter field directly, so
     * it is non-null there only if this ran first.
     */
    @Override
    public UserListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.frg_au_fans);
        super.onCreateContent(savedInstanceState);
        // smartRefreshLayout is inherited; onFinishRefresh checks it for null because it is only
        // assigned here.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.tv_empty);

        recyclerView.setItemAnimator(null);
        layoutManager = new WLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FollowAdapter(presenter);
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
        // presenter is dereferenced without a null check, so getPresenter must have run before the
        // first load.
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
        requestDataFinish(presenter.getUserListData().isLastPaged());
    }


    @Override
    public void showEmpty(boolean isShow) {
        setVisibility(emptyView, isShow ? View.VISIBLE : View.GONE);
        // The adapter is fully rebound on every empty-state change, whether the empty view is
        // being shown or hidden.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
