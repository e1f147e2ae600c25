/*
 * Base screen class that handles shared setup before and after creation, per-resume work, keyboard
 * hiding and teardown. Before creation it styles the status bar, routes volume keys to media and
 * sets up AutoSize density scaling. After creation it turns off autofill and can show a
 * location-permission dialog. Each resume opens any pending popup or push URL and refreshes the
 * unread count. On destroy it strips backgrounds and images from the view tree before the
 * superclass teardown, then releases the share callback.
 */
package com.app.activity;

import app.gift.ImageLoader;

import app.api.ApiProvider;

import api.AppHolder;

import app.base.view.BaseView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.dialog.LocationPermissionHelper;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AuthVersion;
import com.app.util.FoldableScreenUtils;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import share.ShareCallback;

public class BaseActivity extends SimpleCoreActivity implements BaseView, CustomAdapt {
    private boolean showAd = true;

    public boolean isAuthVersion() {
        // Returns false when no auth-version data is cached, so a missing entry counts as not the
        // auth version.
        AuthVersion authVersion = (AuthVersion) ApiProvider.getPrimaryApi().getData("auth_version", false);
        return authVersion != null ? authVersion.isIs_auth_version() : false;
    }

    private ShareCallback weiXinPresenter;
    private ImageLoader imageController;
    /**
     * Read only in onAfterCreate, so a subclass must set it to true before that method runs for
     * the dialog to appear.
     */
    public boolean showLocationRequest = false;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Autofill control exists only on API 26 and later; the null check skips it when the
        // activity has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getWindow() != null) {
            //关闭自动填充
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        MLog.i("devtag", getClass().getName() + " onAfterCreate showAd:" + showAd);
        AppHolder.getConfigStore().onActivityCreate();


        if (showLocationRequest) {
            // The last argument is 5 * 60 * 1000L = 300000 milliseconds.
            LocationPermissionHelper.showOpenLocationDialog(this, "为了基于地理位置向你推荐用户，请授权我们获取位置权限。", null, 5 * 60 * 1000L);
        }

    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // The dark setting uses dark status bar mode plus a fixed bar color; the light branch
        // changes only the mode and leaves the color alone.
        if (RuntimeData.getInstance().getAppConfig().darkStatusBarTitle) {
            StatusBarHelper.setStatusBarDarkMode(this);
            getWindow().setStatusBarColor(Color.parseColor("#191626"));
        } else {
            StatusBarHelper.setStatusBarLightMode(this);
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        AutoSize.checkAndInit(getApplication());

        // In the expanded foldable state AutoSize is stopped for this activity; otherwise scaling
        // uses a 360 dp design width, matching getSizeInDp and isBaseOnWidth below.
        if (FoldableScreenUtils.isExpandState()) {
            // 折叠屏展开状态取消适配
            AutoSizeConfig.getInstance().stop(this);
        } else {

            //适配
            AutoSizeConfig.getInstance().setDesignWidthInDp(360);
            AutoSize.autoConvertDensityOfGlobal(this);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public float getSizeInDp() {
        // With width-based scaling, a 1080 px wide screen divided by 360 dp gives a density of 3.
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void onDestroy() {
        //所有带背景图的控件进行设置null处理
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        // Only the first child of the content frame is walked; traverse returns at once if it is
        // null.
        View parentView = contentFrameLayout.getChildAt(0);
        traverse(parentView);
        super.onDestroy();
        if (weiXinPresenter != null) {
            weiXinPresenter.release();
            weiXinPresenter = null;
        }

        AppHolder.getConfigStore().onActivityDestroy();
    }


    //递归清除子View的背景和图片
    public void traverse(View viewTemp) {
        if (viewTemp == null) {
            return;
        }
        // The view passed in must be a ViewGroup or null, because it is cast without a check.
        ViewGroup view = (ViewGroup) viewTemp;
        final int size = view.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = view.getChildAt(i);
            // Child groups lose their background and are walked in turn; leaf views lose their
            // background, and ImageViews also lose their drawable.
            if (child instanceof ViewGroup) {
                child.setBackground(null);
                traverse(child);
            } else {
                if (child != null) {
                    child.setBackground(null);
                }
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageDrawable(null);
                } else if (child instanceof EditText) {
                }
            }
        }
    }

    /***
     * 自动隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_UP, and the event is always passed on to the superclass
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (hideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // v cannot be null here, because hideKeyboard returns false for a null view.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void customBus(Object bus) {
    }

    public void showUnreadCount() {
        AppHolder.getConfigStore().refreshUnreadCount("");
    }

    /**
     * 判定是否需要隐藏
     */
    public boolean hideKeyboard(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Example: an EditText at left 20, top 100, 200 wide and 50 high spans x 20–220 and y
            // 100–150. A tap at (100, 120) is inside and returns false; a tap at (100, 200)
            // returns true. The comparisons are strict, so a tap exactly on an edge counts as
            // outside.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        String popupDialog = (String) ApiProvider.getPrimaryApi().getData("popup_dialog", true);
        if (!TextUtils.isEmpty(popupDialog)) {
            ApiProvider.getPrimaryApi().getNavigator().openUrl(popupDialog);
        }
        // Each non-empty push URL goes first to the social API's push handler and is then opened
        // through the config store.
        String pushNotifyUrl = (String) ApiProvider.getPrimaryApi().getData("push_notify_url", true);
        if (!TextUtils.isEmpty(pushNotifyUrl)) {
            MLog.d("baselauncher 转发过来的client_url", pushNotifyUrl);
            AppHolder.getSocialApi().handlePushUrl(pushNotifyUrl, null);
            AppHolder.getConfigStore().openUrl(pushNotifyUrl);
        }
        // Runs on every resume with an empty string argument.
        showUnreadCount();
    }

    @Override
    public void setRightText(String text) {
        super.setRightText(text);

    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isAuthBlockDistrict() {
        return AppHolder.getConfigStore().isAuthBlockDistrict();
    }

    public void setCamera(boolean camera) {
        // The key is the current user's id followed by "open_camera", so each user has a separate
        // stored flag.
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", camera);
    }

}
