/*
 * Shows the call history as a scrolling list with pull-to-refresh and load-more, with paging, data
 * and navigation handled by CallRecordPresenter. The presenter is created lazily in getPresenter,
 * and onFirstLoad makes sure it exists before the first refresh. Refresh and load-more gestures go
 * straight to the presenter, which reports back through showEmptyState. Row actions find the other
 * party of a call by comparing the sender with the current user: openUserProfile opens that user's
 * page and openCallDetail calls them again.
 */
package com.draviria.callrecord;

import app.base.BaseController;
import app.callrecord.CallRecordAdapter;
import app.callrecord.CallRecordPresenter;
import app.callrecord.CallRecordView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 
 * 通话记录
 * */
public class CallRecordFragment extends BaseFragment implements CallRecordView {

    public SwipeRecyclerView recyclerView;
    public CallRecordAdapter adapter;
    
    /**
     * Null until getPresenter first runs; every later call returns this same instance.
     */
    public CallRecordPresenter presenter;

    @Override
    public void openUserProfile(int position) {
        CallRecord record = presenter.getRecord(position);
        User user = record.getSender();
        // The other party is wanted: if the current user (id 7, say) called user 9, the sender id
        // matches and user 9 is opened; otherwise the sender is opened.
        if (user.getId() == presenter.getCurrentUser().getId()) {
            user = record.getReceiver();
        }
        
        presenter.getRouter().openUserDetail(user.getId());
    }

    @Override
    public void openCallDetail(int position) {
        CallRecord record = presenter.getRecord(position);

        if (record != null && record.getSender() != null && record.getReceiver() != null) {
            User user = null;
            if (presenter.getCurrentUser().getId() == record.getSender().getId()) {// 我是发起方
                user = record.getReceiver();

            } else {// 我是接收方
                user = record.getSender();
            }

            if (user == null) return;

            // Redials using the type stored on the original record, so the same kind of call is
            // made again.
            presenter.call(user, record.getType());
        }
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            setVisibility(R.id.tv_empty, true);
        } else {
            setVisibility(R.id.tv_empty, false);
        }

        // Tells the base class whether the presenter's current page is the last one, after both a
        // refresh and a load-more.
        requestDataFinish(presenter.getRecordPage().isLastPaged());

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new CallRecordPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_call_record);
        super.onCreateContent(savedInstanceState);

        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // smartRefreshLayout is a field inherited from BaseFragment, so base-class code that reads
        // it sees this layout.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without item animations, the full notifyDataSetChanged redraws from showEmptyState play
        // no change animation on each row.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new CallRecordAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // Called for its side effect of creating the presenter, so the refresh below does not run
        // on a null field.
        getPresenter();
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

}
