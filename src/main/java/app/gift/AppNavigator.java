/*
 * Central helper for navigation and runtime tasks. It starts activities, services and broadcasts
 * from the context and current activity that RuntimeData holds, builds request URLs, posts status
 * reports and runs the update check. Page data is not placed inside intents: attachForm stores a
 * Form in the shared extras map, keyed by the intent's action or by a fixed key, and getIntentForm
 * later removes it from there. RuntimeData supplies the context, config and URL building, so
 * initRuntime or setupRuntime has to run before the other methods. Update results come from the
 * config's function router into checkUpdate's callback, which then shows a dialog, starts a silent
 * update or shows a toast.
 */
package app.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.PageNavigator;
import app.api.PrimaryApi;
import app.update.UpdateDialogController;
import listener.ConfirmListener;

import com.app.activity.CoreActivity;
import com.app.model.ActivitiesManager;
import com.app.model.AppConfig;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 路由地址(Activity路由)分发器
 */
public class AppNavigator implements PrimaryApi {

    /**
     * Single shared instance, created by getInstance on its first call and returned by every later
     * call.
     */
    public static AppNavigator instance;
    /**
     * Created on the first startLocation call from RuntimeData's context, then reused by later
     * calls.
     */
    public LocationManager locationManager = null;

    public static AppNavigator getInstance() {
        if (instance == null) {
            instance = new AppNavigator();
        }
        return instance;
    }

    /**
     * Tokens that buildRequestUrl adds to the support_sdks query parameter when the matching app
     * is installed.
     */
    private static final String SDK_WEIXIN = "weixin";
    private static final String SDK_ALIPAY = "alipay";

    /**
     * Process-wide name/value store for Forms passed between pages and for flags such as
     * service_mode. It stays null until the first putExtra, and putExtra with a null value removes
     * the key instead of storing it.
     */
    public ConcurrentHashMap<String, Object> extras = null;

    /**
     * 检查更新结果监听
     */
    public ConfirmListener dialogCallback = new ConfirmListener() {
        // Dismissing the update dialog goes through postReport with from "upgrade", status 0, the
        // default type and no callback for the response.
        @Override
        public void cancel(Dialog dialog) {
            reportStatus("upgrade", 0, null);
        }

        @Override
        public void confirm(Dialog dialog) {

        }
    };

    /**
     * Static access to the given navigator's update-dialog listener.
     */
    public static ConfirmListener getDialogCallback(AppNavigator thiz) {
        return thiz.dialogCallback;
    }

    /**
     * Adds sdk to the comma-separated list only if no element equals it exactly. For example,
     * ("a,b","weixin") gives "a,b,weixin" and ("a,weixin","weixin") is returned unchanged.
     * ("","alipay") gives "alipay", because the comma is only added to a non-empty list. A null
     * supportSdk throws at split.
     */
    public final String appendSdk(String supportSdk, String sdk) {
        boolean finded = false;
        String[] temp = supportSdk.split(",");
        for (int i = 0; i < temp.length; i++) {
            if (temp[i].equals(sdk)) {
                finded = true;
                break;
            }
        }
        if (!finded) {
            if (supportSdk.length() > 0)
                supportSdk += ",";
            supportSdk += sdk;
        }
        return supportSdk;
    }

    /**
     * 初始化运行时数据
     *
     * @param context
     * @param appConfig
     */
    public void initRuntime(Context context, AppConfig appConfig) {
        // Delegates to RuntimeData's singleton, which every other method here reads its context,
        // config and URLs from.
        RuntimeData.getInstance().init(context, appConfig);
    }

    @Override
    public void setupRuntime(Context context, AppConfig appConfig, RuntimeData data) {
        // The supplied object is installed as the singleton first, so the following init call runs
        // on it.
        RuntimeData.setInstance(data);
        initRuntime(context, appConfig);
    }

