/*
 * Shows the nearby user list in a single-column grid that pages in more rows on load-more, with
 * pull-down refresh turned off. NearbyPresenter fetches the data and reports back through
 * ChatView. onListLoaded then closes the load state, hides the no-location-permission panel, sets
 * the empty view and redraws the adapter. On first load, a cached "yuanfen" list is used when the
 * tab is selected and the cache holds one; otherwise reloadData asks the presenter for fresh data.
 * The adapter's playback is stopped on pause and on hide, and released on destroy.
 */
package c.m.nearby;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.ApiProvider;
import app.base.BaseController;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;
import svga.SvgaCallback;

import nearby.ChatView;
import nearby.NearbyAdapter;
import nearby.NearbyPresenter;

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

import listener.NightItemListener;

public class CMMNearbyFragment extends ScrollListenerFragment implements ChatView, NightItemListener {

    public RecyclerView recyclerView;
    public NearbyAdapter adapter;
    public TabMenu tabMenu;
    /**
     * Filled from getParentFragment in onCreateContent, and only when not already set;
     * requestDataFinish tells it to finish its refresh.
     */
    public BaseFragment parentFragment;
    /**
     * Created lazily by getPresenter. onCreateContent hands it to the adapter, and onFirstLoad,
     * onLoadMore and reloadData use it without a null check, so it must exist before those run.
     */
    public NearbyPresenter presenter;

    //点击处理
    public View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_start_location) {
                requestLocationPermission();
            }
        }
    };

    //列表刷新
    public final void refreshData() {
        // Until onCreateContent has built the list and adapter this does nothing, so callbacks
        // that arrive earlier skip the redraw.
        if (recyclerView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListLoaded(boolean isEmpty) {
        // Tells the base class whether the presenter's page info marks the last page.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        // The isEmpty flag goes straight to the empty view's visibility.
        setVisibility(R.id.tv_empty, isEmpty);
        refreshData();
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_start_location).setOnClickListener(locationClickListener);
        recyclerView.addOnScrollListener(onScrollListener);
        // smartRefreshLayout is only assigned in onCreateContent, hence the null check before
        // wiring load-more to this fragment.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnLoadMoreListener(this);
        }
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new NearbyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        if (this.parentFragment == null) {
            if (getParentFragment() != null) {
                this.parentFragment = (BaseFragment) getParentFragment();
            }
        }
        setContentView(R.layout.fragment_nearby);
        // Views are looked up from rootView only after the layout is set and super.onCreateContent
        // has run.
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Only load-more is enabled, so onLoadMore is the one gesture this layout drives here.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // A span count of 1 gives one item per row; the decoration adds 1dp of spacing, converted
        // to pixels by Util.dip2px.
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        adapter = new NearbyAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null){
            adapter.release();
        }
    }

    /**
     * Stores the tab both as fragment params and directly in tabMenu, which onFirstLoad reads for
     * the URL and the is_select flag.
     */
    public static CMMNearbyFragment newInstance(TabMenu tabMenu) {
        CMMNearbyFragment fragment = new CMMNearbyFragment();
        fragment.setParams(tabMenu);
        fragment.tabMenu = tabMenu;
        return fragment;
    }

    @Override
    public void onFirstLoad() {
        // className is set before super.onFirstLoad so the base class sees this name.
        super.className = "NearbyFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        if (tabMenu != null) {
            // The URL reaches the presenter before any data is applied, whether that data comes
            // from the cache or the network.
            presenter.loadByUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                userListP = (UserListP) ApiProvider.getPrimaryApi().getCachedData("yuanfen", true);
            }
        }
        // For example, a selected tab with cached data shows that list without a request, while an
        // unselected tab, a null tab or an empty cache falls through to reloadData.
        if (userListP != null) {
            MLog.e("near", "userListP ");
            presenter.setUserList(userListP);
        } else {
            reloadData();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Refreshes only when the fragment becomes visible and the presenter says its data has
        // expired; it first scrolls to the top when there are rows to scroll.
        if (presenter != null && presenter.isExpired() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refreshData();
        }
        // On hide, playback stops only if the adapter reports itself expired, whereas onPause
        // stops it in every case.
        if (adapter != null && !isVisible && adapter.isExpired()) {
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
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    public final void requestLocationPermission() {
        // Denied and force-denied results do nothing; only a grant hides the no-permission panel
        // and reloads.
        PermissionHelper.getInstance2().requestLocationDefault(new PermissionCallback() {
            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> permissionItems) {
            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                setVisibility(R.id.ll_location_no_permission, View.GONE);
                reloadData();
            }

            @Override
            public void onForceDenied(int requestCode) {
            }
        }, false);
    }

    public void reloadData() {
        // An expired adapter is released before the presenter fetches again.
        if (adapter != null && adapter.isExpired()) {
            adapter.release();
        }
        presenter.refreshData();
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Forwards the finished state so the parent can end its own refresh indicator.
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    @Override
    public void playItemSvga(boolean isPlay, int position) {
        if (recyclerView != null) {
            // findViewByPosition returns null for positions not currently laid out, so items off
            // screen get no animation.
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemView != null) {
                SVGAImageView svagAnim =  (SVGAImageView)itemView.findViewById(R.id.svga_accost);
                AnsenTextView container = (AnsenTextView)itemView.findViewById(R.id.iv_svga_container);
                // When the animation finishes, the container is marked selected, unless it already
                // is.
                svagAnim.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        if (container != null && !container.isSelected()){
                            container.setSelected(true,true);
                        }
                    }
                    @Override
                    public void onStep(int i, double v) {
                    }
                    @Override
                    public void onRepeat() {
                    }
                    @Override
                    public void onPause() {
                    }
                });
                // One loop plays the accost animation once, so onFinished fires after that single
                // run.
                svagAnim.setLoops(1);
                svagAnim.loadSourceAttribute("svag_dynamic_accost.svga");
            }
        }
    }

    @Override
    public void onTabsLoaded(List<TabMenu> tabMenuList) {

    }
}
