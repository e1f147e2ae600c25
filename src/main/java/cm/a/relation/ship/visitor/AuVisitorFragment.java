/*
 * Visitor list page built like the fans and follow pages, using VisitorPresenter and
 * VisitorAdapter over the shared frg_au_fans layout. Pull-to-refresh and load-more call the
 * presenter's refresh and loadMore. Its callbacks show or hide the empty view, end the refresh and
 * pass the last-page flag to the base class.
 */
package cm.a.relation.ship.visitor;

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

import visitorlist.VisitorPresenter;
import visitorlist.VisitorAdapter;
import visitorlist.VisitorView;

//浏览过我的用户列表
public class AuVisitorFragment extends BaseFragment implements VisitorView {


    public RecyclerView recyclerView;

    public VisitorPresenter presenter;
    public WLinearLayoutManager layoutManager;
    public VisitorAdapter adapter;
    public View emptyView;

    /**
     * Lazily builds one VisitorPresenter per fragment and returns that same instance on later
     * calls.
     */
    @Override
    public VisitorPresenter getPresenter() {
        if (presenter == null) {
            presenter = new VisitorPresenter(this);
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

        recyclerView.setItemAnimator(null);
        layoutManager = new WLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the presenter field as it stands now, which is null unless
        // getPresenter was called earlier.
        adapter = new VisitorAdapter(presenter);
        recyclerView.setAdapter(adapter);
        //添加一个装饰，给item之间留出间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1f), 0, 0));

    }



    @Override
    public void onFinishRefresh() {
        super.onFinishRefresh();
        // Guarded because the layout field is only assigned in onCreateContent, so a call before
        // that would otherwise throw.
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
        // Relies on the presenter already existing; the last-page flag comes from the presenter's
        // current list data.
        requestDataFinish(presenter.getUserListData().isLastPaged());
    }


    @Override
    public void showEmpty(boolean isShow) {
        setVisibility(emptyView, isShow ? View.VISIBLE : View.GONE);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
