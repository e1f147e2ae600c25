/*
 * A settings screen that shows which permissions are granted and sends the user to system pages to
 * grant overlay, battery-optimization exemption, auto-start and notification access. The five
 * setting buttons share one click listener that dispatches by view id. onCreateContent loads the
 * layout, picks explanatory texts by the current user's isMan flag, sets up a horizontal list and
 * asks the presenter to load data; the presenter gets this widget as its PermissionView, and
 * setItems fills that list. onResume re-checks battery and notification state each time the widget
 * comes back, so grants made in system settings show up.
 */
package oto.ndqt.hzlqbq;

import com.yhao.floatwindow.PermissionListener;

import app.base.BaseController;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.dialog.CustomConfirmDialog;
import com.app.model.RuntimeData;
import com.app.util.AutoStartSetting;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.NotificationUtil;
import com.app.util.SPManager;
import com.umeng.analytics.MobclickAgent;
import com.yhao.floatwindow.FloatActivity;

import permission.BackgroundPermissionChecker;
import permissionsetting.PermissionAdapter;
import permissionsetting.PermissionPresenter;
import permissionsetting.PermissionView;
import listener.ConfirmListener;

public class PermissionSettingWidget extends BaseWidget implements PermissionView {

    /**
     * Created lazily by getPresenter, with this widget passed as its view.
     */
    public PermissionPresenter presenter;
    public RecyclerView recyclerView;

    public PermissionSettingWidget(Context context) {
        super(context);
    }

