/*
 * Shows a paged list in a RecyclerView with pull-to-refresh and load-more, handing paging to a
 * BlackListPresenter that calls back onDataLoaded when a page arrives. The presenter is built
 * lazily in getPresenter and shared with the adapter. onCreateContent wires the views, then
 * onAfterCreate attaches the adapter and requests the first page.
 */
package c.m.m.blacklist;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.mysetting.R;

import com.app.activity.BaseWidget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import blacklist.BlackListAdapter;
import blacklist.BlackListPresenter;
import blacklist.BlackListView;

public class BlackListWidgetCMM extends BaseWidget implements BlackListView {

    /**
     * Created on the first call to getPresenter; the other methods read this field directly, so
     * they rely on getPresenter having run before them.
     */
    public BlackListPresenter presenter;
    public RecyclerView recyclerView;
    public BlackListAdapter blackListAdapter;

    public BlackListWidgetCMM(Context context) {
        super(context);
    }

    public BlackListWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackListWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new BlackListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_blacklist_cmm);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is attached before the first page is requested, since onDataLoaded calls
        // notifyDataSetChanged on it.
        blackListAdapter = new BlackListAdapter(presenter);
        recyclerView.setAdapter(blackListAdapter);
        presenter.getFirstPage();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down reloads from the first page rather than appending to the current list.
        presenter.getFirstPage();
    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.getNextPage();
    }

    @Override
    public void onDataLoaded(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        // Passes the protocol's last-page flag to requestDataFinish after every load, whether it
        // came from a refresh or a load-more.
        requestDataFinish(presenter.getListProtocol().isLastPaged());
        blackListAdapter.notifyDataSetChanged();

    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }
}
