/*
 * Sets up process-wide services when the application starts, tracks whether the app is in the
 * foreground or background, and reports that state to a server through the abstract
 * reportAppStatus. Process lifecycle events call becomeActive and enterBackground, which record
 * the new state through appStatus(boolean, boolean). The private appStatus() then sends only the
 * newest recorded state, and only when it differs from the last state the server accepted. It
 * waits for the network before sending and retries when a report fails. All of this shares the
 * status list under statusLock. A global uncaught-exception handler logs a timestamped stack trace
 * and then passes the crash to the handler that was in place before.
 */
package com.app.activity;

import app.api.ApiProvider;
import app.permission.PermissionRequester;
import app.update.NetworkAwareConnection;
import app.update.NotificationHelper;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.model.ActivitiesManager;
import com.app.model.RuntimeData;
import com.app.model.net.FlowManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Location;
import com.app.util.CrashHandler;
import com.app.util.MLog;
import com.app.util.MReentrantLock;
import com.app.util.Util;
import com.bee.beeprobe.BeeProbe;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * 当前项目的Application ，初始化全局的资源配置
 */
public abstract class CoreApplication extends Application {
    /**
     * Assigned in onCreate and returned by getApplication; it is null until onCreate has run.
     */
    public static CoreApplication instance;
    /**
     * Held by both appStatus overloads; appStatus(boolean, boolean) calls appStatus() while
     * already holding it, so the nested lock() must be allowed by the same thread.
     */
    private MReentrantLock statusLock;
    /**
     * Pending states, true meaning background; only the last element is ever sent, and the list is
     * cleared whenever a send starts.
     */
    private LinkedList<Boolean> status;
    /**
     * True while a report is in flight or waiting for the network, so further appStatus() calls
     * return at once; the callbacks reset it.
     */
    private boolean isAppStatusReporting;
    /**
     * Thread for a delayed report; a newer delayed call interrupts it before starting its own.
     */
    private Thread statusThread;
    /**
     * Last state the server confirmed; starting at true means a first background state is not sent
     * until a foreground report has succeeded.
     */
    private boolean lastReportSuccessStatus=true;
    /**
     * When true, appStatus(boolean, boolean) sends the report from a new thread after two seconds
     * instead of right away.
     */
    public boolean isDelayReportClientStatus=false;//是否需要延迟上报 app状态
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that everything later in startup can already reach getApplication().
        instance=this;
        Util.webviewSetPath(this);
        CrashHandler.getInstance().initCrashHandler(this);
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP after
        // the last one stops, which drive becomeActive and enterBackground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        registerActivityLifecycleCallbacks(ActivitiesManager.getInstance());
        status=new LinkedList<>();
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        statusLock=new MReentrantLock(true);
        FlowManager.instance().check(this);
        BeeProbe.instance().detect();
        // Runs last, so the handler it wraps is whatever default is in place after the earlier
        // setup calls.
        catchException();
    }

    public static CoreApplication getApplication(){
        return instance;
    }

    private void catchException(){
        //捕获全局异常
        final Thread.UncaughtExceptionHandler defHandler=Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler=new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                long time = System.currentTimeMillis();
                MLog.e("崩溃:" + e.getMessage());
                StringBuilder sb = new StringBuilder(
                        new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time))).append(":崩溃\n");
                sb.append(e.getMessage()).append("\r\n");
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                sb.append(sw.toString());
                String content = sb.toString();
                MLog.e(content);
                // Written through MLog.flush before delegating, because the default handler
                // normally ends the process.
                MLog.flush(content, true);
                defHandler.uncaughtException(t,e);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public class ApplicationObserver implements LifecycleObserver{

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart(){
            becomeActive();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop(){
            enterBackground();
        }
    }

    public void enterBackground(){
        if(MLog.debug)MLog.i("app", "后台");
        // Nothing is reported until runtime data is initialised and the user has either seen the
        // privacy dialog or is logged in.
        if(RuntimeData.getInstance().isInit&&(RuntimeData.getInstance().hasShownPrivacyPolicyDialog()||RuntimeData.getInstance().isLogin)){
            RuntimeData.getInstance().setBack(true);
            appStatus(true, false);
        }
    }


    public void becomeActive(){//进入前台
        if(MLog.debug)MLog.i("app", "前台");
        // Same guard as enterBackground; coming to the foreground also refreshes the location.
        if(RuntimeData.getInstance().isInit&&(RuntimeData.getInstance().hasShownPrivacyPolicyDialog()||RuntimeData.getInstance().isLogin)) {
            RuntimeData.getInstance().setBack(false);
            appStatus(false, false);
            updateLocation();
        }
    }

    /**
     * 当前进程是否为应用主进程
     */
    public boolean isRunOnCreate(){
        // True only for the main process, whose name equals the package name; an empty or
        // differently named process gives false.
        String processName = Util.getProcessName(this);
        if (TextUtils.isEmpty(processName)){
            return false;
        }
        if (!processName.equals(Util.getPackageName(getBaseContext()))){
            return false;
        }
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN only means the UI went out of view, so every other level marks low
        // memory; the flag is not cleared here.
        if(level!=TRIM_MEMORY_UI_HIDDEN){
            RuntimeData.getInstance().setLowMemory(true);
        }
    }

    /**
     * 修复app前后台状态
     */
    public synchronized void check(boolean back){
        // Acts only when RuntimeData's back flag disagrees with the given state, and the guards in
        // enterBackground and becomeActive still apply, so a correction can have no effect before
        // initialisation.
        if(back){
            if(!RuntimeData.getInstance().getBack()){
                MLog.r("纠正状态:前台->后台");
                enterBackground();
            }
        }else{
            if(RuntimeData.getInstance().getBack()){
                MLog.r("纠正状态:后台->前台");
                becomeActive();
            }
        }
    }

    private void updateLocation(){
        // Skips if a location arrived within the last ten minutes (600,000 ms); a
        // LATEST_UPDATE_TIME of zero or less counts as never, and a request also needs both
        // location permissions.
        if (Location.LATEST_UPDATE_TIME>0&&System.currentTimeMillis()-Location.LATEST_UPDATE_TIME<10*60*1000){
            return;
        }else {
            if (PermissionRequester.getInstance().hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)){
                ApiProvider.getPrimaryApi().requestLocation(null);
            }
        }
    }
    
    /**后台应用需要强制回收的资源======暂不需要*/
    public void exit() {

    }

    /**
     * 清空通知栏通知
     */
    public void clearNotification(){
        NotificationHelper.getInstance(this).cancelAll();
    }

    /**
     * app上报自己 前后台状态
     * @param bool true代表后台，false代表前台
     * @param isFromPolling 是否为重试上报
     */
    public void appStatus(boolean bool, boolean isFromPolling) {
        try{
            statusLock.lock();
            // A new transition replaces the queue, but a retry only adds itself when nothing newer
            // is waiting. Example: a background report fails while the user returns, leaving
            // [false] queued, so the retry of true is dropped.
            if(!isFromPolling || status.size() <= 0){
                status.clear();
                status.add(bool);
            }
            if (!bool){
                // Returning to the foreground also clears the notification bar.
                clearNotification();
            }
            MLog.r((bool ? "后台" : "前台"));
            if (isDelayReportClientStatus){
                // An interrupted delayed thread wakes early from its sleep, catches the exception
                // and still calls appStatus(), which sends whatever state is newest at that
                // moment.
                if (statusThread != null && statusThread.isAlive()){
                    statusThread.interrupt();
                }
                statusThread = new Thread(){
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000*2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        appStatus();
                    }
                };
                statusThread.start();
            }else {
                appStatus();
            }
        }finally{
            statusLock.unlock();
        }
    }

    /**
     * app报告应用前后台状态
     * @param sta 1表示前台，0表示后台
     */
    public abstract void reportAppStatus(String sta, RequestDataCallback<GeneralResultP> dataCallback);

    /**
     * 上报最新的前后台状态，网络不可用时等待网络恢复后再上报
     */
    private void appStatus() {
        try{
            statusLock.lock();
            // Returns if a report is already running or nothing is queued.
            if(isAppStatusReporting||status.size()<=0) return;
            isAppStatusReporting=true;
            if(!RuntimeData.getInstance().isNetUsable){
                // While offline the queued state is kept and the flag stays set, so other calls
                // are dropped until the network callback clears the flag and tries again.
                RuntimeData.getInstance().registerNetCallback("appstatus", new NetworkAwareConnection() {
                    @Override
                    public void netCallback() {
                        isAppStatusReporting=false;
                        appStatus();
                    }
                });
            }else {
                // Only the newest state matters; older entries are discarded.
                final Boolean report=status.getLast();//结果
                status.clear();
                // An unchanged state is not sent. Example: foreground, then background, then
                // foreground while offline leaves [false], which equals the last confirmed false,
                // so nothing goes out.
                if(report.booleanValue()!=lastReportSuccessStatus){
                    // Background (true) becomes "0" and foreground becomes "1", as reportAppStatus
                    // expects.
                    reportAppStatus(report.booleanValue()?"0":"1", new RequestDataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP data) {
                            // Cleared first so the retry below is not blocked by its own in-flight
                            // flag.
                            isAppStatusReporting = false;
                            // A null result counts as failure: retry now if online, otherwise
                            // retry once the network returns, in both cases as a retry so that a
                            // newer queued state wins.
                            if (data == null){
                                MLog.r("上报: " + (report ? "后台" : "前台") + " 失败");
                                if(RuntimeData.getInstance().isNetUsable){//重试
                                    appStatus(report,true);
                                }else{
                                    RuntimeData.getInstance().registerNetCallback("client_status", new NetworkAwareConnection() {
                                        @Override
                                        public void netCallback() {
                                            appStatus(report,true);
                                        }
                                    });
                                    MLog.r("app状态: " + (report ? "后台" : "前台") + " 网络状态:" + RuntimeData.getInstance().isNetUsable);
                                }
                            }else {
                                lastReportSuccessStatus=report.booleanValue();
                                MLog.r("上报: " + (report ? "后台" : "前台") + " 成功");
                                // Sends any state that was queued while this report was in flight.
                                appStatus();//检测最后的数据
                            }
                        }
                    });
                }else{
                    // Nothing needed sending, so the flag is released for the next call.
                    isAppStatusReporting=false;
                }
            }
        }finally{
            statusLock.unlock();
        }
    }
}
