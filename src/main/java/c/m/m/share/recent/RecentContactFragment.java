/*
 * Lists recent contacts for the share screen, feeding the tab's URL and the share parameters into
 * RecentContactPresenter and showing its list in a RecyclerView with refresh and load-more. A
 * selectMode flag, copied into both the presenter and the adapter, switches between browsing and
 * multi-select: shareOrEnterSelectMode enters the mode on its first call and shares on a later
 * one. The presenter calls back onDataChanged to redraw the list, finishDelayed to close the host
 * activity, and updateSelectedCount to report the count to ShareSelectActivity.
 */
package c.m.m.share.recent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import recentcontact.RecentContactAdapter;
import recentcontact.RecentContactPresenter;
import recentcontact.RecentContactView;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.share.select.R;
import c.m.m.share.select.ShareSelectActivity;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecentContactFragment extends BaseFragment implements RecentContactView {

    public RecyclerView recyclerView;
    public RecentContactPresenter presenter;
    public RecentContactAdapter adapter;

    public TabMenu tabMenu;
    public ShareParam shareParam;//分享参数
    /**
     * Starts false and is changed only by shareOrEnterSelectMode and exitSelectMode.
     */
    public boolean selectMode = false;

    /**
     * Both arguments are only stored here and are applied to the presenter in onCreateContent.
     */
    public RecentContactFragment(TabMenu tabMenu, ShareParam shareParam) {
        this.tabMenu = tabMenu;
        this.shareParam = shareParam;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_select_recent_contact);
        // Uses the presenter field directly, so getPresenter must have run already; a null tabMenu
        // or shareParam is simply not passed on.
        if (tabMenu != null)
            presenter.setUrl(tabMenu.getUrl());
        if (shareParam != null)
            presenter.setShareParam(shareParam);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecentContactAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.refresh();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Reloads on becoming visible only when the list is null or empty, so an already loaded
        // list is kept.
        if (visible && (presenter.getList() == null || presenter.getList().size() == 0)) {
            presenter.refresh();
        }
    }

    @Override
    public RecentContactPresenter getPresenter() {
        if (presenter == null)
            presenter = new RecentContactPresenter(this);
        return presenter;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    /**
     * Resets the no-more-data flag before finishing load-more, so load-more stays available after
     * every request.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishLoadMore();
        }
    }


    @Override
    public void onDataChanged(boolean isEmpty) {
        requestDataFinish();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Uses the boolean overload, showing the empty text exactly when isEmpty is true.
        setVisibility(R.id.tv_empty, isEmpty);
    }

    /**
     * Returns -1 outside select mode, which is distinct from a real count of 0.
     */
    public int getSelectedCount() {
        return selectMode ? presenter.getSelectedCount() : -1;
    }

    /**
     * In select mode, an empty selection only shows a prompt toast and any other count triggers
     * share; outside it, the fragment enters select mode instead.
     */
    public void shareOrEnterSelectMode() {
        if (selectMode) {
            if (presenter.getSelectedCount() == 0) {
                showToast("请选择分享用户");
            } else {
                presenter.share();
            }
        } else {
            // selectMode is false on this branch, so the toggle sets it to true, and the presenter
            // and adapter are updated together before the redraw shows the selection state on the
            // rows.
            selectMode = !selectMode;
            presenter.setSelectMode(selectMode);
            adapter.selectMode = selectMode;
            adapter.notifyDataSetChanged();
        }
    }

    public void exitSelectMode() {
        // Does nothing when the fragment is not in select mode, so repeated calls are harmless.
        if (selectMode) {
            selectMode = !selectMode;
            presenter.setSelectMode(selectMode);
            adapter.selectMode = selectMode;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishDelayed() {
        // Waits 200 ms before finishing, and checks the activity for null because the fragment may
        // be detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }, 200);
    }

    @Override
    public void updateSelectedCount() {
        FragmentActivity activity = getActivity();
        // Only a ShareSelectActivity host is told the count; any other host is skipped.
        if (activity instanceof ShareSelectActivity) {
            ((ShareSelectActivity) activity).showSelectedCount(presenter.getSelectedCount());
        }
    }
}