    /**
     * 创建快捷方式
     *
     * @param context
     */
    @Override
    public void createShortcut(Context context, int icon, String className) {
        // The "shortcut" preference makes this run at most once. It is written before the
        // broadcast is sent, so a failed send is never repeated.
        if (SPManager.getInstance().getBoolean("shortcut")) {
            return;
        }
        SPManager.getInstance().putBoolean("shortcut", true);
        // Launcher install-shortcut broadcast; duplicate=false asks the launcher not to add a
        // second icon with the same name.
        Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, Util.getAppName(context));
        shortCutIntent.putExtra("duplicate", false);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(context, className);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, icon);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // 发送广播
        context.sendBroadcast(shortCutIntent);
    }

    /**
     * Activity跳转
     *
     * @param dest       目标Activity的Class
     * @param form       传递的数据
     * @param requestCode 请求代码
     */
    @Override
    public void startActivityForResultWithForm(Class<? extends Activity> dest, Form form, int requestCode) {
        // Returns without doing anything when no activity is current, since startActivityForResult
        // needs an activity to deliver the result to.
        AppCompatActivity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(currentActivity, dest);
        // The Form goes into the shared extras map rather than the intent. This intent has no
        // action, so the key is INTENT_FORM.
        attachForm(form, intent);
        currentActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startLocation(RequestDataCallback<Location> requestDataCallback) {
        if (locationManager == null) {
            locationManager = new LocationManager(RuntimeData.getInstance().getContext());
        }
        locationManager.start(requestDataCallback);
        NUtil.reset(8);
    }

    @Override
    public void fetchGeneralResult(RequestDataCallback<GeneralResultP> cb) {
        // Delegates to the function router from the app config.
        getFunctionRouter().fetchConfig(cb);

    }

    /**
     * Activity 结果跳转
     *
     * @param dest 目标Activity的Class
     * @param requestCode 请求代码
     */
    @Override
    public void startActivityForResult(Class<? extends Activity> dest, int requestCode) {
        // Passing an empty string makes startActivityForResultWithParam attach no "str" extra.
        startActivityForResultWithParam(dest, "", requestCode);
    }

    /**
     * Activity跳转
     *
     * @param from       源Activity
     * @param dest       目标Activity的Class
     * @param form
     * @param finishType 是否关闭上个Activity > -1(FLAG):有效FLAG <=-1 默认
     */
    @Override
    public void startActivityInternal(Activity from, Class<? extends Activity> dest, final Form form, boolean finish, int finishType) {
        Intent intent = new Intent();
        Context target;
        // With no source given, the current activity from RuntimeData is used instead.
        if (from == null) {
            from = getCurrentActivity();
        }
        // With no activity at all, the launch uses the application context, which needs NEW_TASK;
        // CLEAR_TASK also empties the existing task.
        if (from == null) {
            target = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            target = from;
            // When RuntimeData's back flag is set, launches from an activity also get NEW_TASK.
            if (RuntimeData.getInstance().getBack()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // setFlags replaces every flag added above, so a finishType of 0 or more decides the flags
        // alone. For example, restartApp passes exactly NEW_TASK|CLEAR_TASK. A value of -1 or
        // lower keeps the flags set above.
        if (finishType > -1) {
            intent.setFlags(finishType);
        }
        // This runs after finishType, so a Form with isOpenNewTask always gets NEW_TASK|CLEAR_TASK
        // added back.
        if (form != null && form.isOpenNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        }
        intent.setClass(target, dest);
        attachForm(form, intent);
        target.startActivity(intent);
        // Without a source activity there is nothing to finish.
        if (from == null) {
            return;
        }
        // Either the finish argument or the Form's closeCurrentPage closes the source activity,
        // after the new one has been started.
        if (finish || (form != null && form.closeCurrentPage)) {
            if (from instanceof CoreActivity) {
                ((CoreActivity) from).finish();
            } else {
                from.finish();
            }
        }
    }

    @Override
    public AppConfig getAppConfig2() {
        return RuntimeData.getInstance().getAppConfig();
    }


    @Override
    public void checkUpdate(boolean showLoading, boolean enforce) {
        // Progress is shown only for a check the user started; the callback hides it on whichever
        // CoreActivity is current by then.
        if (showLoading) {
            CoreActivity currentCoreActivity = getCurrentCoreActivity();
            if (currentCoreActivity != null) {
                currentCoreActivity.showProgress("正在检查更新...");
            }
        }

        getFunctionRouter().checkUpdate(showLoading, new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP object) {
                if (showLoading) {
                    CoreActivity currentCoreActivity = getCurrentCoreActivity();
                    if (currentCoreActivity != null) {
                        currentCoreActivity.hideProgress();
                    }
                }
                // A null result ends here silently, once the progress has been hidden.
                if (object == null) {
                    return;
                }
                if (object.isErrorNone()) {
                    // Success with an empty file_url means there is no update. Only a check that
                    // shows loading tells the user, using the server's error_reason text.
                    if (TextUtils.isEmpty(object.file_url) && showLoading) {
                        CoreActivity coreActivity = getCurrentCoreActivity();
                        if (coreActivity != null) {
                            coreActivity.showToast(object.getError_reason());
                        }
                    } else {
                        // enforce turns any available update into a forced one.
                        if (enforce) {
                            object.force_update = 1;
                        }
                        // A dialog is shown for forced updates and for checks that show loading; a
                        // non-forced one reached this way is marked isManualDownload. For example,
                        // force_update 0 with showLoading true gives a dialog with
                        // isManualDownload true, and with showLoading false it gives the silent
                        // path below.
                        if (object.force_update == 1 || showLoading) {
                            if (object.force_update == 0) {
                                object.isManualDownload = true;
                            }
                            ConfirmListener cb = dialogCallback;
                            UpdateDialogController.showUpdate(AppNavigator.this, object, cb);
                        } else {
                            // This branch is reached only when showLoading is false and the update
                            // is not forced, and file_url may still be empty here, so the silent
                            // update starts only for a non-empty URL.
                            if (!TextUtils.isEmpty(object.file_url)) {
                                //不强制升级
                                UpdateDialogController.startUpdate(AppNavigator.this, object);
                            }
                        }
                    }
                } else {
                    // Server errors show a toast even on silent checks, provided a CoreActivity is
                    // current.
                    CoreActivity coreActivity = getCurrentCoreActivity();
                    if (coreActivity != null) {
                        coreActivity.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 拼接URL
     */
    @Override
    public String buildRequestUrl(String url_) {
        String url = RuntimeData.getInstance().getURL(url_);
        String result;
        // Only logged-in users get support_sdks: the configured sdks list, plus weixin and alipay
        // when those apps are installed, each added at most once by appendSdk.
        if (RuntimeData.getInstance().getLoginStatus()) {
            String supportSdk = getAppConfig2().sdks;
            if (Util.isWeChatAppInstalled(RuntimeData.getInstance().getContext())) {
                supportSdk = appendSdk(supportSdk, SDK_WEIXIN);
            }
            if (Util.isInstallAliPAy(RuntimeData.getInstance().getContext())) {
                supportSdk = appendSdk(supportSdk, SDK_ALIPAY);
            }
            // Nothing is added when the list or the URL is empty. A URL that already has "?" gets
            // "&support_sdks=…", otherwise "?support_sdks=…". For example, sdks "x" with WeChat
            // installed on ".../a?b=1" gives ".../a?b=1&support_sdks=x,weixin".
            if (!TextUtils.isEmpty(supportSdk) && !TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    url += "&support_sdks=" + supportSdk;
                } else {
                    url += "?support_sdks=" + supportSdk;
                }
            }
            // Both branches pass the URL through HTTPCaller.checkRequest with the same arguments;
            // only the logged-in URL can carry the extra parameter.
            result = HTTPCaller.checkRequest(url, null, true, HTTPCaller.Instance());
        } else {
            result = HTTPCaller.checkRequest(url, null, true, HTTPCaller.Instance());
        }
        MLog.i("ansen", "拼接之后的url:" + result);
        return result;
    }

    /**
     * Activity跳转 传递字符类型数据
     *
     * @param dest  目标Activity的Class
     * @param sdata 传递的数据
     */
    @Override
    public void startActivityWithParam(Class<? extends Activity> dest, String sdata) {
        Intent intent = new Intent();
        // The string travels in the intent under "str", which getStringExtra reads back. An empty
        // or null string adds no extras.
        if (!TextUtils.isEmpty(sdata)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", sdata);
            intent.putExtras(bundle);
        }

        Context target;
        Activity currentActivity = getCurrentActivity();
        // Same fallback as startActivityInternal: without an activity, the app context needs a
        // new, cleared task.
        if (currentActivity == null) {
            target = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        } else {
            target = currentActivity;
        }
        intent.setClass(target, dest);
        target.startActivity(intent);
    }

    /**
     * 获取当前Activity
     *
     * @return
     */
    @Override
    public AppCompatActivity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    @Override
    public String getUrl(String portion) {
        return RuntimeData.getInstance().getURL(portion);
    }

    /**
     * Activity跳转
     *
     * @param dest       目标Activity的Class
     * @param form       传递的数据
     * @param finish     是否关闭上个Activity
     * @param finishType 关闭上个Activity后的处理方式 FLAG_ACTIVITY_*
     */
    @Override
    public void startActivityWithOptions(Class<? extends Activity> dest, Form form, boolean finish, int finishType) {
        // Passing null as the source makes startActivityInternal launch from the current activity.
        startActivityInternal(null, dest, form, finish, finishType);
    }


    /**
     * 发送本地广播
     *
     * @param intent
     */
    @Override
    public void sendLocalBroadcast(Intent intent, Form form) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            // setFlags replaces any flags the caller had set on the intent.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // The Form is stored in extras under the intent's action, so it can be read back with
        // getExtra using that action as the name.
        attachForm(form, intent);
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    private static final String INTENT_FORM = "intent_form";

    /**
     * The key is the intent's action when it has one, otherwise INTENT_FORM. A null form stores
     * nothing and leaves any earlier value under that key in place.
     */
    public final void attachForm(Form form, Intent intent) {
        if (form != null) {
            String action = intent.getAction();
            putExtra(TextUtils.isEmpty(action) ? INTENT_FORM : action, form);
        }
    }

    /**
     * 获取Context
     *
     * @return
     */
    @Override
    public Context getContext2() {
        return RuntimeData.getInstance().getContext();
    }


    /**
     * 获取URL
     *
     * @param param
     * @param sup
     * @return
     */
    @Override
    public String getUrlWithFlag(String param, boolean sup) {
        return RuntimeData.getInstance().getURL(param);
    }


    /**
     * 获取传递的字符数据
     *
     * @param intent
     * @return
     */
    @Override
    public String getStringExtra(Intent intent) {
        // Returns "" when the intent has no extras. When extras exist but hold no "str" entry,
        // Bundle.getString returns null instead.
        String result = "";
        Bundle bundle = intent.getExtras();
        if (bundle == null) return result;
        result = bundle.getString("str");
        return result;
    }

    @Override
    public void reportStatus(String status, int type, RequestDataCallback<GeneralResultP> callback) {
        // Reports with no user id and the default type "popup"; status becomes the "from" field
        // and type becomes the numeric "status" field.
        postReport(null, null, status, type, callback);
    }

    @Override
    public <T> T getExtra(String name, boolean clear) {
        if (extras == null) {
            return null;
        }
        Object value;
        // With clear true, the value is read and removed in a single remove call, so a stored
        // value is handed out only once.
        if (clear) {
            value = extras.remove(name);
        } else {
            value = extras.get(name);
        }
        if (value != null) {
            // Unchecked cast: a wrong T shows up as a ClassCastException at the caller's
            // assignment, not here.
            @SuppressWarnings("unchecked")
            T res = (T) value;
            return res;
        } else {
            return null;
        }
    }

    @Override
    public void postReport(String userID, String tKey, String source, int level, RequestDataCallback<GeneralResultP> callback) {
        // The form fields are user_id (only when given), type (defaults to "popup"), from (the
        // source) and status (the level as text). For example, reportStatus("upgrade", 0, null)
        // posts type=popup, from=upgrade and status=0.
        String requestUrl = RuntimeData.getInstance().getURL("/api/users/report");

        List nvps = new ArrayList();
        if (!TextUtils.isEmpty(userID)) {
            nvps.add(new NameValuePair("user_id", userID));
        }
        if (TextUtils.isEmpty(tKey)) {
            tKey = "popup";
        }
        nvps.add(new NameValuePair("type", tKey));
        nvps.add(new NameValuePair("from", source));
        nvps.add(new NameValuePair("status", level + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, requestUrl, nvps, callback);

    }

    @Override
    public void removeExtra(String name) {
        if (extras != null) {
            extras.remove(name);
        }
    }


    /**
     * 获取上个页面传递过来的数据
     *
     * @param intent
     * @return
     */
    @Override
    public <V> V getIntentForm(Intent intent) {
        // Removes the Form stored under INTENT_FORM, so a second call returns null. Forms attached
        // to an intent that has an action are stored under that action instead.
        return getExtra(INTENT_FORM, true);
    }

    @Override
    public PageNavigator getFunctionRouter() {
        // Read from RuntimeData's current config on every call.
        return RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }




    @Override
    public void fetchUrl(String portion, RequestDataCallback<GeneralResultP> cb) {
        // Resolves the portion through RuntimeData, then issues a GET that parses into
        // GeneralResultP.
        String url = getUrl(portion);
        HTTPCaller.Instance().get(GeneralResultP.class, url, cb, false);
    }

    @Override
    public void fetchUrlList(RequestDataCallback<ProtocolUrlListP> cb) {
        getFunctionRouter().fetchUrlList(cb);
    }

    /**
     * 关闭App(退出App)
     */
    @Override
    public void exitApp() {
        // Runs in order: RuntimeData exits, the checkUpdate_doing flag is dropped from extras,
        // then every activity tracked by ActivitiesManager is finished.
        MLog.e("appExit");
        RuntimeData.getInstance().exit();
        removeExtra("checkUpdate_doing");
        ActivitiesManager.getInstance().finishAllActivity();
    }


    @Override
    public void restartApp(Activity activity) {
        MLog.i("ansen", "appRestart");
        // isInit is cleared before the relaunch. Because finishType is 0 or more,
        // startActivityInternal uses exactly NEW_TASK|CLEAR_TASK and finishes the given activity.
        RuntimeData.getInstance().isInit = false;
        startActivityInternal(activity, RuntimeData.getInstance().getAppConfig().startActivity, null, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void startService() {
        // With no service class in the config, nothing is started.
        if (RuntimeData.getInstance().getAppConfig().service == null) {
            return;
        }
        Context context = RuntimeData.getInstance().getContext();
        Intent serviceIntent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        serviceIntent.putExtra("type", 0);
        if (RuntimeData.getInstance().getAppConfig().isForegroundService) {
            // In foreground mode on API 26 and above, startForegroundService is used and any
            // exception it throws is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(serviceIntent);
                } catch (Exception e) {

                }
            } else {
                context.startService(serviceIntent);
            }
        } else {
            // In background mode on API 26 and above, startService is tried first; it can throw
            // when the app is in the background. service_mode=back_service is recorded only when
            // that succeeds; otherwise it falls back to startForegroundService and the flag is not
            // written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(serviceIntent);
                    putExtra("service_mode", "back_service");
                } catch (Exception e) {
                    try {
                        context.startForegroundService(serviceIntent);
                    } catch (Exception ex) {

                    }
                }
            } else {
                context.startService(serviceIntent);
                putExtra("service_mode", "back_service");
            }
        }
    }

    /**
     * Activity 结果跳转
     *
     * @param dest  目标Activity的Class
     * @param sdata 传递的数据
     */
    @Override
    public void startActivityForResultWithParam(Class<? extends Activity> dest, String sdata, int requestCode) {

        AppCompatActivity currentActivity = getCurrentActivity();
        // Same rule as startActivityForResultWithForm: there is no result target without a current
        // activity.
        if (currentActivity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(currentActivity, dest);
        if (!TextUtils.isEmpty(sdata)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", sdata);
            intent.putExtras(bundle);
        }
        currentActivity.startActivityForResult(intent, requestCode);

    }

    /**
     * Returns null when no activity is current or when it is not a CoreActivity; checkUpdate uses
     * this for its progress and toasts.
     */
    public CoreActivity getCurrentCoreActivity() {
        AppCompatActivity appCompatActivity = getCurrentActivity();
        if (appCompatActivity instanceof CoreActivity) {
            return (CoreActivity) appCompatActivity;
        } else
            return null;
    }

    @Override
    public void putExtra(String name, Object data) {
        // A null value removes the key instead, since ConcurrentHashMap rejects null values.
        if (data == null) {
            removeExtra(name);
            return;
        }
        // Double-checked creation under this instance's lock, so concurrent first calls end up
        // sharing one map.
        if (extras == null) {
            synchronized (this) {
                if (extras == null) {
                    extras = new ConcurrentHashMap<>();
                }
            }
        }
        extras.put(name, data);
    }

    @Override
    public void checkForUpdate(boolean enforce) {
        // enforce is passed as checkUpdate's showLoading and false as its enforce. With true, the
        // check shows progress and routes any update through the dialog as a manual download
        // unless the server forces it.
        checkUpdate(enforce, false);
    }
}
