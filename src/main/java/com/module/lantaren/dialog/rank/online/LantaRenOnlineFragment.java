/*
 * Shows the paged list of online users in one room, driven by an OnlinePresenter that receives the
 * room id from the fragment arguments. Users are loaded on the first load, again each time the
 * page becomes visible, and on pull-to-refresh, while load-more asks the presenter for the next
 * page. After each request the presenter's last-page flag decides whether the footer shows that no
 * more data is left. The fragment registers with EventBus for its lifetime and posts a tapped user
 * on that bus.
 */
package com.module.lantaren.dialog.rank.online;

import onlinerank.OnlineListAdapter;
import onlinerank.OnlinePresenter;
import onlinerank.OnlineView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.User;
import com.module.lantaren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LantaRenOnlineFragment extends BaseFragment implements OnlineView {

    public RecyclerView recyclerView;
    public OnlineListAdapter adapter;
    public OnlinePresenter presenter;

    public static LantaRenOnlineFragment newInstance(int roomId) {
        Bundle args = new Bundle();
        // onCreateContent reads the id back under this same key.
        args.putInt("room_id", roomId);
        LantaRenOnlineFragment fragment = new LantaRenOnlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_voice_room_ranking_online);
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        // getArguments is null unless the fragment came from newInstance, and this line would then
        // throw.
        int roomId = args.getInt("room_id");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // The presenter must already exist here, created lazily through getPresenter.
        adapter = new OnlineListAdapter(presenter);
        recyclerView.setAdapter(adapter);

        // Only the room id is stored here; the first request comes from onFirstLoad or a
        // visibility change.
        presenter.setRoomId(roomId);
    }

    @Override
    public OnlinePresenter getPresenter() {
        if (presenter == null) {
            presenter = new OnlinePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void addViewAction() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.loadUsers();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each return to this page fetches the list from the start again, not just the first
        // showing.
        if (isVisible) {
            presenter.loadUsers();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadUsers();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Unlike refresh, this requests the following page and does not restart the list.
        presenter.loadMore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // On the last page the footer switches to no-more-data and load-more stops firing;
        // otherwise that state is cleared so later pages can load.
        if (presenter.getListResponse().isLastPaged()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void showUserInfo(User user) {
        EventBus.getDefault().post(user);
    }

    public void onPageReset() {
    }

    @Override
    public void updateEmptyState(boolean show) {
        // The show flag is not used; the method only redraws the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
    }
}
