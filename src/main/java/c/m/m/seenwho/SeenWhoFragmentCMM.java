/*
 * Shows a paged RecyclerView list backed by SeenWhoPresenter, with pull-to-refresh and load-more.
 * The first load and every time the fragment becomes visible reload the first page, while the
 * refresh and load-more gestures map to the presenter's first-page and next-page calls. The
 * presenter reports back through onDataChanged, which ends the refresh state, updates the adapter
 * and toggles the empty text. The adapter is paused on onPause and whenever the fragment is
 * hidden, and released on destroy.
 */
package c.m.m.seenwho;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.renlenex.R;

import com.app.activity.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import visitors.SeenWhoAdapter;
import visitors.SeenWhoPresenter;
import visitors.SeenWhoView;

//谁看过我
public class SeenWhoFragmentCMM extends BaseFragment implements SeenWhoView {

    public SeenWhoPresenter presenter;
    public RecyclerView recyclerView;
    public SeenWhoAdapter adapter;


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_seen_who_cmm);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Assigns the refresh layout field inherited from BaseFragment rather than a local one.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initRecyclerView();
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null)
            presenter = new SeenWhoPresenter(this);
        return presenter;
    }

    /**
     * The adapter is built from the presenter field, so this relies on getPresenter having created
     * it before onCreateContent runs.
     */
    public final void initRecyclerView() {
        // Removing the item animator keeps notifyItemChanged from playing the default change
        // animation on updated rows.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SeenWhoAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreateContent built the adapter.
        if (adapter != null)
            adapter.release();
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        refreshData();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if (visible) {
            refreshData();
        }
        // Pauses only when the fragment is being hidden and the adapter reports itself active.
        if (adapter != null && !visible && adapter.isActive()) {
            adapter.pause();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null)
            adapter.pause();
    }

    /**
     * Creates the presenter on demand so a first load can run even if getPresenter was not called
     * yet.
     */
    public final void refreshData() {
        if (presenter == null)
            getPresenter();
        presenter.loadFirstPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }


    @Override
    public void onDataChanged(boolean needRefreshLoadView, int position) {
        if (adapter == null)
            return;
        // Passes whether the last page was reached so the base class can finish the refresh or
        // load-more state.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        // A position of -1 means the whole list changed; any other value, for example 3, redraws
        // only that row.
        if (position == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
        // needRefreshLoadView alone decides whether the empty-list text is shown.
        if (needRefreshLoadView) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.GONE);
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }
}
