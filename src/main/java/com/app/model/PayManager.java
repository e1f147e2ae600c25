package com.app.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.model.form.PayForm;
import com.app.util.Util;

import app.api.ApiProvider;
import app.api.PrimaryApi;
import prompt.ToastManager;

/**
 * Base of the payment channels (app.alipay.AlipayManager ...): holds the payment being made and the
 * activity it is made from, and tells the outcome (tip, then the web page that started it is
 * reloaded on success or failure so it shows the new state).
 */
public abstract class PayManager {
    public PrimaryApi appController = ApiProvider.getPrimaryApi();
    public Activity currentActivity;
    public PayForm payForm;

    public void setCurrentActivity() {
        currentActivity = RuntimeData.getInstance().getCurrentActivity();
    }

    /** starts paying form; the channel fetches and runs the order */
    public boolean pay(PayForm form) {
        this.payForm = form;
        setCurrentActivity();
        return true;
    }

    public abstract void startProcess();

    public abstract void showSuccessTip();

    public abstract void showCancelTip();

    public abstract void showFailTip();

    public void success() {
        showSuccessTip();
        webViewRefresh();
    }

    public void cancel() {
        showCancelTip();
    }

    public void fail() {
        showFailTip();
        webViewRefresh();
    }

    /** reloads the web page of the paying activity, if it shows one */
    public void webViewRefresh() {
        if (!Util.isActivityUseable(currentActivity)) return;
        WebView web = findWebView(currentActivity.getWindow().getDecorView());
        if (web != null) web.reload();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void showToast(int resId) {
        if (currentActivity != null) {
            ToastManager.getInstance().show(currentActivity, currentActivity.getString(resId));
        }
    }

    public void onDestroy() {
        currentActivity = null;
        payForm = null;
    }
}