    public PermissionSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * One listener serves all five buttons; a click on a view whose id matches none of them does
     * nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_suspended_window_setting) {//开启悬浮窗
                requestSuspendedWindowPermission();
            } else if (v.getId() == R.id.tv_corner_marker_setting) {//角标权限
                onCornerMarkerSetting();
            } else if (v.getId() == R.id.tv_battery_optimization_setting) {
                openBatteryOptimizationSettings();
            } else if (v.getId() == R.id.tv_back_authority_setting) {
                showAutoStartDialog();
            } else if (v.getId() == R.id.tv_notification_setting) {
                BaseUtil.openNotificationSetting(getActivity());
            }
        }
    };

    /**
     * Runs when the auto-start dialog is confirmed: it records the acceptance in shared
     * preferences under "back_authority_setting" before opening the auto-start settings.
     * Cancelling the dialog leaves the flag unset.
     */
    public ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog d) {
            SPManager.getInstance().putBoolean("back_authority_setting", true);
            AutoStartSetting.startToAutoStartSetting(getContext());
        }
    };

    private String getMobileType() {
        return Build.MANUFACTURER;
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_suspended_window_setting, clickListener);
        setViewOnClick(R.id.tv_corner_marker_setting, clickListener);
        setViewOnClick(R.id.tv_battery_optimization_setting, clickListener);
        setViewOnClick(R.id.tv_back_authority_setting, clickListener);
        setViewOnClick(R.id.tv_notification_setting, clickListener);
    }

    @Override
    public void setItems(String[] items) {
        // Each call replaces the adapter with a new one. If onCreateContent has not yet assigned
        // recyclerView, the items are dropped.
        if (recyclerView != null) {
            PermissionAdapter rccAdapter = new PermissionAdapter(items);
            recyclerView.setAdapter(rccAdapter);
        }
    }

    @Override
    public BaseController getPresenter() {
        // Only the first call creates a presenter; later calls return that same instance.
        if (presenter == null) {
            return presenter = new PermissionPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_permission_setting_nsss);

        // If overlay permission is already held, the button is switched to its granted state at
        // once, without a request.
        if (BackgroundPermissionChecker.hasPermission(getContext())) {
            showSuspendedWindowOpened();
        }


        // Both branches set the same seven views, so only the wording changes with the user's
        // flag.
        if (presenter.getCurrentUser().isMan()) {
            setText(R.id.tv_title, "为了不错过小姐姐的消息，建议进行如下设置：");
            setText(R.id.tv_power_mode_content, "若开启了省电模式，可能导致无法收到她发来的问候通知，建议关闭省电模式。");
            setText(R.id.tv_notification_authority_content, "开启通知权限，不错过她的每一条消息。开启顶部预览和锁屏显示。");
            setText(R.id.tv_suspended_window_content, "为了可以及时的看到她给你的消息，请允许开启悬浮窗。");
            setText(R.id.tv_corner_marker_content, "未读角标开启，方便查看未读消息数。");
            setText(R.id.tv_battery_optimization_content, "将本产品加入保护名单中，这样就可以随时接收美女的消息。");
            setText(R.id.tv_back_authority_content, "开启后台运行权限，可保证应用保持连接，避免进程被误杀，任何时候都不会错过你的缘分。");

        } else {
            setText(R.id.tv_title, "为了不错过红包，建议进行如下设置：");
            setText(R.id.tv_power_mode_content, "若开启了省电模式，可能导致无法收到红包通知，建议关闭省电模式。");
            setText(R.id.tv_notification_authority_content, "开启通知权限，不错过小哥哥红包礼物。");
            setText(R.id.tv_suspended_window_content, "为了可以获得更多收益，请允许开启悬浮窗。");
            setText(R.id.tv_corner_marker_content, "未读角标开启，方便查看未读消息数。");
            setText(R.id.tv_battery_optimization_content, "将本产品加入保护名单中，就能长时间保持在线状态，让更多大方的小哥哥看到你～");
            setText(R.id.tv_back_authority_content, "开启后台运行权限，不会错过礼物红包。");

        }

        // A RecyclerView shows nothing without a layout manager, so the manager is attached before
        // loadData can deliver items.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        presenter.loadData();


    }

    @Override
    public void onResume() {
        super.onResume();

        //获取电池优化授权情况
        if (BaseUtil.isOpenBatteryOptimization(getContext())) {
            setVisibility(R.id.tv_battery_optimization_setting, View.INVISIBLE);
            setVisibility(R.id.tv_battery_optimization_open, View.VISIBLE);
        }

        // 检测通知权限
        boolean isNotifyEnabled = false;
        if (getContext()!=null){
            isNotifyEnabled =  NotificationUtil.isNotifyEnabled(getContext());
        }
        // Unlike the battery row, both states are set here, so the notification row follows
        // changes in either direction.
        if (isNotifyEnabled){
            setVisibility(R.id.tv_notification_authority_open, View.VISIBLE);
            setVisibility(R.id.tv_notification_setting, View.INVISIBLE);
        }else{
            setVisibility(R.id.tv_notification_authority_open, View.INVISIBLE);
            setVisibility(R.id.tv_notification_setting, View.VISIBLE);
        }
    }


    public final void openBatteryOptimizationSettings() {
        try {
            // This action needs a "package:" URI naming this app. Any exception, such as no
            // activity handling the intent, is reported to the analytics agent instead of crashing
            // the screen.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            Uri uri = Uri.parse("package:" + getActivity().getPackageName());
            intent.setData(uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), "电池优化权限异常：" + e.getMessage());
        }
    }

    public final void onCornerMarkerSetting() {

    }

    public final void showAutoStartDialog() {
        String appName = getContext().getString(R.string.app_name);
        // The app name is inserted twice into the prompt that asks the user to allow auto-start.
        CustomConfirmDialog confirmDialog = new CustomConfirmDialog(getContext(), "请「勾选" + appName + "」,允许" + appName + "自启动，否则错过聊天消息");
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setConfirmListener(confirmListener);
        confirmDialog.show();
    }


    //请求悬浮窗权限
    public final void requestSuspendedWindowPermission() {
        // The result comes back asynchronously through the listener. On success the overlay button
        // switches to its granted state; on failure the result is only logged and the button
        // stays.
        FloatActivity.request(getContext(), new PermissionListener() {
            @Override
            public void onSuccess() {
                MLog.r("rowan","请求悬浮窗权限成功");
                showSuspendedWindowOpened();
            }

            @Override
            public void onFail() {
                MLog.r("rowan","请求悬浮窗权限失败");
            }
        });
    }

    //显示悬浮窗已授权按钮
    public final void showSuspendedWindowOpened(){
        // INVISIBLE rather than GONE keeps the hidden button's space, so the row layout does not
        // shift when the granted marker appears.
        setVisibility(R.id.tv_suspended_window_setting, View.INVISIBLE);
        setVisibility(R.id.tv_suspended_window_open, View.VISIBLE);
    }
}
