/*
 * A single-column list fragment of recommended users serves as the view for CMMRecommendPresenter
 * inside a parent BaseFragment. First load works like the grid fragment's: when tabMenu is set it
 * supplies the URL and, for the selected tab, a cached "yuanfen" list; otherwise progress is shown
 * and page one requested. Pull-to-refresh is turned off here, and each finished request calls the
 * parent's onFinishRefresh instead. The adapter plays SVGA animations, which are stopped on pause
 * or hide and released on reload or destroy. playAccostSvga runs a one-shot accost animation on
 * one row and marks its container selected when the animation ends.
 */
package c.m.recommend;

import recommendmvp.CMMRecommendAdapter;
import recommendmvp.CMMRecommendPresenter;
import recommendmvp.RecommendListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import svga.SvgaCallback;

import app.api.ApiProvider;
import app.api.PrimaryApi;

import app.base.BaseController;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class CMMRecommendFragment extends ScrollListenerFragment implements RecommendListView {

    public CMMRecommendPresenter presenter;
    public CMMRecommendAdapter adapter;
    public RecyclerView recyclerView;
    public TabMenu tabMenu;
    /**
     * Taken from the parent fragment when it is not set already; it receives onFinishRefresh after
     * each request.
     */
    public BaseFragment parentPage;


    public static CMMRecommendFragment newInstance(TabMenu tabMenu){
        CMMRecommendFragment recommendFragment = new CMMRecommendFragment();
        recommendFragment.setParams(tabMenu);
        return recommendFragment;
    }

    @Override
    public void onDataChanged(boolean isSuccess) {
        // The empty view follows whether the user list is empty, whatever isSuccess is.
        setVisibility(R.id.tv_empty, presenter.getUsers().isEmpty());
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        notifyAdapterChanged();
    }

    public final void notifyAdapterChanged(){
        if(adapter!=null&&recyclerView!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabsLoaded(List<TabMenu> tabs) {

    }

    public void loadData() {
        showProgress();
        presenter.loadFirstPage();
        // Releases any SVGA still playing in the current rows before the new first page replaces
        // them.
        if(adapter!= null && adapter.isPlaying()){
            adapter.releaseSvga();
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The scroll listener comes from ScrollListenerFragment and is added after super has set
        // up the view actions.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public BaseController getPresenter() {
        if(presenter == null){
            presenter = new CMMRecommendPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The parent fragment, when present, must be a BaseFragment or the cast fails.
        if (parentPage==null && getParentFragment()!=null){
            parentPage = (BaseFragment) getParentFragment();
        }
        setContentView(R.layout.cmm_fragment_recommend);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Refresh is disabled because the parent page drives pull-to-refresh; load-more stays on.
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(),1));
        // Adds 1 dp of spacing through SpaceItemDecoration between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0F),0,0));
        adapter = new CMMRecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SVGA resources are released after super.onDestroy.
        if(adapter != null){
            adapter.releaseSvga();
        }
    }
    @Override
    public void onFirstLoad() {
        className = "RecommendFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        if(tabMenu!=null){
            String url = tabMenu.getUrl();
            presenter.setListUrl(url);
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
            loadData();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if(presenter!=null){
            // As in the grid fragment, reloads only when expired and becoming visible, scrolling
            // to the top first.
            if (presenter.isExpired() && visible){
                if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0){
                    recyclerView.scrollToPosition(0);
                }

                presenter.loadFirstPage();
            }
        }
        // 保证不可见状态 播放暂停
        if(adapter!= null && !visible && adapter.isPlaying()){
            adapter.stopPlaying();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter!= null){
            // 页面pause时 停止播放动画
            adapter.stopPlaying();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        MLog.d("tobin","recommend requestDataFinish "+this.parentPage);
        if(parentPage!=null){
            parentPage.onFinishRefresh();
        }
    }

    @Override
    public void playAccostSvga(boolean alreadyAccost,int position) {
        if(recyclerView!=null){
            // The row is rebound first, then looked up. If the row is off screen,
            // findViewByPosition returns null and no animation plays.
            adapter.notifyItemChanged(position);
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if(view!=null){
                final SVGAImageView svgaImageView = (SVGAImageView) view.findViewById(R.id.svga_accost);
                final AnsenTextView container = view.findViewById(R.id.iv_svga_container);
                svgaImageView.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        // Marks the container selected only once, after the animation finishes.
                        if(container!=null&&!container.isSelected()){
                            container.setSelected(true,true);
                        }
                    }
                    @Override
                    public void onFrame(int frame, double v) {
                    }
                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                // Plays the accost asset once.
                svgaImageView.setLoops(1);
                svgaImageView.loadSourceAttribute("svag_dynamic_accost.svga");
            }
        }
    }
}
