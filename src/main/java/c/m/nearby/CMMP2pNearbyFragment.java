/*
 * Shows nearby users in a two-column grid with both pull-to-refresh and load-more; data is fetched
 * by P2pNearbyPresenter and delivered back through NearbyView. checkLocationPermission either
 * fetches the device location and refreshes once it replies, or shows a dialog and refreshes right
 * away. Granting permission from that dialog or from the start-location button re-enters the
 * check. Tapping a user whose click URL starts with the users-dialog scheme stores a snapshot of
 * the current list and paging in the presenter's cache under the class's simple name, then opens a
 * user list page. onResume looks that key up and applies any list found there once.
 */
package c.m.nearby;

import app.api.ApiProvider;
import app.base.BaseController;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import nearby.NearbyView;
import nearby.P2pNearbyAdapter;
import nearby.P2pNearbyPresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.m.p2pvideo.R;

import com.app.activity.BaseFragment;
import com.app.dialog.MessageDialog;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CMMP2pNearbyFragment extends BaseFragment implements NearbyView {

    public RecyclerView recyclerView;
    /**
     * Passed together to hasPermissions in checkLocationPermission.
     */
    public String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public P2pNearbyAdapter adapter;
    public TabMenu tabMenu;
    public P2pNearbyPresenter presenter;

    //未开启定位提示
    public void showLocationDialog(String msg) {
        MessageDialog.MessageDialogListener listener = new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancel(String tag) {
            }

            @Override
            public void onConfirm(String tag, String content) {
                if ("open_location".equals(tag)) {
                    requestLocationPermission();
                }
            }
        };
        // onConfirm matches the open_location tag, so the confirm button starts the permission
        // request, while cancel does nothing.
        MessageDialog dialog = new MessageDialog(activity, "定位未开启", msg, "开启定位", "确定", "open_location", listener);
        dialog.setConfirmTextColor(-6994946);
        dialog.setCancelTextColor(-6994946);
        dialog.show();
    }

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
        if (recyclerView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListLoaded(boolean isEmpty) {
        // Tells the base class whether the presenter's page info marks the last page; isEmpty then
        // goes straight to the empty view's visibility.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        setVisibility(R.id.tv_empty, isEmpty);
        refreshData();
    }

    @Override
    public void addViewAction() {
        // The base-class wiring runs first, then the start-location button gets its listener.
        super.addViewAction();
        findViewById(R.id.tv_start_location).setOnClickListener(locationClickListener);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new P2pNearbyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // newInstance only stores the tab in params; this is where the field is filled, before
        // onFirstLoad reads it.
        this.tabMenu = getParams(TabMenu.class);
        setContentView(R.layout.cmm_fragment_p2p_nearby);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // Two items per row, with no extra item decoration.
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter = new P2pNearbyAdapter(presenter));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabMenu != null) {
            // Clears the tab's reference to this fragment once it is destroyed.
            tabMenu.setFragment(null);
        }
    }

    public static CMMP2pNearbyFragment newInstance(TabMenu tabMenu) {
        CMMP2pNearbyFragment fragment = new CMMP2pNearbyFragment();
        SimpleCoreFragment.setParams(fragment, tabMenu);
        return fragment;
    }


    @Override
    public void onFirstLoad() {
        super.className = "P2pNearbyFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        if (tabMenu != null) {
            presenter.loadByUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {// 初始默认显示当前tab频道
                userListP = (UserListP) ApiProvider.getPrimaryApi().getCachedData("yuanfen", true);
            }
        }
        // A selected tab with cached data shows that list directly; otherwise the location check
        // decides when the list is fetched.
        if (userListP != null) {
            MLog.e("near", "userListP ");
            presenter.setUserList(userListP);
        } else {
            checkLocationPermission();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Refreshes only on becoming visible with expired data, scrolling to the top first when
        // rows exist.
        if (presenter != null && presenter.isExpired() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refreshData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh goes straight to the presenter and does not fetch the location again.
        presenter.refreshData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onItemClick(int position) {
        User user = presenter.getUser(position);
        // A null user or an empty click URL ends the tap with no action.
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getClick_url())) {
            return;
        }
        // For example, with 40 users loaded on page 2 of 5, tapping position 7 caches a copy of
        // those 40 users, total page 5, current page 2, the tab URL and select index 7.
        if (user.getClick_url().startsWith("app://users/dialog")) {
            UserListP userListP = new UserListP();
            userListP.setTotal_page(presenter.getPageInfo().getTotal_page());
            userListP.setCurrent_page(presenter.getPageInfo().getCurrent_page());
            // Copying into a new list keeps the cached snapshot apart from later changes to the
            // presenter's own list.
            List<User> list = new ArrayList<>();
            list.addAll(presenter.getUsers());
            userListP.setUsers(list);
            userListP.setApiUrl(tabMenu.getUrl());
            userListP.setSelectIndex(position);
            presenter.getCache().putCache(getClass().getSimpleName(), userListP);
            // The cache entry and the saved user_list_key parameter both carry the same class-name
            // key.
            presenter.getDataController().saveParam("user_list_key", getClass().getSimpleName());
            presenter.getCache().openUserListPage();
        } else {
            // Any other URL is opened directly through the cache helper.
            presenter.getCache().openUrl(user.getClick_url());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restorePendingList();
    }

    public final void restorePendingList() {
        // The entry is removed only after a non-null list has been applied, so it is applied at
        // most once, and a resume with no entry leaves the list untouched.
        if (presenter.getCache().hasCache(getClass().getSimpleName())) {
            UserListP userListP = presenter.getCache().getCachedUserList(getClass().getSimpleName());
            if (userListP != null) {
                presenter.setUserList(userListP);
                presenter.getCache().removeCache(getClass().getSimpleName());
            }
        }
    }


    public final void requestLocationPermission() {
        PermissionHelper.getInstance2().requestLocationDefault(new PermissionCallback() {
            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> permissionItems) {
            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                setVisibility(R.id.ll_location_no_permission, View.GONE);
                // After a grant the check runs again, so the list is now fetched through
                // requestLocation.
                checkLocationPermission();
            }

            @Override
            public void onForceDenied(int requestCode) {
            }
        }, false);
    }

    public void checkLocationPermission() {
        if (PermissionHelper.getInstance2().hasPermissions(locationPermissions)) {
            requestLocation();
        } else {
            showLocationDialog("请在手机设置中开启定位服务来使用附近功能");
            // Without permission the list is fetched at once; with it, the fetch waits for the
            // location reply.
            presenter.refreshData();
        }
    }

    public void requestLocation() {
        RequestDataCallback<Location> callback = new RequestDataCallback<Location>() {
            @Override
            public void dataCallback(Location location) {
                // A null location leaves the stored location unchanged, but the list is still
                // refreshed.
                if (location != null) {
                    RuntimeData.getInstance().updateLocation(location);
                }
                presenter.refreshData();
            }
        };
        // The no-permission panel is hidden before the location request, since this path runs only
        // once permission is held.
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        ApiProvider.getPrimaryApi().getLocation(callback);
    }
}
