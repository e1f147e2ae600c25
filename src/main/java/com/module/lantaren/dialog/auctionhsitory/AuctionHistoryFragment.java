/*
 * One page of auction history: a paged list inside a pull-to-refresh layout, driven by a presenter
 * that gets the history type from the fragment arguments. The first load and pull-to-refresh both
 * call loadHistories, while pulling up calls loadMoreHistories. After each request,
 * requestDataFinish stops both indicators, and showEmptyState toggles the empty label and redraws
 * the list.
 */
package com.module.lantaren.dialog.auctionhsitory;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.auction.history.AuctionHistoryAdapter;
import app.auction.history.AuctionHistoryPresenter;
import app.auction.history.AuctionHistoryView;

import app.base.BaseController;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.views.WGridLayoutManager;
import com.module.lantaren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AuctionHistoryFragment extends BaseFragment implements AuctionHistoryView {

    public RecyclerView recyclerView;
    public AuctionHistoryAdapter adapter;
    public AuctionHistoryPresenter presenter;

    /**
     * These values are passed through newInstance into the fragment arguments and from there to
     * the presenter.
     */
    public static String defaultType = "";
    public static String auctionedType = "auctioned";

    public static String argTypeKey = "history_auction_type";

    /**
     * Builds the fragment with its type in the arguments bundle, so the type survives when the
     * system recreates the fragment.
     */
    public static AuctionHistoryFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(argTypeKey, type);

        AuctionHistoryFragment fragment = new AuctionHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new AuctionHistoryPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_voice_room_auction_history);

        // Expects the arguments set by newInstance. This local shadows the static defaultType and
        // holds whichever type was passed.
        String defaultType = getArguments().getString(argTypeKey);
        presenter.setAuctionId(defaultType);

        // smartRefreshLayout is an inherited field. Both pull directions are enabled and handled
        // by onRefresh and onLoadMore below.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // A single span makes the grid a one-column list.
        WGridLayoutManager gridLayoutManager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AuctionHistoryAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.loadHistories();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMoreHistories();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadHistories();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            // Clears any no-more-data state before finishing, so a later pull-up can load again.
            // Both finish calls run because this callback does not say which request ended.
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        this.setVisibility(R.id.tv_empty, isEmpty ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
