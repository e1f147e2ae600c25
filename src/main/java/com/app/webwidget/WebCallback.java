/*
 * The view contract a web page host implements. It receives the page title and load, error and
 * status events, supplies a WebForm and selected files on request, and launches activities for
 * results.
 */
package com.app.webwidget;

import app.base.view.BaseView;

import android.content.Intent;
import android.webkit.WebView;

import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;

import java.util.List;

public interface WebCallback extends BaseView {
     void title(String title);

     WebForm getForm();

     void getFile(RequestDataCallback<List<String>> callback, String content);

     void onFinish();

     void onPageFinish(WebView webview, boolean isResult, boolean canGoBack);

     void webError(WebView webView, boolean isReceivedError);

     void startActivityForResult(Intent intent, int beforeFileReceivedCode);

     void onWebViewStatus(int status);
}
