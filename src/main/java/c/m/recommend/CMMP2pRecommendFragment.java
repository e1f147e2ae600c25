/*
 * A two-column grid fragment of recommended users serves as the view for P2pRecommendPresenter. On
 * first load it points the presenter at the tab's URL, then either replays a cached "yuanfen" list
 * for the selected tab or requests page one. Refresh, load-more and becoming visible after the
 * presenter reports expiry all go back to the presenter. Each data change updates the empty view,
 * the loading footer and the adapter, then notifies the optional DataFinishListener. Tapping a
 * user with a dialog link saves a snapshot of the list in the presenter's cache under the class's
 * simple name, and restoreCachedData replays it on the next resume.
 */
package c.m.recommend;

import recommendmvp.P2pRecommendAdapter;
import recommendmvp.P2pRecommendPresenter;
import recommendmvp.RecommendView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.ApiProvider;
import app.api.PrimaryApi;

import app.base.BaseController;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.m.p2pvideo.CMMP2pVideoWidget;

import com.app.activity.BaseFragment;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CMMP2pRecommendFragment extends BaseFragment implements RecommendView {
    public P2pRecommendPresenter presenter;
    public P2pRecommendAdapter adapter;
    public RecyclerView recyclerView;
    public TabMenu tabMenu;
    /**
     * Set by the video widget and called after every data change, not only the first.
     */
    public CMMP2pVideoWidget.DataFinishListener dataListener;

    /**
     * Stores the menu as fragment params; onCreateContent reads it back through getParams.
     */
    public static CMMP2pRecommendFragment newInstance(TabMenu tabMenu){
        CMMP2pRecommendFragment fragment = new CMMP2pRecommendFragment();
        SimpleCoreFragment.setParams(fragment,tabMenu);
        return fragment;
    }

    public void setDataListener(CMMP2pVideoWidget.DataFinishListener dataListener) {
        this.dataListener = dataListener;
    }

    public void requestFirstPage(){
        MLog.i("orrin","P2pRecommendFragment getFirst");
        showProgress();
        presenter.loadFirstPage();
    }

    @Override
    public void onDataChanged(boolean isSuccess) {
        setVisibility(c.m.p2pvideo.R.id.tv_empty, isSuccess);
        // Passes whether the last page has been reached along with the finish signal.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        notifyAdapterChanged();

        if (null != dataListener) dataListener.onDataFinished();
    }

    public final void restoreCachedData(){
        // Uses the same key that onItemClick writes. The entry is removed after replay, so a later
        // resume does not replay it again; a null entry is left in place.
        if(presenter.getCache().hasCache(getClass().getSimpleName())){
            UserListP userListP = presenter.getCache().getCachedUserList(getClass().getSimpleName());
            if(userListP!=null){
                presenter.loadUserList(userListP);
                presenter.getCache().removeCache(getClass().getSimpleName());
            }
        }
    }

    @Override
    public BaseController getPresenter() {
        if(presenter == null){
            // The presenter is created lazily and must exist before onCreateContent builds the
            // adapter.
            presenter = new P2pRecommendPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The menu is null when the fragment was built with a plain constructor, as for the
        // widget's default tab; onFirstLoad then sets no URL and skips the cache.
        tabMenu = getParams(TabMenu.class);
        setContentView(c.m.p2pvideo.R.layout.cmm_fragment_p2p_recommend);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(c.m.p2pvideo.R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(c.m.p2pvideo.R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(),2));

        // The adapter reads user data through the presenter.
        adapter = new P2pRecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFirstLoad() {
        // className is set before super.onFirstLoad.
        className = "P2pRecommendFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        if(tabMenu!=null){
            String url = tabMenu.getUrl();
            presenter.setListUrl(url);
            // Only the selected tab may reuse the cached "yuanfen" list; other tabs always
            // request.
            if(tabMenu.isIs_select()){
                // 不请求,直接拿缓存
                PrimaryApi provider = ApiProvider.getPrimaryApi();
                userListP = (UserListP) provider.getCachedData("yuanfen", true);
            }
        }

        if(userListP!=null){
            MLog.e("recommend","userListP ");
            presenter.loadUserList(userListP);
        }else {
            MLog.e("recommend","onFirstLoad");
            MLog.i("orrin","P2pRecommendFragment onFirstLoad");
            requestFirstPage();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if(presenter!=null){
            // Reloads only when the data has expired and the page is becoming visible. The list
            // scrolls to the top first so the fresh first page is seen from its start.
            if (presenter.isExpired() && visible){
                if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0){
                    recyclerView.scrollToPosition(0);
                }
                MLog.i("orrin","P2pRecommendFragment onFragmentVisibleChange");
                presenter.loadFirstPage();
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreCachedData();
    }

    @Override
    public void onItemClick(int position) {
        User user = presenter.getUser(position);
        if (user == null)
            return;

        if (TextUtils.isEmpty(user.getClick_url())) {
            return;
        }

        // Dialog links open a paged user-list screen. The current page numbers and a new list
        // holding the loaded users are cached under the class's simple name, and saveParam records
        // that key for the opened page.
        if (user.getClick_url().startsWith("app://users/dialog")) {
            UserListP userListP = new UserListP();
            userListP.setCurrent_page(presenter.getPageInfo().getCurrent_page());
            userListP.setTotal_page(presenter.getPageInfo().getTotal_page());
            List<User> list = new ArrayList<>();
            list.addAll(presenter.getUsers());
            userListP.setUsers(list);
            if (tabMenu != null) {
                userListP.setApiUrl(tabMenu.getUrl());
            } else {
                // Without a menu, a fixed category URL is saved so that the opened page can still
                // load more.
                userListP.setApiUrl("/api/user_search/video_category/1");
            }
            userListP.setSelectIndex(position);
            presenter.getCache().putCache(getClass().getSimpleName(), userListP);
            presenter.getDataController().saveParam("user_list_key", getClass().getSimpleName());
            presenter.getCache().openUserListPage();
        } else {
            // Any other non-empty link is opened directly.
            presenter.getCache().openUrl(user.getClick_url());
        }

    }

    public final void notifyAdapterChanged(){
        // Skips notifying when the views have not been created yet.
        if(adapter!=null&&recyclerView!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
