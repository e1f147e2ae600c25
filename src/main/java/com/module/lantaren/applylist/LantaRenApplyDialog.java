/*
 * Shows a bottom dialog listing pending apply requests for a room, paged through a pull-to-refresh
 * layout. The presenter, created lazily by getHelper, holds the room, the user list and the paging
 * state. The dialog asks it to reload or load more, and it reports back through the VoiceApplyView
 * callbacks. setEmptyState then stops the spinners, updates the title, footer text and empty view,
 * and redraws the adapter, which shares the same presenter.
 */
package com.module.lantaren.applylist;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.lantaren.apply.VoiceApplyAdapter;
import app.lantaren.apply.VoiceApplyPresenter;
import app.lantaren.apply.VoiceApplyView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.views.HtmlTextView;
import com.module.lantaren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class LantaRenApplyDialog extends BaseDialog implements OnRefreshLoadMoreListener, VoiceApplyView {

    public VoiceApplyPresenter presenter;
    public View rootView;
    public SmartRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public VoiceApplyAdapter adapter;
    public TextView titleView;
    public TextView emptyView;
    public HtmlTextView bottomTitleView;

    /**
     * The window sits at the bottom at full width with no dimming behind it. The room is bound to
     * the presenter before initViews, so the adapter built there gets a presenter that already has
     * its room.
     */
    public LantaRenApplyDialog(Context context, FamilyLantaRenP room) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_voice_room_apply_user);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        presenter.bindRoom(room);
        initViews();
    }

    /**
     * The room is rebound on every show, so one dialog instance can be reused for another room
     * before a fresh load starts.
     */
    public synchronized void showWithData(FamilyLantaRenP room) {
        super.show();
        presenter.bindRoom(room);
        loadData();
    }

    public void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rootView = findViewById(R.id.rl_root);
        titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_empty);
        bottomTitleView = findViewById(R.id.tv_bottom_title);
        recyclerView = findViewById(R.id.recyclerview);
        // With item animations off, the full notifyDataSetChanged redraw in setEmptyState applies
        // without item transitions.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VoiceApplyAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // Only the outer root view closes the dialog, because the listener checks the clicked id.
        rootView.setOnClickListener(rootClickListener);
    }

    /**
     * Both spinners stop here. Load-more ends in the no-more-data state when the presenter reports
     * the last page, which stops further load-more triggers.
     */
    @Override
    public void setEmptyState(boolean isEmpty) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (presenter.getApplyPage().isLastPaged()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        bottomTitleView.setHtmlText(presenter.getApplyPage().getDescribe());
        // The title carries the count: 3 users gives 申请列表(3). With no users the bare title shows
        // and the empty view appears.
        if (presenter.getUsers().size() > 0) {
            titleView.setText("申请列表("+presenter.getUsers().size()+")");
            setViewVisibility(emptyView, View.GONE);
        } else {
            titleView.setText("申请列表");
            setViewVisibility(emptyView, View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A revoked application and a load failure both close the dialog instead of leaving a stale
     * list.
     */
    @Override
    public void onApplyRevoked() {
        dismiss();
    }

    @Override
    public void showLoadError() {
        dismiss();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Only the refresh spinner stops here; the load-more state is settled in setEmptyState.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshLayout.finishRefresh();
    }

    public View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_root) {
                dismiss();
            }
        }
    };

    public void loadData(){
        presenter.reloadApplyList();
    }

    /**
     * The presenter is created on the first call and the same instance is returned afterwards.
     * Every presenter access in this class uses that instance.
     */
    @Override
    public VoiceApplyPresenter getHelper() {
        if(presenter == null){
            presenter = new VoiceApplyPresenter(this);
        }
        return presenter;
    }
}
