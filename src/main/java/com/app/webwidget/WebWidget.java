/*
 * Hosts a configured WebView inside a CoreWidget. It builds the view and its settings from a
 * WebForm supplied by the WebCallback host, loads the form's URL with an extra user-agent header,
 * and reports page progress, titles, errors and back-key state back to the host. Navigation passes
 * through NativeWebViewClient, which tracks currentUrl and lets the presenter's navigator
 * intercept links. NativeWebChromeClient turns JavaScript dialogs into AlertDialogs and routes
 * page file-chooser requests to the host's image or video picker, whose paths return through
 * setFileResult to the pending ValueCallback. A local broadcast receiver is registered in setup
 * and removed in onDestroy, which also nulls the shared fields.
 */
package com.app.webwidget;

import app.base.BaseController;
import app.base.view.BaseView;

import api.AppHolder;
import app.download.DownloadTask;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.util.ImageUtils;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.CoreWidget;
import com.yuanfen.widget.webwidget.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebWidget extends CoreWidget {
    /**
     * Filled in at the end of onCreateContent from the context; getUriFromPath builds the
     * FileProvider authority from it, so it must be set before any file is picked.
     */
    public String packageName;
    public WebForm form = null;
    public ProgressBar progressBar = null;
    public CustomWebView webView = null;
    public WebCallback host = null;
    public WebPresenter presenter = null;
    /**
     * Single-Uri chooser callback stored by the openFileChooser overloads; at most one of this and
     * fileCallbackArray is expected to be pending, and setFileResult prefers the array one when
     * both are set.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Multi-Uri chooser callback stored by onShowFileChooser and answered exactly once, by
     * setFileResult or clearFileCallbacks, which then null it.
     */
    public ValueCallback<Uri[]> fileCallbackArray;
    public boolean showProgress = false;
    /**
     * Name under which the presenter's navigator is exposed to page JavaScript; setup replaces
     * this default only with a non-empty name.
     */
    public String jsInterfaceName = "JsCallback";
    /**
     * Copied from the form in onCreateContent; when true, onKeyDown may let the WebView go back
     * for pages that are not session URLs.
     */
    public boolean checkBack = false;
    /**
     * Updated both in onPageStarted and in shouldOverrideUrlLoading, so it can hold a URL the
     * navigator intercepted and never loaded.
     */
    public String currentUrl = "";
    public PayReceiver payReceiver = null;
    /**
     * Sent with every load made through loadForm and loadUrl; onCreateContent puts the X-UserAgent
     * entry here.
     */
    public Map<String, String> extraHeaders = new HashMap<>();
    public boolean needClearHistory = false; //清除历史记录
    public String logTag = "webview";
    /**
     * True until the first onResume after creation or after onNewIntent, so that resume does not
     * trigger the refresh=1 reload.
     */
    public boolean firstIn = true;

    public WebWidget(Context context) {
        this(context, null);
    }

    public WebWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Uri getUriFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        Uri uri;
        try {
            //安卓7 上传projuct路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider", e.g. "com.app" gives
                // "com.app.fileprovider"; a file outside the provider's configured paths makes
                // this throw, and the catch below returns null.
                uri = FileProvider.getUriForFile(getActivity(),
                        packageName + ".fileprovider", file);

            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i("webview", "select file:" + e.getMessage());
            MLog.logcat();
            uri = null;
        }
        return uri;
    }

    /**
     * The host is kept only if it implements WebCallback; the payment receiver is registered after
     * start so it only reaches a widget that has been started.
     */
    public void setup(BaseView host, String jsInterfaceName, boolean showProgress) {
        if (host instanceof WebCallback) {
            this.host = (WebCallback) host;
        }
        this.showProgress = showProgress;
        if (!TextUtils.isEmpty(jsInterfaceName)) {
            this.jsInterfaceName = jsInterfaceName;
        }
        start(host);
        //支付成功
        payReceiver = new PayReceiver();
        LocalBroadcastManager loader = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        // The load action carries a form whose URL PayReceiver loads; the cancel action makes the
        // page run its paymentCancel function.
        filter.addAction("action.com.google.web.load");
        filter.addAction("action.pay.cancel");
        loader.registerReceiver(payReceiver, filter);
    }

    // 清除文件回调
    public final void clearFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;

        }

    }

    /**
     * Used by the single-Uri openFileChooser overloads, which get no accept types; a null list
     * always leads to the image picker.
     */
    public void chooseFileDefault() {
        chooseFile(null);
    }

    /**
     * 重新加载当前url
     */
    public void reloadCurrentUrl() {
        // Does nothing when currentUrl is empty, because loadUrl ignores empty URLs.
        loadUrl(currentUrl);
    }

    public void addJsInterface(Object interfaceObj, String interfaceName) {
        if (interfaceName != null && interfaceObj != null && !interfaceName.isEmpty()) {
            webView.addJavascriptInterface(interfaceObj, interfaceName);
        }
    }

    /**
     * 页面完全加载时才可以加载
     */
    public void loadUrlIfReady(String url) {
        if (progressBar.getVisibility() == GONE) {
            webView.loadUrl(url);
        } else {
            host.showToast(R.string.webview_not_load_finish);
        }
    }

    /**
     * Marks the next resume as a first entry so the refresh=1 reload is skipped, then reloads from
     * the host's current form.
     */
    public void onNewIntent() {
        MLog.d(logTag, " onNewIntent ");
        firstIn = true;
        this.form = host.getForm();
        loadForm();
    }

    /**
     * Walks the tree depth-first and returns how many files and directories were deleted; a
     * subdirectory is emptied first so that its own delete can succeed, e.g. a directory with two
     * old files counts 3 when all three are removed.
     */
    public final int deleteFilesOlderThan(File dir, long time) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                File[] files = dir.listFiles();
                for (File child : files) {
                    if (child.isDirectory()) {
                        deletedFiles += deleteFilesOlderThan(child, time);
                    }
                    // Compared against the cutoff in milliseconds since the epoch; a directory
                    // that still holds newer files fails to delete and is not counted.
                    if (child.lastModified() < time) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Using the current time as the cutoff deletes nearly everything in the app cache directory,
     * not only the WebView's files.
     */
    public void clearCache(Context context) {
        File cacheDir = context.getCacheDir();
        long timeNow = System.currentTimeMillis();
        deleteFilesOlderThan(cacheDir, timeNow);
    }

    /**
     * Shown when the page accepts both images and videos; dismissing it without a choice answers
     * the pending callbacks with null so the page is not left waiting.
     */
    public final void showChooserDialog() {
        new SelectOptionDialog(getContext(), new SelectOptionDialog.SelectionListener() {
            @Override
            public void onImageSelected() {
                chooseImage();
            }

            @Override
            public void onVideoSelected() {
                chooseVideo();
            }

            @Override
            public void onDismissed(boolean selected) {
                if (!selected) clearFileCallbacks();
            }
        }).show();

    }


    /**
     * The host picks image files and calls back with their paths, which setFileResult turns into
     * Uris for the pending callback.
     */
    public void chooseImage() {
        host.getFile(new RequestDataCallback<List<String>>() {
            @Override
            public void dataCallback(List<String> filePaths) {
                super.dataCallback(filePaths);
                setFileResult(filePaths, "image");
            }


        }, "image");
    }

    @Override
    public void addViewAction() {
        // Installs the chrome client, navigation client and download listener defined below.
        webView.setWebChromeClient(new NativeWebChromeClient());
        webView.setWebViewClient(new NativeWebViewClient());
        webView.setDownloadListener(new NativeDownloadListener());
    }

    public Bitmap getBitmap() {
        // Whole-document drawing is enabled on Lollipop and later before the drawing cache is
        // built, so the bitmap covers more than the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        // The bitmap belongs to the view's drawing cache rather than being a separate copy.
        return webView.getDrawingCache();
    }

    public String getCurrUrl() {
        return currentUrl;
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily; onPageFinished also calls this when presenter is still null.
        if (presenter == null) {
            presenter = new WebPresenter();
        }

        return presenter;
    }

    public final void loadForm() {
        // With no form or no URL the host is told to finish instead of showing an empty page.
        if (form == null || TextUtils.isEmpty(form.getUrl())) {
            host.onFinish();
        } else {
            if (!TextUtils.isEmpty(form.getTitle())) {
                host.title(form.getTitle());
            }
            MLog.i(logTag, "新的url:" + form.getUrl());
            // The form URL is loaded with extraHeaders, so the X-UserAgent header goes with the
            // first request.
            webView.loadUrl(form.getUrl(), extraHeaders);
        }
    }

    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            MLog.d(logTag, "loadUrl -- " + url);
            webView.loadUrl(url, extraHeaders);
        }
    }

    public final void chooseVideo() {
        host.getFile(new RequestDataCallback<List<String>>() {
            @Override
            public void dataCallback(List<String> filePaths) {
                super.dataCallback(filePaths);
                setFileResult(filePaths, "video");
            }


        }, "video");
    }

    @Override
    public void onAfterCreate() {
        // Runs after the content is built, so webView and extraHeaders exist when the form URL
        // loads.
        loadForm();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreateContent() {
        // The header value is derived from the runtime app config and added before any load.
        extraHeaders.put("X-UserAgent", Util.getUserAgent(RuntimeData.getInstance().getAppConfig()));
        // The form is read before the layout so the settings below can be tuned from it.
        form = host.getForm();
        loadLayout(R.layout.web_widget);
        progressBar = (ProgressBar) findViewById(R.id.pgb_web_widget_load);
        webView = (CustomWebView) findViewById(R.id.cwebview_main);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setSoundEffectsEnabled(true);
        webView.setNetworkAvailable(true);
        // The navigator becomes reachable from page script under jsInterfaceName.
        webView.addJavascriptInterface(presenter.getNavigator(), jsInterfaceName);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        // 8 × 1024 × 1024 = 8388608 bytes.
        settings.setAppCacheMaxSize(8L * 1024 * 1024);   //设置缓冲大小，我设的是8M
        String appCacheDir = RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true); //自适应屏幕
        settings.setSavePassword(false);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The form can turn caching off, wipe the cache directory, enable back checking and add
        // its own JavaScript interfaces to this WebView.
        if (form != null) {
            //表单配置
            if (!form.isUserCache()) {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            if (form.isClearCache()) {
                clearCache(getContext());
            }
            this.checkBack = form.isCheckBack();

            form.addJavascriptInterface(webView);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, pages may load resources over http from an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        packageName = getContext().getPackageName();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy is called; then the receiver is
        // unregistered and the fields are nulled, so later callbacks see null fields.
        super.onDestroy();
        removeAllViews();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
        }

        form = null;
        progressBar = null;
        webView = null;
        host = null;
        presenter = null;
    }

    /**
     * 处理聚集中的webview后退
     *
     * @param keyCode 按键码
     * @param event   按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.i(logTag, "onKeyDown canGoBack:" + webView.canGoBack());
        boolean handle = false;
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            MLog.i(logTag, "checkBack:" + checkBack + " 当前url:" + currentUrl);
            // Going back is allowed only when checkBack is set and the current URL is not a
            // session URL; with checkBack false the result is always false.
            boolean judgeResult = checkBack ? !presenter.getDataController().getSession().isSessionUrl(currentUrl) : false;
            // Any value other than "success", including none, lets the session check decide; a
            // "success" value keeps handle false.
            String result = (String) presenter.getDataController().getCachedValue("sdk_result", true);
            if (TextUtils.isEmpty(result) || !result.equals("success")) {
                handle = judgeResult;
            }

            String originalUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();
            MLog.d(logTag, "currUrl " + currentUrl);
            MLog.d(logTag, "originalUrl " + originalUrl);

            if (handle) {
                webView.goBack();
            }
            // Status 2 tells the host the WebView had history for a back key, status 1 that it had
            // none or the key was not back.
            host.onWebViewStatus(2);

        } else {
            host.onWebViewStatus(1);
        }

        // Returning false means the WebView did not go back and the caller may handle the key
        // itself, e.g. by closing the screen.
        return handle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages whose URL contains refresh=1 reload when the screen returns, except on the first
        // resume after creation or onNewIntent.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("refresh=1") && !firstIn) {

            MLog.d("tester", " currUrl.contains " + currentUrl.contains("refresh=1") + " isFirstIn " + firstIn);
            reloadCurrentUrl();
        }
        // Any chooser still pending at resume is answered with null.
        clearFileCallbacks();
        firstIn = false;

    }

    /**
     * Returns at once when nothing is waiting; otherwise it answers the array callback if present,
     * else the single one, and clears it.
     */
    public final void setFileResult(List<String> filePaths, String type) {
        if (fileCallback == null && fileCallbackArray == null) {
            return;
        }

        Uri[] results = null;
        // A null or empty list leaves results null, so the waiting callback receives null.
        if (filePaths != null && filePaths.size() > 0) {
            results = new Uri[filePaths.size()];
            boolean hasInit = false;
            try {
                Uri uri;
                if ("video".equals(type)) {
                    // Only the first video path is used; results still has one slot per path, and
                    // the rest stay null.
                    uri = getUriFromPath(filePaths.get(0));
                    if (uri != null) {
                        hasInit = true;
                    }
                    results[0] = uri;
                } else {
                    for (int i = 0; i < filePaths.size(); i++) {
                        // Each image is saved to the album and its Uri used; if a save throws,
                        // that slot and all later ones stay null.
                        uri = ImageUtils.saveImageToAlbum(filePaths.get(i));
                        if (uri != null && !hasInit) {
                            hasInit = true;
                        }
                        results[i] = uri;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.i("webview", "select file:" + e.getMessage());
                MLog.logcat();
            }
            // 部分图片已选出时仍然回传
            if (!hasInit) {
                results = null;
            }

        }

        if (results != null) {
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(results);
                fileCallbackArray = null;
            } else {
                // The single-Uri callback receives only the first entry, which may be null if the
                // first file failed.
                fileCallback.onReceiveValue(results[0]);
                fileCallback = null;
            }
        } else {
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(null);
                fileCallbackArray = null;
            } else {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    /**
     * Every download the page starts is handed to DownloadTask with install set, instead of being
     * opened in the WebView.
     */
    public class NativeDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {

            if (MLog.debug) {
                System.out.println("url= " + url);
                System.out.println("userAgent= " + userAgent);
                System.out.println("contentDisposition= " + contentDisposition);
                System.out.println("mimetype= " + mimetype);
                System.out.println("contentLength= " + contentLength);
            }

            DownloadTask.newInstance().setUrl(url).setInstall(true).start(false);


        }
    }

    /*
     * 处理各种notification
     */
    public class NativeWebChromeClient extends WebChromeClient {

        /**
         * Console messages from the page are logged only in debug builds; the default handling
         * still runs.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (MLog.debug) {
                MLog.i("console", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            MLog.d(logTag, "获得经纬度" + origin);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            callback.invoke(origin, true, false);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            // The alert is confirmed right after being shown, so the page script goes on without
            // waiting for the button.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(view
                        .getContext());
                builder.setMessage(message).setPositiveButton("确定", null);
                // Consuming every key keeps the back key from dismissing the dialog, together with
                // setCancelable(false).
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (MLog.debug) {
                            MLog.d("onJsAlert", "keyCode==" + keyCode + "event="
                                    + event);
                        }
                        return true;
                    }
                });
                // 禁止响应按back键的事件
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                result.confirm();

            } catch (Exception e) {
                if (MLog.debug) {
                    MLog.e(getClass().getName(), e.getMessage());
                }
            }

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view
                    .getContext());

            builder.setMessage(message);
            // The script's confirm() gets true from the positive button and false from the
            // negative one or from a cancel.
            builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            // Consuming every key means the back key does not cancel the dialog, so the user must
            // press a button.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (MLog.debug) {
                        MLog.d("onJsConfirm", "keyCode==" + keyCode + "event="
                                + event);
                    }
                    return true;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view
                    .getContext());
            builder.setMessage(message);
            // The text field starts with the page's default value, and its text is returned when
            // confirmed.
            EditText intput = new EditText(view.getContext());
            intput.setSingleLine();
            intput.setText(defaultValue);
            builder.setView(intput);

            builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(intput.getText().toString());
                }
            });
            // The neutral button cancels the prompt, so the script's prompt() gets null.
            builder.setNeutralButton("取消", new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (MLog.debug) {
                        MLog.d("onJsPrompt", "keyCode==" + keyCode + "event="
                                + event);
                    }
                    return true;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;

        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress is shown only when showProgress was set in setup.
            if (showProgress && progressBar != null) {
                progressBar.setProgress(progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (form != null && form.isAllowSetTitle()) {
                // A title starting with "http", such as the page URL used before the real title
                // arrives, shows a loading text instead.
                if (title.startsWith("http")) {
                    host.title("正在加载...");
                } else {
                    host.title(title);
                }
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileCallbackArray = filePathCallback;

            String[] mime = fileChooserParams.getAcceptTypes();
            chooseFile(Arrays.asList(mime));
            return true;
        }

        /**
         * These overloads are not overrides of public WebChromeClient methods; they store a
         * single-Uri callback and always go to image choice.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            chooseFileDefault();
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            fileCallback = uploadMsg;
            chooseFileDefault();
            MLog.d(logTag, "acceptType:" + acceptType);
        }
    }

    /**
     * 选择文件
     */
    public void chooseFile(List<String> acceptTypes) {
        if (acceptTypes == null) {
            chooseImage();
        } else {
            if (acceptTypes.contains("image/*,video/*") ||
                    (acceptTypes.contains("image/*")
                            && acceptTypes.contains("video/*"))) {
                showChooserDialog();
            } else if (acceptTypes.contains("video/*")) {
                chooseVideo();
            } else {
                chooseImage();
            }
        }
    }

    public class NativeWebViewClient extends WebViewClient {
        /**
         * URL of the last finished page; pages with the same URL as the previous finish are
         * reported only once.
         */
        public String lastUrl = "";
        /**
         * Set on page start only while lastUrl is empty, that is until the first page finishes, so
         * it marks the widget's entry page.
         */
        public String startUrl = "";
        /**
         * Cleared by onReceivedError and reported with the next new finished page, then reset to
         * true.
         */
        public boolean loadSuccess = true;

        public boolean isCurrentStartUrl() {
            return startUrl.equals(currentUrl);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend,
                                       Message resend) {

            if (MLog.debug) {
                MLog.e("NativeWebViewClient onFormResubmission", "");
            }
            super.onFormResubmission(view, dontResend, resend);

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            MLog.i(logTag, "onPageFinished: " + url);
            if (showProgress && progressBar != null) {
                progressBar.setVisibility(GONE);
            }
            // History is cleared once, after the page that follows a needClearHistory request, so
            // back cannot return to earlier pages.
            if (needClearHistory) {
                webView.clearHistory();
                needClearHistory = false;
            }
            MLog.d(logTag, "paramString " + url);
            if (lastUrl == null) {
                lastUrl = "";
            }
            // For a new URL, the navigator, the host and the form's page script are notified in
            // that order, and the error flag is reset.
            if (!lastUrl.equals(url)) {
                if (presenter == null) {
                    getPresenter();
                }
                presenter.getNavigator().onUrlLoaded(url);
                if (host != null) {
                    host.onPageFinish(view, isCurrentStartUrl(), loadSuccess);
                }
                loadSuccess = true;
                if (form != null) {
                    form.evaluateJavascript(webView);
                }
            }
            lastUrl = url;
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (showProgress && progressBar != null) {
                progressBar.setVisibility(VISIBLE);
            }
            MLog.i(logTag, "请求: " + url);
            // Recording the URL here keeps currentUrl right for redirects and loads that did not
            // pass through shouldOverrideUrlLoading.
            currentUrl = url;
            if (TextUtils.isEmpty(lastUrl)) {
                startUrl = url;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            MLog.i(logTag, "<<<<<<<<onReceivedError>>>>>>"
                    + " errorCode=" + errorCode
                    + " description=" + description
                    + " failingUrl=" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The flag is kept until the next new finished page, so the host's onPageFinish learns
            // that this load failed.
            loadSuccess = false;
            host.webError(view, isCurrentStartUrl());
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            MLog.e(logTag, "onReceivedHttpAuthRequest ");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
            MLog.e(logTag, "onReceivedSslError " + error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // currentUrl is set before the navigator decides, so it also holds intercepted URLs.
            currentUrl = url;
            MLog.d(logTag, "shouldOverrideUrlLoading + " + url);
            // If the navigator takes the URL, returning true stops the WebView from loading it.
            if (presenter.getNavigator()
                    .interceptUrl(url)) {

                MLog.d(logTag, "WebWidget 拦截成功: " + url);
                return true;
            } else {
                MLog.i(logTag, "这个链接不拦截 地址: " + url);
                return super.shouldOverrideUrlLoading(view, url);

            }

        }


    }

    public class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are matched by their literal strings registered in setup.
            String action = intent.getAction();
            if (action.equals("action.com.google.web.load")) {
                // The intent is parsed into a WebForm; its URL is loaded with extraHeaders when
                // non-empty.
                WebForm tmp = (WebForm) AppHolder.getInstance().parseParam(intent);
                if (tmp != null) {
                    MLog.i(logTag, "支付成功 url:" + tmp.getUrl());
                    if (!TextUtils.isEmpty(tmp.getUrl())) {
                        loadUrl(tmp.getUrl());
                    }
                }
            } else if (action.equals("action.pay.cancel")) {
                MLog.i(logTag, "支付取消");
                // The cancel is delivered to the page by running its paymentCancel JavaScript
                // function.
                webView.loadUrl("javascript:paymentCancel()");
            }
        }
    }

    public void setTextSize(WebSettings.TextSize textSize) {
        webView.getSettings().setTextSize(textSize);
    }

    @Override
    public void setWidgetView(BaseView view) {
        // Casts without a check, so a view that is not a WebCallback throws ClassCastException,
        // unlike setup which skips such hosts.
        this.host = (WebCallback) view;
    }
}
