/*
 * Shows one paged, refreshable list of users for a share tab and lets the user pick several of
 * them to share with. The constructor stores the list url and share parameters as arguments, and
 * onCreateContent passes them to the presenter before the list is built. The host activity's top
 * bar drives confirmSelection and cancelSelection, and onSelectionChanged reports each change in
 * the count back to it. getSelectedCount returns -1 outside select mode, and the activity uses
 * that value to choose its bar layout.
 */
package c.m.m.share.users;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import selectusers.UserListAdapter;
import selectusers.SelectUsersPresenter;
import selectusers.SelectUsersView;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.share.select.R;
import c.m.m.share.select.ShareSelectActivity;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;

/**
 * 用户列表界面Fragment
 */
public class SelectUsersFragment extends BaseFragment implements SelectUsersView {

    public RecyclerView recyclerView;
    public SelectUsersPresenter presenter;
    public UserListAdapter adapter;
    // 是否处于多选模式
    public boolean allSelected = false;
    public TabMenu tabMenu;
    public ShareParam shareParam;

    /**
     * Empty public constructor used when the fragment is re-created from saved state, which then
     * reads its arguments.
     */
    public SelectUsersFragment() {
    }

    public SelectUsersFragment(TabMenu tabMenu, ShareParam shareParam){
        this.tabMenu = tabMenu;
        this.shareParam = shareParam;
        // The list url and share parameters are kept in the arguments, so a fragment that is
        // re-created from saved state loads the same list.
        setParamStr(this, tabMenu.getUrl());
        setParams(shareParam);
    }

    @Override
    public SelectUsersPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SelectUsersPresenter(this);
        }
        return presenter;
    }


    /**
     * The first press only enters select mode and redraws the rows with selection controls. Later
     * presses share with the chosen users, or show a toast if none are chosen.
     */
    public void confirmSelection(){
        if (allSelected){
            if (presenter.getSelectedCount() == 0) {
                showToast("请选择分享用户");
            } else {
                presenter.shareToSelectedUsers();
            }
        } else {
            allSelected = !allSelected;

            presenter.setSelectMode(true);
            adapter.selectMode = true;
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Does nothing when the fragment is not in select mode.
     */
    public void cancelSelection(){
        if (allSelected) {
            allSelected = !allSelected;
            presenter.setSelectMode(false);
            adapter.selectMode = false;
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDataLoaded(boolean isEmpty) {
        requestDataFinish();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Shows the empty view only when the loaded list is empty.
        setVisibility(R.id.tv_empty, isEmpty);
    }

    @Override
    public void finishDelayed() {
        //利用Handle延迟200毫秒来完成页面退出动作
        new Handler().postDelayed(() -> {
            // The fragment may be detached by the time this runs, so finishActivity checks for a
            // null activity.
            finishActivity();
        }, 200);
    }

    @Override
    public void onSelectionChanged() {
        // Only a ShareSelectActivity host is told about the new count.
        if (getActivity() instanceof ShareSelectActivity) {
            ((ShareSelectActivity) getActivity()).showSelectedCount(presenter.getSelectedCount());
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_select_users);
        // Reads the arguments saved by the constructor, and uses the presenter field directly, so
        // getPresenter must already have run.
        if(getParamStr()!=null){
            presenter.setListUrl(getParamStr());
        }
        if(getParams(ShareParam.class)!=null){
            presenter.setShareParam(getParams(ShareParam.class));
        }
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads its rows and selection state from the presenter.
        adapter = new UserListAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.refreshData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if(isVisible){
            // Reloads on becoming visible only when nothing has been loaded yet, so a filled list
            // is not refreshed when switching tabs.
            if (presenter.getUsers() == null || presenter.getUsers().size() == 0) {
                presenter.refreshData();
            }
        }
    }

    private void finishActivity(){
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refreshData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            // Clears any no-more-data state left from an earlier load, so paging can continue
            // after a refresh.
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * The -1 sentinel tells the activity that select mode is off. In select mode the count can be
     * 0.
     */
    public int getSelectedCount(){
        if(allSelected){
            return presenter.getSelectedCount();
        }else{
            return -1;
        }
    }
}
