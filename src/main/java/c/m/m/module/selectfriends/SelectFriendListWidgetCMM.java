/*
 * Shows a refreshable, paged list of friends to pick from for a share. onAfterCreate gives the
 * presenter the ShareParam passed to the page and the friends-list URL, attaches the adapter and
 * loads the first page. Pull-to-refresh and load-more go back to the presenter. Selection changes
 * and loads redraw the whole adapter, and finishDelayed closes the page 200 ms later.
 */
package c.m.m.module.selectfriends;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.module.R;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.ShareParam;
import com.app.util.BaseConst;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import selectusers.UserListAdapter;
import selectusers.SelectUsersPresenter;
import selectusers.SelectUsersView;

public class SelectFriendListWidgetCMM extends BaseWidget implements SelectUsersView {

    public RecyclerView recyclerView;
    public UserListAdapter adapter;
    public SelectUsersPresenter presenter;


    /**
     * 添加页面点击事件
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    public SelectFriendListWidgetCMM(Context context) {
        super(context);
    }

    public SelectFriendListWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectFriendListWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        if(this.presenter == null){
            this.presenter = new SelectUsersPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The page parameter is cast to ShareParam, and a null one makes the page call finish.
        ShareParam param = (ShareParam) getParam();
        if (param == null) {
            finish();
        }

        presenter.setShareParam(param);
        presenter.setListUrl(BaseConst.API.API_FRIENDS_INDEX);
        // The adapter is attached here rather than in onCreateContent, so it is built once the
        // presenter holds the share parameter and URL.
        this.recyclerView.setAdapter(this.adapter = new UserListAdapter(presenter));
        presenter.refreshData();
    }

    @Override
    public void onDataLoaded(boolean enable) {
        // Passing isLastPaged lets the refresh layout stop offering more pages after the last one.
        requestDataFinish(this.presenter.getListP().isLastPaged());
        // enable sets the empty label's visibility directly.
        setVisibility(R.id.tv_empty, enable);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishDelayed() {
        // The Handler uses the current thread's looper, so finish runs 200 ms later on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_select_friend_list_cmm);
        this.smartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);

        this.recyclerView.setItemAnimator(null);
        // Changes in item count don't resize the RecyclerView itself.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refreshData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }


}
