/*
 * The activity sets its layout before handing on to the base class, then takes the WebWidget from
 * that layout as its core widget and passes itself in as the widget's WebCallback. From then on
 * the widget drives the screen by calling back: title, getForm, getFile, onPageFinish, webError,
 * onWebViewStatus and onFinish. Only one request for files is held at a time, from getFile until
 * the picker's result arrives in onActivityResult.
 */
package com.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.app.core.R;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.util.PictureSelectUtil;
import com.app.webwidget.WebCallback;
import com.app.webwidget.WebWidget;
import com.app.widget.CoreWidget;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import listener.NormalClickListener;

/**
 * The app's web page: shows the WebForm's url in a WebWidget under a title bar (the form's title,
 * or the page's own when the form allows it); pictures a page asks for come from the picture
 * selector; back leaves the page once the web history is used up.
 */
public class WebActivity extends BaseActivity implements WebCallback {
    private WebWidget webWidget;
    /**
     * The page's pending request for files. It is set in getFile and cleared just before it is
     * answered, so it is null whenever no picker result is awaited.
     */
    private RequestDataCallback<List<String>> fileCallback;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        webWidget = findViewById(R.id.widget_web);
        webWidget.setup(this, "", true);
        return webWidget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void title(String title) {
        setTitle(title);
    }

    @Override
    public WebForm getForm() {
        Object param = getParam();
        // Null when the activity got no parameter or one of another type; onPageFinish checks for
        // that.
        return param instanceof WebForm ? (WebForm) param : null;
    }

    @Override
    public void getFile(RequestDataCallback<List<String>> callback, String content) {
        // A second request before the first result arrives replaces the first, and the first
        // callback is then never answered.
        fileCallback = callback;
        // TextUtils.equals is null-safe, so a null or any other content opens the image picker.
        if (TextUtils.equals(content, "video")) {
            PictureSelectUtil.selectVideo(1, true, 0, 60, 60);
        } else {
            PictureSelectUtil.selectImage(1, true, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request codes are handled here; every other result passes through
        // untouched.
        if (fileCallback != null && (requestCode == PictureSelectUtil.REQUEST_IMAGE
                || requestCode == PictureSelectUtil.REQUEST_VIDEO)) {
            List<String> paths = new ArrayList<>();
            // On a cancel the list stays empty but is still delivered, so the page hears back
            // either way.
            if (resultCode == RESULT_OK) {
                for (LocalMedia media : PictureSelectUtil.getSelectResult(data)) {
                    // The compressed file is preferred when it has a path; otherwise the original
                    // path is used.
                    paths.add(!TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath());
                }
            }
            // The field is cleared before the call, so a callback that asks for files again
            // through getFile keeps its new request.
            RequestDataCallback<List<String>> callback = fileCallback;
            fileCallback = null;
            callback.dataCallback(paths);
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onPageFinish(WebView webview, boolean isResult, boolean canGoBack) {
        WebForm form = getForm();
        // The page's own title replaces the one set through title() only when the form allows it
        // and the page reports a non-empty title.
        if (form != null && form.isAllowSetTitle() && webview != null && !TextUtils.isEmpty(webview.getTitle())) {
            setTitle(webview.getTitle());
        }
    }

    @Override
    public void webError(WebView webView, boolean isReceivedError) {
        // Only errors flagged as received show the network prompt; others pass silently.
        if (isReceivedError) {
            showToast(R.string.net_unable_prompt);
        }
    }

    /** 1: back was pressed with no web history left, so the page closes; 2: the web went back */
    @Override
    public void onWebViewStatus(int status) {
        if (status == 1) {
            finish();
        }
    }
}
