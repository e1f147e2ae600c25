/*
 * Base activity for the app's startup flow and the plumbing every page shares. appStart checks the
 * local template json, then either calls the activation API or goes straight to getTemplate, which
 * loads the cached template and ends in startFinish, a hook for subclasses; failures show retry
 * dialogs and reset hasAppStart so the flow can run again. When there is no network and no cache,
 * the activity registers itself with RuntimeData as a NetworkAwareConnection, so netCallback
 * reruns appStart when the network returns. Lifecycle, key and intent events go to every
 * registered CoreWidget and then to the fragment. One main-looper handler drives both the network
 * timer and the delayed progress dialog, and bound dialogs are dismissed in finish.
 */
package com.app.activity;

import app.api.ApiProvider;

import app.base.BaseController;

import app.base.view.ActivityResultListener;

import app.update.NetworkAwareConnection;

import progress.ProgressManager;

import listener.ConfirmListener;
import prompt.ToastManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.app.core.R;
import com.app.dialog.BaseDialog;
import com.app.dialog.CustomConfirmDialog;
import com.app.fragment.CoreFragment;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.util.WeexUtil;
import com.app.widget.CoreWidget;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class CoreActivity extends AppCompatActivity implements
        NetworkAwareConnection {
    /**
     * Nothing in this class assigns it; getClassName returns it as is.
     */
    public String className;
    /**
     * 设置网络
     */
    private final int OPEN_NETSETTING = 999;
    /**
     * Request codes handed to Util.openSetting and told apart in onActivityResult: 999 starts the
     * ten-second wait for the network, and 998 reruns appStart.
     */
    private final int OPEN_NETSETTING_CHECK = 998;
    /**
     * When true, onCreate calls RuntimeData.initLazy before anything else, so a subclass must
     * change it before onCreate runs.
     */
    public boolean isLazyRuntimeData = true;
    /**
     * Built from the runtime class, so log lines name the concrete subclass.
     */
    public String TAG = this.getClass().getName();
    /**
     * Created lazily by initHandler on the main looper. Any message it receives calls netUnable;
     * message what 1 is the network timer, and the same handler also runs the delayed progress
     * runnables.
     */
    private Handler handler;
    /**
     * Set through setFragment; it gets key and new-intent events only after the widgets have had
     * them.
     */
    private CoreFragment fragment;
    /**
     * Guards appStart() so it runs once. It is set back to false when startup stops at a retry
     * dialog, before the rerun for an unreadable template and in netCallback(), so startup can be
     * tried again.
     */
    private boolean hasAppStart = false;
    /**
     * The progress dialog waiting to be shown; null means none is pending, and
     * ProgressRunnable.run checks this before showing.
     */
    private ProgressRunnable progressRunnable;
    /**
     * May come from setPresenter or from the widget. It is attached in onCreate, receives activity
     * results, and has its requests cancelled in onDestroy.
     */
    private BaseController presenter = null;
    public CoreWidget iWidget = null;
    /**
     * A HashSet, so each widget is held once and the order widgets receive events is not fixed; it
     * is cleared and nulled in onDestroy.
     */
    private Set<CoreWidget> widgetSet = null;
    private ActivityResultListener activityResult = null;
    /**
     * Created lazily by bindDialog; reads and writes synchronize on the list itself.
     */
    private List<Dialog> dialogs = null;

    /**
     * Gates the MobclickAgent onResume and onPause calls.
     */
    private boolean isNeedStatistical = true;
    private boolean isShowNetUnable = false;//是否显示了网络异常提示
    /**
     * Passed to setCanceledOnTouchOutside for every dialog built by showAlertDialog.
     */
    public boolean netUnableCanCancel = true;

    public CoreActivity() {
    }

    /**
     * Removes only what-1 messages, the pending netUnable trigger; posted progress runnables are
     * left alone.
     */
    private void cancelTimer() {
        if (handler != null)
            handler.removeMessages(1);
    }

    /**
     * Does nothing once the activity is no longer usable. BaseDialogs are released as they are
     * dismissed, and the list is then cleared. Exceptions are swallowed so that finish still
     * completes.
     */
    private void dismissDialogs() {
        if (dialogs == null || !Util.isActivityUseable(this)) return;
        synchronized (dialogs) {
            try {
                for (Dialog dialog : dialogs) {
                    if (dialog.isShowing()) {
                        if (dialog instanceof BaseDialog) {
                            ((BaseDialog) dialog).dismissAndRelease();
                        } else dialog.dismiss();
                    }
                }
                dialogs.clear();
            } catch (Exception e) {

            }
        }
    }

    //获取接口模板
    private void getTemplate(boolean isAct){
        //有缓存 无网环境数据可以请求接口
        //先判断  是否有缓存
        if (ApiProvider.getPrimaryApi().getTemplateManager().getCache() == null){
            // With no cached template there is nothing to load, so startup finishes at once with
            // the given isAct.
            startFinish(isAct);
            return;
        }
        //请求一次接口
        ApiProvider.getPrimaryApi().getProtocolUrls(new RequestDataCallback<ProtocolUrlListP>() {
            @Override
            public void dataCallback(ProtocolUrlListP result) {
                // This request is not awaited: loadFromCache below starts right away, and a
                // successful reply only stores the protocol urls in the weex adapter.
                super.dataCallback(result);
                //接口返回数据 保存模板
                if (result != null && result.isErrorNone())
                    RuntimeData.getInstance().getWeexAdapter().saveProtocolUrls(result.getProtocol_urls());
            }
        });
        //从缓存加载
        ApiProvider.getPrimaryApi().getTemplateManager().loadFromCache(true, new RequestDataCallback<Boolean>() {
            @Override
            public void dataCallback(Boolean result) {
                super.dataCallback(result);
                // True finishes startup. False shows a retry dialog whose confirm calls
                // getTemplate again with the same isAct.
                if (result) {
                    startFinish(isAct);
                } else showAlertDialog("", "网络不给力,请重试", "重试", "",
                        new ConfirmListener() {
                            @Override
                            public void confirm(Dialog dialog) {
                                getTemplate(isAct);
                            }

                        });
            }
        });
    }

    //初始化handler
    private synchronized void initHandler() {
        // Synchronized so concurrent callers create only one handler. The main looper lets
        // netUnable pass its main-thread check.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    CoreActivity.this.netUnable();
                }
            };
        }
    }

    /**
     * Called from onStop: showing BaseDialogs reapply their window layout, and the list is kept.
     */
    private void onStopedToDialogs() {
        if (dialogs == null) return;
        synchronized (dialogs) {
            for (Dialog dialog : dialogs) {
                if (dialog.isShowing() && dialog instanceof BaseDialog) {
                    ((BaseDialog) dialog).applyWindowLayout();
                }
            }
        }

    }

    /**
     * Retry calls appStart directly, so each caller resets hasAppStart right after this returns.
     * Network settings opens with code 998, so returning from settings reruns appStart through
     * onActivityResult.
     */
    private void showMessagenetUnable(){
        hideProgress();
        MLog.i(TAG, "showMessagenetUnable",true);
        showAlertDialog("", "当前网络差，加载数据失败", "重试", "网络设置",
                new ConfirmListener() {

                    @Override
                    public void cancel(Dialog dialog) {
                        if (dialog != null) dialog.dismiss();
                        Util.openSetting(OPEN_NETSETTING_CHECK);
                    }

                    @Override
                    public void confirm(Dialog dialog) {
                        if (dialog != null) dialog.dismiss();
                        appStart();
                    }

                });
    }

    /**
     * If the network is already usable, it only hides progress. Otherwise a positive delay shows
     * progress and sends message 1 after delay seconds; for example, 10 becomes 10000 ms and then
     * netUnable. A delay of 0 shows nothing and sends the message at once.
     */
    private void showOpenNetProgress(int msg, int delay) {
        cancelTimer();
        if (RuntimeData.getInstance().isNetUsable) {
            hideProgress();
            return;
        }
        //过10秒之后还没回来就显示网络设置提示
        initHandler();
        if (delay > 0)
            showProgress(msg, false, true);
        handler.sendEmptyMessageDelayed(1, delay * 1000);
    }

    /**
     * 如果不想用异步来加载，可以重写此方法改变加载方式
     */
    public  synchronized void appStart() {
        // Synchronized with the hasAppStart guard, so overlapping calls run startup once until
        // something resets the flag.
        if (MLog.debug)
            MLog.i(TAG, "appStart:hasAppStart=" + hasAppStart,true);
        //防止重复多次初始化
        if (hasAppStart) return;
        hasAppStart = true;//标识只执行一次
        //加载中显示加载模板
        //有本地资源包，但是解析失败，的有本地模板,等待解析加载完成
        if (RuntimeData.getInstance().getAppConfig().isDynamicTab() && RuntimeData.getInstance().getAppConfig().isUseZip()){
            //首先判定模板版本，然后判定模板文件是否存在
            //模板存在
            //  如果模板加载失败，显示加载中，重新appStart
            //模板不存在
            //  版本如果为0  版本如果为0    加载的是assets中模板
            //模板文件  模板文件目录是否存在json文件
            if (!FileUtil.isFileExists(WeexUtil.getWeexJsPath() + "/dist/app.json")) {
                // With no unpacked template json, the theme version is set to "0".
                RuntimeData.getInstance().setThemeVersion("0");
            }else {
                if (Util.getAnalysisZipJson() == null) {//模板为空
                    showProgress("正在加载数据");
                    // The unreadable json is removed and the guard reset, so the rerun takes the
                    // no-template way above.
                    FileUtil.deleteFile(WeexUtil.getWeexJsPath() + "/dist/app.json");
                    hasAppStart = false;
                    appStart();
                    return;
                }
            }
        }
        if (RuntimeData.getInstance().isNetUsable) {//判断网络
            MLog.i(TAG, "appStart 网络可用",true);
            // When RuntimeData says the app is already activated, activation is skipped and the
            // template is loaded directly.
            if (RuntimeData.getInstance().isAct()) {
                getTemplate(true);
                return;
            }
            MLog.i(TAG, "appStart 网络可用 调用激活接口",true);
            ApiProvider.getPrimaryApi().activate(new RequestDataCallback<GeneralResultP>(false, true) {

                @Override
                public void dataCallback(GeneralResultP result) {
                    MLog.i(TAG, "请求激活接口返回",true);
                    // A null reply is treated as a network failure. The guard is reset after the
                    // dialog is shown so its retry button can restart.
                    if (result == null) {
                        MLog.i(TAG, "appStart 网络不可用 显示网络弹框",true);
                        showMessagenetUnable();
                        hasAppStart = false;
                        return;
                    }
                    //是否请求成功
                    if (!result.isErrorNone()) {
                        // The server rejected activation: its error_reason is shown with retry and
                        // exit buttons.
                        MLog.i(TAG, "appStart 网络可用 调用激活接口 失败",true);
                        hideProgress();
                        showAlertDialog("", result.getError_reason(), "重试", "退出",
                                new ConfirmListener() {

                                    @Override
                                    public void cancel(Dialog dialog) {
                                        // Exit calls the API's exitApp and then System.exit(0),
                                        // ending the process.
                                        ApiProvider.getPrimaryApi().exitApp();
                                        System.exit(0);
                                    }

                                    @Override
                                    public void confirm(Dialog dialog) {
                                        // The guard must be reset before appStart, or the call
                                        // would return at once.
                                        hasAppStart = false;
                                        if (dialog != null) dialog.dismiss();
                                        appStart();
                                    }
                                });
                        return;
                    }
                    //获取模板
                    getTemplate(true);
                }
            });
            return;
        }
        //网络不可用
        MLog.i(TAG, "appStart else 里面 网络不可用",true);
        // No network and no cache: show the network dialog and register this activity under
        // "appStart", so netCallback reruns startup when the network returns. finish unregisters
        // this key.
        if (ApiProvider.getPrimaryApi().getTemplateManager().getCache() == null) {
            netUnable();
            MLog.i(TAG, "appStart  registerNetCallback 网络不可用",true);
            RuntimeData.getInstance().registerNetCallback(
                    "appStart", this);
            MLog.i(TAG, "appStart  registerNetCallback 网络不可用 end",true);
        } else {
            // A cache exists, but with zip templates enabled and no unpacked json startup cannot
            // go on offline, so the retry dialog is shown.
            if (RuntimeData.getInstance().getAppConfig().isDynamicTab() && RuntimeData.getInstance().getAppConfig().isUseZip()){
                if (!FileUtil.isFileExists(WeexUtil.getWeexJsPath() + "/dist/app.json")) {
                    showMessagenetUnable();
                    hasAppStart = false;
                    return;
                }
            }
            // Otherwise start from the cache with the stored activation state.
            startFinish(RuntimeData.getInstance().isAct());
        }


    }

    /**
     * Synchronized on the activity for the lazy list creation, then on the list for the add.
     * Adding the same dialog twice keeps two entries.
     */
    public synchronized void bindDialog(Dialog dialog) {
        if (dialogs == null) dialogs = new ArrayList<Dialog>();
        synchronized (dialogs) {
            dialogs.add(dialog);
        }
    }

    /**
     * Hides this activity's progress and each registered widget's progress.
     */
    public void cancelProgress() {
        hideProgress();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.hideProgress();
            }
        }
    }

    /**
     * 取消显示当前Toast
     */
    public void cancelToast() {
        ToastManager.getInstance().cancel();
    }

    /**
     * Only dismisses the dialog; it stays in the bound list until unBindDialog or finish.
     */
    public void dismissSelfDialog(Dialog dialog) {
        synchronized (dialogs) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first calls CoreApplication's check(false). Exceptions from dispatch are
        // printed, and the event is reported as consumed.
        CoreApplication.getApplication().check(false);
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void error(String msg) {
        hideProgress();
    }

    /**
     * Both network callbacks are unregistered, so a later reconnect neither reruns appStart on
     * this activity nor touches its dialog.
     */
    @Override
    public void finish() {
        hideProgress();
        dismissDialogs();
        RuntimeData.getInstance().unRegisterNetCallback("net_unable");
        RuntimeData.getInstance().unRegisterNetCallback("appStart");
        super.finish();
    }

    public ActivityResultListener getActivityResult() {
        return activityResult;
    }

    public Activity getActivity() {
        return this;
    }

    public String getClassName() {
        return className;
    }

    public CoreFragment getFragment() {
        return fragment;
    }

    /**
     * The type argument is unchecked; the caller's assignment decides T.
     */
    public <T> T getParam() {
        Intent intent = this.getIntent();
        return ApiProvider.getPrimaryApi().getParam(intent);
    }

    public String getParamStr() {
        return ApiProvider.getPrimaryApi().getParamStr(getIntent());
    }

    /**
     * This activity's own presenter wins; otherwise it falls back to the widget's presenter, or
     * null.
     */
    public BaseController getPresenter() {
        if (this.presenter != null) return this.presenter;
        if (iWidget != null) return iWidget.getPresenter();
        return null;
    }

    public String getResString(int id) {
        return getString(id);
    }

    /**
     * 跳转页面
     */
    public void goTo(Class<? extends Activity> result) {
        // Request -1 means a plain start with no form, through goTo(result, null, -1).
        goTo(result, -1);
    }

    /**
     * 进入页面需要存参数并且等待回调s
     */
    public void goToForResult(Class<? extends Activity> result, Form paramForm, int request) {
        ApiProvider.getPrimaryApi().startForResultWithForm(result, paramForm, request);
    }

    /**
     * progressRunnable is only set after initHandler, so handler is non-null here. Clearing the
     * field makes a runnable that is already dequeued return early; ProgressManager then closes
     * any dialog already shown.
     */
    public void hideProgress() {
        MLog.d(TAG, "hideProgress");
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            if (progressRunnable != null) progressRunnable.cancel = true;
            progressRunnable = null;
        }
        ProgressManager.dismiss();
    }

    @Override
    public void netCallback() {
        hasAppStart = false;
        MLog.i(TAG, "网络监听回调",true);
        appStart();
    }

    /**
     * Works only on the main thread. isShowNetUnable is set before the network check, so when the
     * network turns out to be available it stays true and later calls return early until the
     * confirm button or the net callback resets it.
     */
    public synchronized void netUnable() {
        if (!Util.isMainThread()) {
            MLog.i(TAG, "netUnable 不在主线程",true);
            return;
        }
        MLog.i(TAG, "netUnable isShowNetUnable:" + isShowNetUnable,true);
        if (isShowNetUnable) return;//如果已经弹出过不再弹出
        isShowNetUnable = true;
        if (Util.isNetworkAvailable()) {
            MLog.i(TAG, "netUnable isNetworkAvailable:",true);
            return;
        }
        hideProgress();
        // Cancel id -1 leaves the cancel button text empty.
        final Dialog dialog = showAlertDialog(R.string.dialog_title_err_net, R.string.net_unable_prompt,
                R.string.net_unable_open_netsetting, -1, new ConfirmListener() {
                    @Override
                    public void confirm(Dialog dialog) {
                        isShowNetUnable = false;//因为可以取消网络配置，点击了之后可以重新监听相应回调再次弹出
                        if (dialog != null) dialog.dismiss();
                        Util.openSetting(OPEN_NETSETTING);
                    }

                });
        //注册网络监听成功后取消弹出框的回调
        RuntimeData.getInstance().registerNetCallback("net_unable", new NetworkAwareConnection() {
            @Override
            public void netCallback() {
                // When the network returns, the dialog closes, the timer and progress stop, and
                // the flag is cleared so the dialog can appear again.
                if (dialog != null) dialog.dismiss();
                CoreActivity.this.cancelTimer();
                CoreActivity.this.hideProgress();
                CoreActivity.this.isShowNetUnable = false;
            }
        });

    }

    /**
     * Shows a toast only, with no dialog or callback registration.
     */
    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Both settings request codes are handled here and not passed to the listener or
        // presenter.
        if (requestCode == OPEN_NETSETTING) {
            showOpenNetProgress(R.string.net_unable_opening_net, 10);
            return;
        }

        if (requestCode == OPEN_NETSETTING_CHECK) {
            showProgress(R.string.loading, false, true);
            appStart();
            return;
        }

        // Other results go to the registered listener first, then to this activity's presenter.
        if (activityResult != null)
            activityResult.onActivityResult(requestCode, resultCode, data);
        if (this.presenter != null) this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the widget through the onCreateWidget hook; registerWidget ignores null. The widget
     * gets the launch intent before the addViewAction hook runs.
     */
    public void onAfterCreate(Bundle savedInstanceState) {
        iWidget = onCreateWidget();
        registerWidget(iWidget);
        if (iWidget != null) iWidget.onIntent(getIntent());
        addViewAction();
    }

    /**
     * Runs before super.onCreate and before onCreateWidget, so iWidget is normally still null and
     * the presenter comes from setPresenter or an override.
     */
    public void onBeforeCreate(Bundle savedInstanceState) {
        presenter = getPresenter();
        if (iWidget != null) presenter = iWidget.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set. After that:
        // onBeforeCreate, super.onCreate, register as current activity, orientation, content,
        // widget creation, then the presenter fallback and onAttach.
        if (isLazyRuntimeData) RuntimeData.getInstance().initLazy();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        RuntimeData.getInstance().setCurrentActivity(this);
        setRequestedOrientation();
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
        if (this.presenter == null && iWidget != null)
            this.presenter = iWidget.getPresenter();
        if (this.presenter != null) this.presenter.onAttach(this);
    }

    public void onCreateContent(Bundle savedInstanceState) {

    }

    /**
     * Calls AppCompatActivity.onCreate directly, skipping this class's whole creation sequence.
     */
    public void onCreateOnly(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public CoreWidget onCreateWidget() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops the timer and the presenter's requests, destroys each widget, and drops references
        // so callbacks that arrive later find nothing.
        super.onDestroy();
        cancelTimer();
        if (this.presenter != null) {
            this.presenter.cancelRequests();
            this.presenter = null;
        }
        hideProgress();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onDestroy();
            }
            widgetSet.clear();
            widgetSet = null;
        }
        //对进行过取消的Activity取消显示当前Toast
        ToastManager.getInstance().cancel();
        activityResult = null;
        iWidget = null;
        MLog.i(TAG, "destroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Widgets get the event first, then the fragment; if either returns true the event counts
        // as consumed and super is not called.
        boolean isLogout = onKeyDownWidget(keyCode, event);
        if (!isLogout && fragment != null) {
            isLogout = fragment.onKeyDownWidget(keyCode, event);
        }
        return !isLogout ? super.onKeyDown(keyCode, event) : isLogout;
    }

    /**
     * Every widget still receives the key after one has consumed it; the result is true if any
     * widget returned true.
     */
    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (widgetSet == null) return false;
        boolean isLogout = false;
        for (CoreWidget widget : widgetSet) {
            if (isLogout) {
                widget.onKeyDown(keyCode, event);
            } else {
                isLogout = widget.onKeyDown(keyCode, event);
            }
        }
        return isLogout;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isLogout = false;
        // While progress is showing, key up closes it, including every widget's progress, and
        // consumes the event before any widget sees it.
        if (ProgressManager.isShowing()) {
            hideProgress();
            cancelProgress();
            return true;
        }
        if (!isLogout) {
            isLogout = onKeyUpWidget(keyCode, event);
        }
        if (!isLogout && fragment != null) {
            isLogout = fragment.onKeyUpWidget(keyCode, event);
        }
        return !isLogout ? super.onKeyUp(keyCode, event) : isLogout;
    }

    /**
     * Same rule as onKeyDownWidget: all widgets see the event, and true means at least one
     * consumed it.
     */
    public boolean onKeyUpWidget(int keyCode, KeyEvent event) {
        if (widgetSet == null) return false;
        boolean isLogout = false;
        for (CoreWidget widget : widgetSet) {
            if (isLogout) {
                widget.onKeyUp(keyCode, event);
            } else {
                isLogout = widget.onKeyUp(keyCode, event);
            }
        }
        return isLogout;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets later getIntent, getParam and getParamStr calls read the new
        // one.
        setIntent(intent);
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onNewIntent(intent);
            }
        }
        if (fragment != null) fragment.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        MLog.d(TAG, "onPause");
        super.onPause();
        cancelToast();
        // Any pending toast is cancelled, and pending delayed progress is dropped when the page
        // leaves the foreground.
        if (isNeedStatistical) MobclickAgent.onPause(this);
        hideProgress();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onPause();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also forwarded to EasyPermissions, with the PermissionRequester singleton as
        // the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this, app.permission.PermissionRequester.getInstance());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onRestart();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MLog.i(TAG, "app重启 CoreActivity onRestoreInstanceState");
        // The state is being restored after the process was recreated, so the API's onAppRestart
        // is told about this activity.
        ApiProvider.getPrimaryApi().onAppRestart(this);
    }

    @Override
    public void onResume() {
        MLog.d(TAG, "onResume");
        super.onResume();
        // Registered again on resume so RuntimeData points at the activity now in front.
        RuntimeData.getInstance().setCurrentActivity(this);
        if (isNeedStatistical) MobclickAgent.onResume(this);
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Progress is hidden on stop, but bound dialogs stay and only reapply their layout.
        onStopedToDialogs();
        hideProgress();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onStop();
            }
        }
    }

    public void registerWidget(CoreWidget widget) {
        if (widgetSet == null) widgetSet = new HashSet<CoreWidget>();
        // Null and already registered widgets are ignored.
        if (widget != null && !widgetSet.contains(widget))
            widgetSet.add(widget);

    }

    public void requestDataFinish() {
        hideProgress();
    }

    public void setActivityResult(ActivityResultListener activityResult) {
        this.activityResult = activityResult;
    }

    public void setFragment(CoreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 如果想有些页面不加入到盟大数据统计 则可在onCreate方法前setNeedStatistical(false)
     */
    public void setNeedStatistical(boolean isNeedStatistical) {
        this.isNeedStatistical = isNeedStatistical;
    }

    public void setPresenter(BaseController presenter) {
        this.presenter = presenter;
    }

    /**
     * Called from onCreate; subclasses override it to allow other orientations.
     */
    public void setRequestedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 返回把值设置成""
     */
    public void setResult() {
        // Returns "" as the result and finishes.
        setResult("");
    }

    /**
     * Same "str" extra and RESULT_OK as setResult, without finishing.
     */
    public void setResultNoFinish() {
        Intent intent = new Intent();
        intent.putExtra("str", "");
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 显示错误(白底)弹框
     */
    public Dialog showAlertDialog(String title, String message,
                                  String confirmStr, String cancelStr,
                                  ConfirmListener listener) {
        // Returns null when the activity cannot show dialogs, so callers null-check the result.
        if (!Util.isActivityUseable(this)) {
            MLog.i(TAG, "appStart isActivityUseable 不可用",true);
            return null;
        }
        CustomConfirmDialog alertDialog = new CustomConfirmDialog(
                this, title, message);

        alertDialog.setCancelText(cancelStr);
        alertDialog.setConfirmText(confirmStr);
        alertDialog.setConfirmListener(listener);
        alertDialog.setCanceledOnTouchOutside(netUnableCanCancel);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * 显示错误(白底)弹框
     */
    public Dialog showAlertDialog(int titleId, int messageId, int confirmupdataId,
                                  int cancelupdataId, ConfirmListener listener) {
        MLog.i("showAlertDialog ","显示弹框");
        // A button id of -1 or lower gives empty text; ids of 0 and up are resolved with
        // getString.
        return showAlertDialog(getString(titleId), getString(messageId),
                confirmupdataId > -1 ? getString(confirmupdataId) : "",
                cancelupdataId > -1 ? getString(cancelupdataId) : "", listener);
    }

    /**
     * cancel true and isOpen false, so the dialog appears only after the two-second delay.
     */
    public void showProgress() {
        showProgress("", true, false);
    }

    public void showProgress(boolean isOpen) {
        showProgress("", true, isOpen);
    }

    public void showProgress(int resid) {
        showProgress(getResString(resid));
    }

    public void showProgress(int resid, boolean cancel) {
        showProgress(getResString(resid), cancel, false);
    }

    public void showProgress(int resid, boolean cancel, boolean isOpen) {
        showProgress(getString(resid), cancel, isOpen);
    }

    /**
     * 显示加载框
     */
    public void showProgress(String msg) {
        showProgress(msg, true, false);
    }


    public void showProgress(String msg, boolean cancel) {
        showProgress(msg, cancel, false);
    }

    /**
     * isOpen shows the dialog now. Otherwise a ProgressRunnable runs at 2000 ms, and a separate
     * runnable at 3000 ms makes it cancelable. A request that ends at 1500 ms with hideProgress
     * never shows a dialog; the 3000 ms runnable is not removed and only calls setCancelable.
     */
    public void showProgress(String msg, boolean cancel, boolean isOpen) {// 显示加载框
        if (isOpen) {
            if (!Util.isActivityUseable(this))
                return;
            ProgressManager.show(this, msg, cancel);
        } else {
            initHandler();
            handler.postDelayed(progressRunnable = new ProgressRunnable(msg,
                            cancel),
                    2000);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ProgressManager.setCancelable(true);
                }
            }, 3000);
        }
    }

    /**
     * Toast显示错误信息
     */
    public void showToast(int resid) {
        showToast(getResString(resid));
    }

    /**
     * Toast显示错误信息
     */
    // 只对当前页面有效
    // 页面onPause 时会自动取消
    public void showToast(String msg) {
        // Shown through ToastManager, which onPause and onDestroy cancel.
        ToastManager.getInstance().show(this, msg);
    }

    /**
     * Removes one entry only; no dialog is dismissed here.
     */
    public synchronized void unBindDialog(Dialog dialog) {
        if (dialogs == null) return;
        synchronized (dialogs) {
            dialogs.remove(dialog);
        }
    }

    /**
     * 跳转页面
     */
    public void goTo(Class<? extends Activity> result, int request) {
        goTo(result, null, request);
    }

    /**
     * 进入页面需要存参数并且等待回调s
     */
    public void goToForResult(Class<? extends Activity> result, int request) {
        ApiProvider.getPrimaryApi().startForResult(result, request);
    }

    /**
     * Puts str under the "str" extra with RESULT_OK and finishes.
     */
    public void setResult(String str) {
        Intent intent = new Intent();
        intent.putExtra("str", str);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void goTo(Class<? extends Activity> result, Form paramForm) {
        goTo(result, paramForm, -1);
    }

    public void goToForResult(Class<? extends Activity> result,
                              String paramStr, int request) {
        ApiProvider.getPrimaryApi().startForResultWithParam(result, paramStr, request);
    }

    public void goTo(Class<? extends Activity> result, Form paramForm, int request) {
        ApiProvider.getPrimaryApi().start(this, result, paramForm, false, request);
    }

    public void goTo(Class<? extends Activity> result, String paramStr) {
        ApiProvider.getPrimaryApi().startWithParam(result, paramStr);
    }

    public void addViewAction() {
    }


    /**
     * Reads the outer progressRunnable field: if hideProgress has cleared it, run does nothing;
     * otherwise it shows the dialog immediately through the isOpen path.
     */
    public class ProgressRunnable implements Runnable {

        private String msg;
        public boolean cancel;

        public ProgressRunnable(String msg, boolean cancel) {
            this.msg = msg;
            this.cancel = cancel;
        }

        @Override
        public void run() {
            if (progressRunnable == null) return;
            showProgress(msg, cancel, true);

        }

    }

    /**
     * Hook called when startup finishes. isAct is true after activation, or the stored RuntimeData
     * value on the cache path.
     */
    public void startFinish(boolean isAct){}

}
