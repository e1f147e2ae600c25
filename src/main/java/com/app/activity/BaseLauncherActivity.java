/*
 * Runs the launch screen. While being created it saves an incoming push link that belongs to the
 * app, and finishes when the main screen is already in the stack. When afterPrivacyPolicyDialog is
 * reached without recorded consent, up to three privacy dialogs follow until the user agrees or
 * exits. Two flags, isAct (set by a successful activation or by toMain) and hasPermission (set by
 * either permission answer), must both be true before the synchronized startFinish() uploads
 * device ids, routes to the main page or to login, and finishes. gotoMain uses an own client_url
 * from the intent as the home url.
 */
package com.app.activity;

import app.api.ApiProvider;
import app.api.ApiFactory;

import executor.AppExecutors;

import app.base.view.SplashView;
import app.base.view.ViewStateHelper;

import app.base.BaseController;
import app.base.LauncherPresenter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

import callback.DownloadCallback;
import channelsdk.ChannelHelper;
import oaid.OaidHelper;

import com.app.base.R;
import com.app.dialog.PrivacyPolicyDialog;
import com.app.dialog.RequestPermissionDialog;
import com.app.model.ActivitiesManager;
import com.app.model.AppConfig;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.util.DeviceHelper;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.util.WeexUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseLauncherActivity extends CoreLaunchActivity implements SplashView {

    /**
     * Created lazily by getPresenter; startFinish() and startFinish(boolean) use the field
     * directly, so getPresenter must have run before them.
     */
    public LauncherPresenter presenter;
    /**
     * Set when activation completes and cleared together with hasPermission once startFinish()
     * proceeds, so routing runs once for each pair of signals.
     */
    public boolean isAct = false;
    /**
     * Set true on a grant and on a denial alike: any answer except a forced denial lets startup
     * continue.
     */
    public boolean hasPermission = false;
    private RequestPermissionDialog requestPermissionDialog;

    /**
     * 用户同意隐私政策
     */
    private void agreePrivacyPolicy() {
        // Agreement must be recorded before continuing, because afterPrivacyPolicyDialog checks
        // this flag and would otherwise show the first dialog again.
        RuntimeData.getInstance().setShownPrivacyPolicyDialog(true);
        // 继续执行后续代码
        afterPrivacyPolicyDialog();
    }

    /**
     * 第二层弹窗，继续拒绝用户协议
     */
    private void privacyPolicySecondDialog() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
        String title = getString(R.string.privacy_policy_title_two);
        String contentMsg = getString(R.string.simple_privacy_policy_two);
        privacyPolicyDialog.setSimplePolicyText(title);
        privacyPolicyDialog.setPolicyContent(contentMsg);

        privacyPolicyDialog.setCancelText(R.string.continue_disagree_privacy_policy);
        privacyPolicyDialog.getShadowLayout().setTopShow(false);
        privacyPolicyDialog.setListener(new PrivacyPolicyDialog.PrivacyPolicyListener() {
            @Override
            public void onCancel() {
                // Refusing a second time leads to the last dialog, whose cancel button leaves the
                // app.
                privacyPolicyThreeDialog();
            }

            @Override
            public void onConfirm() {
                agreePrivacyPolicy();
            }
        });
        privacyPolicyDialog.show();
    }

    private void privacyPolicyThreeDialog() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
        String title = getString(R.string.privacy_policy_title_three);
        String contentMsg = getString(R.string.simple_privacy_policy_three);
        privacyPolicyDialog.setSimplePolicyText(title);
        privacyPolicyDialog.setPolicyContent(contentMsg);
        privacyPolicyDialog.getShadowLayout().setTopShow(false);

        privacyPolicyDialog.setCancelText(R.string.exit_app);
        privacyPolicyDialog.setConfirmText(R.string.agree_and_continue);

        privacyPolicyDialog.setListener(new PrivacyPolicyDialog.PrivacyPolicyListener() {
            @Override
            public void onCancel() {
                // Refusing at the last dialog finishes the launcher, so startup goes no further.
                finish();
            }

            @Override
            public void onConfirm() {
                agreePrivacyPolicy();
            }
        });
        privacyPolicyDialog.show();
    }

    @Override
    public void afterPrivacyPolicyDialog() {
        // With agreement already recorded, the parent's continuation runs; otherwise the first
        // dialog is posted to the main thread after a delay, and this method is entered again once
        // the user agrees.
        if (RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            super.afterPrivacyPolicyDialog();
        } else {
            AppExecutors.getInstance().mainThread().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    MLog.i("baseLauncher", "show showPrivacyPolicyDialog", true);
                    showPrivacyPolicyDialog(new CustomerCallback() {
                        @Override
                        public void customerCallback(int obj) {
                            // Only 1 (confirm) records agreement; 0 (cancel) keeps it false and
                            // moves on to the second dialog.
                            RuntimeData.getInstance().setShownPrivacyPolicyDialog(obj == 1);
                            // 继续执行后续代码
                            if (obj == 1) {
                                afterPrivacyPolicyDialog();
                            } else {
                                privacyPolicySecondDialog();
                            }
                        }
                    });
                }
            }, 1000L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the push link is saved, and finish() is requested when
        // the main screen exists, before the parent's creation work.
        checkNotificationUrl();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        StatusBarHelper.fullScreen(this, true);
        setDebugInfo();
        // The login agreement checkbox state is reset to unchecked on every launch.
        SPManager.getInstance().putBoolean("login_agreement_check", false);
    }

    /** The app's own link: its server's, or an in-app one (url://m/..., app://...) that names no domain. */
    private static boolean isOwnLink(String url) {
        return RuntimeData.getInstance().urlManager.isOurUrl(url) || !TextUtils.isEmpty(url) && !WeexUtil.hasDomainName(url);
    }

    public void checkNotificationUrl() {
        Intent intent = getIntent();
        // Stays empty when there is no intent; getStringExtra returns null when the extra is
        // absent.
        String url = "";
        if (intent != null) {
            url = intent.getStringExtra("client_url");
        }

        if (isOwnLink(url)) {
            MLog.i("launcher", "app活着,收到推送:" + url, true);
            // A link of the app's own (its server's, or an in-app one naming no domain) is saved
            // under "push_notify_url" so it can be handled after startup.
            ApiProvider.getPrimaryApi().save("push_notify_url", url);
        }

        // 主页面已在栈中时直接关闭启动页
        if (ActivitiesManager.getInstance().mainActivityInStack()) {
            // With the main screen already in the stack, only the push link is kept and the
            // launcher closes.
            finish();
        }
    }

    @Override
    public void checkPermissions() {
        // Permissions are requested and appStart runs at once, without waiting for the answer;
        // both paths meet in startFinish().
        requestPermissions();
        appStart();
    }

    public void requestPermissions() {
        PermissionHelper.getInstance().requestPhoneAndLocationWithFlags(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                hasPermission = true;
                MLog.i("launcher", "onPermissionsGranted:" + isAct + " hasPermission:" + hasPermission, true);
                RuntimeData.getInstance().setStoreType(2);
                startFinish();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> permissions) {
                // Each denied permission is logged by name as a "denied" statistics event.
                if (permissions != null && permissions.size() > 0) {
                    for (PermissionItem permission : permissions) {
                        RuntimeData.getInstance().addStatisticalEvent("denied", permission.name);
                    }
                }
                // A denial still counts as answered, so startup is not blocked.
                hasPermission = true;
                MLog.i("launcher", "onPermissionsDenied:" + isAct + " hasPermission:" + hasPermission, true);
                startFinish();
            }

            @Override
            public void onForceDenied(int requestCode) {
                // A forced denial ends the launcher without routing anywhere.
                finish();
            }
        }, false, false, 172800000L);

    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            // Built on the first request and reused afterwards.
            presenter = new LauncherPresenter(this);
        }
        return presenter;
    }

    @Override
    public void gotoMain() {
        NUtil.reset();

        Intent intent = getIntent();

        String url = intent.getStringExtra("client_url");

        MLog.i("launcher", "BaseLauncherActivity clientUrl: " + url, true);

        // A client_url of the app's own from the intent replaces uri as the home url.
        if (isOwnLink(url)) {
            uri = url;
        }
        MLog.r("跳转到首页:" + uri);
        // The chosen url is stored as the home url before the parent opens the main screen.
        ApiFactory.getConfigStore().setHomeUrl(uri);

        super.gotoMain();
    }

    @Override
    public void startRequestData() {
        ViewStateHelper.showLoadingView(this);
    }

    /**
     * 显示隐私政策对话框
     */
    @Override
    public void showPrivacyPolicyDialog(final CustomerCallback callback) {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(BaseLauncherActivity.this);
        privacyPolicyDialog.setListener(new PrivacyPolicyDialog.PrivacyPolicyListener() {
            @Override
            public void onCancel() {
                callback.customerCallback(0);
            }

            @Override
            public void onConfirm() {
                // The callback receives 1 for confirm and 0 for cancel, the codes
                // afterPrivacyPolicyDialog checks.
                callback.customerCallback(1);
            }
        });
        privacyPolicyDialog.show();
    }


    @Override
    public void startFinish(boolean isActivited) {
        MLog.i("launcher", "startFinish isActivited:" + isActivited + " isInit:" + RuntimeData.getInstance().isInit, true);
        // Only a successful activation sets isAct and starts the presenter; false leaves the
        // launcher waiting.
        if (isActivited) {
            isAct = true;
            MLog.i("launcher", "激活成功,并且初始化完成", true);
            presenter.start();
        }
    }

    @Override
    public void toMain() {
        // Marks activation directly, so once permissions are answered startFinish() can route
        // immediately.
        isAct = true;
        hideProgress();
        startFinish();
    }

    /**
     * Synchronized because permission callbacks and activation can each reach this; the first call
     * that sees both flags true clears them, so routing and finish() happen once.
     */
    public synchronized void startFinish() {
        MLog.i("launcher", "startFinish isAct:" + isAct + " hasPermission:" + hasPermission, true);
        if (isAct && hasPermission) {
            isAct = false;
            hasPermission = false;
            // Runs only after permissions are answered; device ids are then collected before the
            // launcher leaves.
            RuntimeData.getInstance().afterHadWritePermission();
            getDeviceId_2();
            if (presenter.isLoggedIn()) {
                gotoMain();
            } else {
                // Without a logged-in user, the config store's login route is taken instead of the
                // main page.
                ApiFactory.getConfigStore().toLogin();
            }
            finish();
        }
    }

    @Override
    public boolean isPermissionDialogShown() {
        if (requestPermissionDialog == null) {
            return false;
        }
        if (requestPermissionDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 设置Debug信息，仅在debug下显示；并显示版本号。
     */
    public void setDebugInfo() {
        AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
        // The debug rows need an AppConfig in debug mode and the ll_debug container; the version
        // label below is set for any non-null config.
        if (appConfig != null && appConfig.getDebug()) {
            LinearLayout ll_debug = (LinearLayout) findViewById(R.id.ll_debug);
            TextView tv_app_name = findViewById(R.id.tv_app_name);
            TextView tv_app_xcode = findViewById(R.id.tv_app_xcode);
            TextView tv_app_pakagename = findViewById(R.id.tv_app_pakagename);
            TextView tv_version_name = findViewById(R.id.tv_version_name);

            if (ll_debug == null) {
                return;
            }

            ll_debug.setVisibility(View.VISIBLE);
            tv_app_name.setText("Debug：" + getResString(R.string.app_name));
            tv_app_xcode.setText("xCode：" + appConfig.xCode);
            tv_app_pakagename.setText("包名：" + getApplication().getPackageName());
            // version_name and version_code are joined by an underscore, e.g. "版本：1.2.0_120".
            tv_version_name.setText("版本：" + appConfig.version_name + "_" + appConfig.version_code);
        }

        if (appConfig != null) {
            TextView tv_version = findViewById(R.id.tv_version);
            // A version_name of 1.2.0 is shown as "v1.2.0".
            tv_version.setText("v" + appConfig.version_name);
        }
    }

    @Override
    public void registerSDK() {
        super.registerSDK();

        try {
            // A non-empty channel from ChannelHelper overrides the configured channel and the
            // common request field "fr"; any exception is only logged, so startup continues.
            String channel = ChannelHelper.getChannel(this);
            String version = ChannelHelper.getVersion();
            if (!TextUtils.isEmpty(channel)) {
                MLog.i("信息流sdk", "channel:" + channel + " version:" + version + " old_channel:" + RuntimeData.getInstance().getAppConfig().channel, true);
                RuntimeData.getInstance().getAppConfig().channel = channel;
                RuntimeData.getInstance().updateCommonField("fr", channel);
            }
        } catch (Exception e) {
            MLog.i("信息流sdk", e.getMessage(), true);
        }
    }

    /**
     * 获取设备id
     */
    public void getDeviceId_2() {
        final Map<String, String> infos = new HashMap<>();
        final String appKey = "YOUR_APP_KEY";
        final String appVersion = "default";
        final String publicKey = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwNzMwMDYzMDA4WhcNNDAwNzI1MDYzMDA4WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCIOPPPTPICJzs1DGjBj10loKQBmbYvJhcm43DqHpcmUMuQ9HsoMvyv8uQOBw3S710yYjP0NF1TcuUq9NR8a26p4Su3sFTmAHnQ9ATnApVmR08aiOeNw8uiTuA0vWkvvFmYk2W1YcFiGLK4AOvUYmaAjTLGfxpuP+v3OLRIYDATJTzBHTiWug4ukQnRTqQDZcgZ8HsF6sDcJRW/juIMT4URXMDy7111VBcrxQ0BOjXUmV58wqgoYCrW1dPy/mfTRYOvcXkY6+rgc1/4lOOpdHGbcKxGFvtll5/hAk2oqPgG+bh0GtCyG4Ng7e39qDWPUZvjitiraW+hK1R2pna/QbOVAgMBAAGjUDBOMB0GA1UdDgQWBBSP8Dt/132Bqrw4rAz128wHdXBG6DAfBgNVHSMEGDAWgBSP8Dt/132Bqrw4rAz128wHdXBG6DAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQATWZ6V2VRrlihA3ejHKL/quVDmwCdjRZwfddh0hOTA+bypswDY/FDmE4NTKtQc8Kfuvk6Sorh4NQVYDzC11nNIh83tU58GNr+uW3sjhM8xRIFeRtYygLmU9O0UnzNdcfpqV/7yM36okUT4iwOvHu0l8Mo6AMEolTB0Oq/6WjTqHetsh3yctO8d662FK6y9MdLBMjiRbBdL9mxfVAgPwJyBBZcsCPsIR7qsYb8o8H4in4fkJ2XcHvfyOc0aVIylxuEyQmoF6m2hqwvqAmVYE+dMtrsHnQE9fpBbUTlHHmOeOMmiym5UF5oA3y1RHoyyUrNEcXrL8IooOxJ+gh4g5IgV";

        // The device SDK is initialised with the fixed values above before any ids are gathered.
        devicesdk.DeviceSdk.getInstance().init(appKey, appVersion, publicKey);

        // 获取IMEI
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                && TextUtils.isEmpty(SPManager.getInstance().getString("app_imei_id"))) {
            // Reached only with phone-state permission and no stored IMEI; the IMEI is stored only
            // after the server reports no error, so a failed upload is tried again on the next
            // launch.
            final String imei = Util.getIMEI(getApplicationContext());
            if (!TextUtils.isEmpty(imei)) {
                infos.put("imei", imei);
            }
            MLog.i("cody", "imei:" + imei);
            ApiFactory.getAccountApi().uploadDeviceInfo(infos, new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP obj) {
                    if (obj != null && obj.isErrorNone()) {
                        SPManager.getInstance().putString("app_imei_id", imei);
                    }
                }
            });
        }

        String uniqueId = SPManager.getInstance().getString("app_unique_oaid");
        MLog.d("Oaid", uniqueId + "");

        if (TextUtils.isEmpty(uniqueId)) {
            // The map is cleared so that the OAID upload starts from an empty map; the callback
            // refills it.
            infos.clear();

            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.OaidCallback() {
                @Override
                public void onOaid(boolean support, String id) {
                    MLog.i("cody", "oaid:" + id);
                    // An empty OAID is dropped, and nothing is uploaded or saved.
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }

                    String imei = "";
                    if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                        imei = Util.getIMEI(getApplicationContext());
                    }
                    infos.put("oaid", id);
                    if (!TextUtils.isEmpty(imei)) {
                        infos.put("imei", imei);
                    }

                    // The saved value joins the OAID and the IMEI with ";", e.g. "abc;" when there
                    // is no IMEI; once stored, later launches skip the OAID query.
                    String result = id + ";" + imei;
                    MLog.d("cody", "result:" + result);
                    ApiFactory.getAccountApi().uploadDeviceInfo(infos, new RequestDataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP obj) {
                            if (obj != null && obj.isErrorNone()) {
                                SPManager.getInstance().putString("app_unique_oaid", result);
                            }
                        }
                    });
                }

                @Override
                public void onAaid(boolean support, String aaid) {

                }

                @Override
                public void onVaid(boolean support, String aaid) {

                }
            });
            oaidHelper.start(this);
        }

        // The open OAID is fetched and uploaded on every call, with no stored copy, and the
        // server's reply is ignored.
        DeviceHelper.getOpenOaid(getApplicationContext(), new DownloadCallback() {
            @Override
            public void weexCallback(String result, JSONObject returnType) {
                Map<String, String> params = new HashMap<>();
                params.put("open_oaid", result);
                ApiFactory.getAccountApi().uploadDeviceInfo(params, new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP obj) {

                    }
                });
            }
        });

    }
}
