/*
 * Page that shows one management list, either elders or muted members, for a family room. A
 * ManagePresenter loads the data in pages and a ManageAdapter renders it. The list kind comes from
 * the "SELECT_TAG" argument that newInstance sets, and the family and room ids set with it are
 * handed to the presenter. Pull-to-refresh and the owning dialog's refreshData both reload the
 * first page, load-more fetches the next page, and requestDataFinish stops the refresh indicators.
 * updateEmptyState picks the empty-state text and icon by tag.
 */
package com.module.lantaren.dialog.manage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.module.lantaren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.TextViewUtil;

import voicemanage.ManageAdapter;
import voicemanage.ManageView;
import voicemanage.ManagePresenter;

public class LantaRenManageFragment extends BaseFragment implements ManageView {

    public RecyclerView recyclerView;
    public ManageAdapter adapter;
    public ManagePresenter presenter;
    public String tag;

    /**
     * Puts the values in the arguments Bundle so they survive re-creation of the fragment; the
     * dialog passes either "patriarch_manage" or "banned_manage" as the tag.
     */
    public static LantaRenManageFragment newInstance(String tag, int familyId, int lantaRenId) {
        Bundle args = new Bundle();
        args.putString("SELECT_TAG", tag);
        args.putInt("FAMILY_ID", familyId);
        args.putInt("LANTAREN_ID", lantaRenId);
        LantaRenManageFragment fragment = new LantaRenManageFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_voice_room_manage);
        Bundle args = getArguments();
        if (args == null) return;
        tag = args.getString("SELECT_TAG");
        if (TextUtils.isEmpty(tag)) return;

        int familyId = args.getInt("FAMILY_ID");
        int lantaRenId = args.getInt("LANTAREN_ID");
        // presenter is only assigned in getPresenter, so that method must have run before this
        // line.
        presenter.setFamilyAndRoom(familyId, lantaRenId);
        presenter.setSelectTag(tag);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // smartRefreshLayout is not declared in this class, so it is inherited; addViewAction and
        // requestDataFinish both check it for null.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        adapter = new ManageAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public ManagePresenter getPresenter() {
        // The presenter is created once; later calls return the same instance, which the adapter
        // also receives.
        if (presenter == null)
            presenter = new ManagePresenter(this);
        return presenter;
    }

    @Override
    public void addViewAction() {
        if (smartRefreshLayout != null) {
            // This fragment is the listener, so the refresh gesture reaches onRefresh and the
            // load-more gesture reaches onLoadMore.
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        }
    }

    public void refreshData(){
        // Sets the tag again before reloading, so the presenter queries this page's list kind.
        presenter.setSelectTag(tag);
        presenter.loadFirstPage();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.loadFirstPage();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            // resetNoMoreData clears any earlier no-more-data state so load-more works again, and
            // the two finish calls stop whichever indicator is running.
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void updateEmptyState(boolean isShowEmpty) {


        // For any other tag the layout's own text and icon stay, and the visibility below is still
        // applied.
        if(TextUtils.equals(tag, "patriarch_manage")){
            setText(R.id.tv_empty,"暂无");
            TextViewUtil.setTextDrawable((TextView)findViewById(R.id.tv_empty),R.mipmap.icon_voice_room__elder_manage_empty,0);
        }else if(TextUtils.equals(tag, "banned_manage")){
            TextViewUtil.setTextDrawable((TextView) findViewById(R.id.tv_empty),R.mipmap.icon_voice_room_manage_forbidden_empty,0);
            setText(R.id.tv_empty, "暂无禁言～");
        }

        setVisibility(R.id.tv_empty, isShowEmpty);
        // The null check covers the early returns in onCreateContent, which leave the adapter
        // unset.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
