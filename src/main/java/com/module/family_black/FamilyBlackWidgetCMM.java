/*
 * Lists a family's blacklisted members in pages and opens a member's profile when asked.
 * FamilyBlacklistPresenter holds the family id and the member list and does the loading. This
 * widget feeds refresh and load-more into the presenter and redraws through setEmpty. The family
 * id must be set before the first refresh, which onAfterCreate does.
 */
package com.module.family_black;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import blacklist.FamilyBlacklistAdapter;
import blacklist.FamilyBlacklistPresenter;
import blacklist.FamilyBlacklistView;

/**
 * The family's blacklist: the blocked members page by page, each with a button that lifts the
 * block. The family id comes as the screen's parameter.
 */
public class FamilyBlackWidgetCMM extends BaseWidget implements FamilyBlacklistView {
    public FamilyBlacklistPresenter presenter;
    public FamilyBlacklistAdapter adapter;
    public RecyclerView recyclerView;

    public FamilyBlackWidgetCMM(Context context) {
        super(context);
    }

    public FamilyBlackWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyBlackWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily so onCreateContent and the base class share one presenter.
        if (presenter == null) {
            presenter = new FamilyBlacklistPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family_black);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter must exist before the adapter, which is built around it.
        getPresenter();
        adapter = new FamilyBlacklistAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The screen parameter is taken as the family id before the first refresh, so the request
        // is made for that family.
        presenter.setFamilyId(getParamStr());
        presenter.refresh();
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
    public void setEmpty(boolean empty) {
        // The list redraws on every report, and the empty hint follows the flag the presenter
        // passes.
        adapter.notifyDataSetChanged();
        setVisibility(R.id.tv_empty, empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openProfile(int position) {
        // A position with no member returns null here, and then nothing opens.
        User user = presenter.getMember(position);
        if (user != null) {
            presenter.getRouter().openUserDetail(user.getId());
        }
    }

    @Override
    public void showItemDetail(int position) {
        // Tapping an item's detail also just opens that member's profile.
        openProfile(position);
    }
}
