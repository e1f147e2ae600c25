/*
 * Base launch screen that runs one-time startup work after privacy consent: it starts a new app
 * session and, on an executor, reads the launch URI, asks for permissions, registers SDKs on a
 * background thread, marks the app active and requests a location. Subclasses supply the privacy
 * dialog and the permission and SDK hooks.
 */
package com.app.activity;

import app.api.ApiProvider;
import app.permission.PermissionRequester;
import executor.AppExecutors;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.app.core.R;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.util.MLog;

/**
 * 所有应用进入的启动页
 */
public abstract class CoreLaunchActivity extends CoreActivity {
    /**
     * Query part of the launch URI after the first "?"; stays empty when the intent has no scheme
     * or data.
     */
    public String uri = "";
    /**
     * Makes afterPrivacyPolicyDialog run only once, even if it is called both from onAfterCreate
     * and again after the dialog.
     */
    private boolean hasInit = false;
    private Runnable launcherRunnable = new Runnable() {
        @Override
        public void run() {
            MLog.i(TAG,"afterPrivacyPolicyDialog",true);
            RuntimeData.getInstance().initLazy();
            processAndroidScheme();
            checkPermissions();
            AppExecutors.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    registerSDK();//注册SDK
                }
            });
            // Called directly because the lifecycle ON_START may already have passed while
            // becomeActive's guard still blocked reporting.
            CoreApplication.getApplication().becomeActive();//更新前后台状态
            getLocation();
            MLog.i(TAG,"进入启动页",true);
        }
    };

    /**
     * 请求权限
     */
    public void checkPermissions(){}


    public void afterPrivacyPolicyDialog() {
        MLog.i(TAG,"afterPrivacyPolicyDialog："+":hasInit="+hasInit,true);
        if (hasInit){
            return;
        }
        hasInit = true;
        // The session is created on the calling thread before launcherRunnable runs on the
        // executor.
        RuntimeData.getInstance().newAppSession();//初始化该实例
        AppExecutors.getInstance().getExecutor().execute(launcherRunnable);
    }

    /**
     * 注册SDK
     */
    public void registerSDK(){};

    /**
     * 定位
     */
    public void getLocation() {
        boolean loginFlag=RuntimeData.getInstance().isLogin;
        // Logged-in users request the location without any permission check; everyone else needs
        // both fine and coarse location permission.
        Boolean hasPermissions=loginFlag?loginFlag:PermissionRequester.getInstance().hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermissions){
            ApiProvider.getPrimaryApi().requestLocation(null);
        }
    }

    public void gotoMain() {
        ApiProvider.getPrimaryApi().getRouter().openMain(false, null, null, null);
    }

    abstract public void showPrivacyPolicyDialog(CustomerCallback dismissCallback);

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        RuntimeData.getInstance().setCurrentActivity(this);
        afterPrivacyPolicyDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLazyRuntimeData = false;
        this.setNeedStatistical(false);
        super.onCreate(savedInstanceState);
        netUnableCanCancel = false;
    }

    public void requestDataFail(String message) {
        if(!TextUtils.isEmpty(message)){
            showToast(message);
        }
    }

    @Override
    public void netUnablePrompt() {
        this.hideProgress();
        this.showToast(R.string.net_unable_prompt);
    }

    /**
     * 处理第三方调用
     */
    public void processAndroidScheme() {
        //处理自定义协议启动时的参数
        Intent intent = this.getIntent();
        String scheme = intent.getScheme();
        String uriPath = intent.getDataString();
        Uri data = intent.getData();
        Log.i(TAG, "scheme:" + scheme + " uriPath:" + uriPath + " getData:" + data);
        if(!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(uriPath)) {
            this.uri = uriPath.substring(uriPath.indexOf("?") + 1, uriPath.length());
            MLog.i("rowan", "uri:" + this.uri);
        }
    }
}
