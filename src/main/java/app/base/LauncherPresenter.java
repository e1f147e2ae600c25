/*
 * Drives the splash screen: start requests the client configuration, which is then cached to a
 * file, applied to shared runtime state and followed by the move to the main screen. A null
 * response is retried after 500 ms when the network is usable; otherwise an "auth" network
 * callback retries once connectivity returns, and cancelRequests unregisters it. The toMainDone
 * flag makes navigateToMain act at most once, and startTime, set in the constructor, tells it how
 * long the splash has already been visible.
 */
package app.base;

import android.os.Handler;
import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.AppDataApi;
import app.base.view.BaseView;
import app.base.view.SplashView;
import app.threadpool.AppExecutors;
import progress.ProgressManager;
import app.update.NetworkAwareConnection;

import com.app.core.R;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.ThirdAuth;
import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;

import com.alibaba.fastjson.JSON;

public class LauncherPresenter extends BaseAppController {

    public SplashView view;
    public long startTime = 0L;
    public long timeoutMillis = 1_200L;
    public Handler handler = null;
    public Timer timer = null;
    public boolean toMainDone = false;
    public AppDataApi configRepo;

    // A null config deletes the cached file instead of writing it
    public final void saveConfig(ClientConfigP configData) {
        // The cache lives as config.dat directly under the app's private path.
        String filePath = FileUtil.getPrivatePath() + "/config.dat";

        File file = new File(filePath);

        if (configData == null) {
            MLog.i("launch", "delete cache");
            // The delete result is ignored; a missing file is not an error here.
            file.delete();
            return;
        }

        String jsonString = JSON.toJSONString(configData);
        try {
            // Any old file is removed and recreated, and the stream opens with append false, so
            // the file always holds a single JSON document.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos;
            file.getParentFile().mkdirs();
            file.createNewFile();
            fos = new FileOutputStream(file, false);
            // getBytes() encodes with the platform default charset.
            fos.write(jsonString.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LauncherPresenter(SplashView splashView) {
        this.view = splashView;
        this.startTime = System.currentTimeMillis();
        if (configRepo == null) {
            configRepo = ApiFactory.getAuthApi();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        timer = new Timer();
    }

    public final void postDelayed(Runnable runnable, long delay) {
        if (handler == null) {
            // The Handler is made on first use and binds to the Looper of the calling thread, so
            // the first postDelayed call must come from a thread that has one.
            handler = new Handler();
        }
        handler.postDelayed(runnable, delay);
    }

    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Synchronized together with the toMainDone check so that overlapping responses cannot apply
     * the config twice.
     */
    public final synchronized void handleConfigSuccess(ClientConfigP result) {
        MLog.i("launcher", "配置接口返回 success isToMain ：" + toMainDone, true);
        if (toMainDone) {
            return;
        }
        result.loadPlugins();
        // The parsed config is shared with the rest of the app under the "auth_version" key.
        getDataController().put("auth_version", result);
        if (RuntimeData.getInstance().urlManager != null) {
            RuntimeData.getInstance().urlManager.replaceDomain(result.getDomains());
        }
        List<ThirdAuth> thirdAuths = result.getThird_auths();
        if (thirdAuths != null) {
            // The loop stops at the first "weixin" entry even when its id or secret is empty, so a
            // later "weixin" entry is never used.
            for (int i = 0; i < thirdAuths.size(); i++) {
                ThirdAuth bean = thirdAuths.get(i);
                if (bean != null && "weixin".equals(bean.getThird_name())) {
                    if (!TextUtils.isEmpty(bean.app_id) && !TextUtils.isEmpty(bean.app_secret)) {
                        AppConfig.WeChatConfig weChatConfig = new AppConfig.WeChatConfig(bean.getApp_id(), bean.getApp_secret());
                        RuntimeData.getInstance().getAppConfig().weChatConfig = weChatConfig;
                        MLog.d("marlow", "LauncherPresenter " + bean.getThird_name() + " " + bean.getApp_id());
                    }
                    break;
                }
            }
        }
        navigateToMain();
    }

    // Keeps the splash visible for at least timeoutMillis before going to main
    public final void navigateToMain() {
        MLog.i("launcher", "配置接口返回 to main isToMain:" + toMainDone, true);
        if (toMainDone) {
            return;
        }
        // The flag is set before the delay is scheduled, so a second call made while waiting
        // returns at once.
        toMainDone = true;
        boolean debug = RuntimeData.getInstance().getAppConfig().getDebug();
        if (debug) {
            // Debug builds keep the splash for at least 2000 ms instead of 1200 ms.
            timeoutMillis = 2_000L;
        }
        long cost = System.currentTimeMillis() - startTime;
        MLog.i("launcher", "配置接口返回 to main diff:" + cost, true);
        // Example: a response 700 ms after startTime with a 1200 ms minimum schedules toMain 500
        // ms later; at 1500 ms toMain runs at once.
        if (cost > timeoutMillis) {
            view.toMain();
        } else {
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    MLog.i("launcher", "配置接口返回 to main postHandler", true);
                    view.toMain();
                }
            }, timeoutMillis - cost);
        }
        // initPush runs straight away, without waiting for the delayed move to main.
        initPush();
    }

    public final void fetchConfig() {
        RequestDataCallback<ClientConfigP> requestDataCallbackClientConfigP = new RequestDataCallback<ClientConfigP>(
                false, true, LauncherPresenter.this) {
            @Override
            public void dataCallback(final ClientConfigP bean) {
                MLog.i("launcher", "配置接口返回 " + bean, true);
                // A null result counts as a network failure and never reaches the error-code
                // check.
                if (null == bean) {
                    if (RuntimeData.getInstance().isNetUsable) {
                        postDelayed(new Runnable() {
                            public void run() {
                                fetchConfig();
                            }
                        }, 500L);
                        return;
                    } else {
                        RuntimeData.getInstance().registerNetCallback("auth", new NetworkAwareConnection() {

                            public void netCallback() {
                                MLog.i("launcher", "配置接口返回 网络不好注册回调", true);
                                fetchConfig();
                            }
                        });
                        view.netUnable();
                        return;
                    }
                }
                if (bean.getError() == 0) {
                    timer.cancel();
                    MLog.i("launcher", "配置接口返回 信息保存文件 1", true);
                    // When is_auth_version is true, saveConfig receives null and deletes the
                    // cached file instead of writing it.
                    saveConfig(bean.isIs_auth_version() ? null : bean);
                    MLog.i("launcher", "配置接口返回 信息保存文件", true);
                    handleConfigSuccess(bean);
                } else {
                    // On a non-zero error an empty ClientConfigP is stored under "auth_version",
                    // and navigation goes ahead without saving or applying anything.
                    LauncherPresenter.this.getDataController().put("auth_version", new ClientConfigP());
                    navigateToMain();
                }
            }

            @Override
            public void onRetry(boolean isRetry, String reason) {
                // While the permission dialog is shown, the retry is skipped entirely, and
                // super.onRetry is not called.
                if (view.isPermissionDialogShown()) {
                    return;
                }
                // Checks ProgressManager first so that a second progress indicator is not stacked
                // on a visible one.
                if (!ProgressManager.isShowing()) {
                    view.showProgress(R.string.loading, false, true);
                }
                super.onRetry(isRetry, reason);
            }
        };
        configRepo.fetchClientConfig(requestDataCallbackClientConfigP);
    }

    public void start() {
        MLog.i("dorian", "start");
        fetchConfig();
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        // Removes the "auth" network callback so that it cannot trigger fetchConfig after
        // cancellation.
        RuntimeData.getInstance().unRegisterNetCallback("auth");
    }
}
