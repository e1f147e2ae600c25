package com.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.base.BaseController;
import app.base.view.BaseView;

import com.app.activity.CoreActivity;

/**
 * A screen's content as a view: the host (an activity or fragment, a BaseView) calls
 * start(host), which hands over the host, builds the content (onCreateContent, onAfterCreate) and
 * binds the actions (addViewAction). The host then passes its lifecycle and key events on. The
 * BaseView calls a presenter makes on the widget go to the host.
 */
public abstract class CoreWidget extends FrameLayout implements BaseView {
    public BaseView iView;

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(BaseView host) {
        setWidgetView(host);
        // widgets make their presenter on first getPresenter(); it must exist before the content
        getPresenter();
        start();
    }

    /** builds the content, then its state, then its listeners */
    public void start() {
        onCreateContent();
        onAfterCreate();
        addViewAction();
    }

    public void setWidgetView(BaseView view) {
        this.iView = view;
    }

    /** inflates the widget's layout into it */
    public void loadLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void onCreateContent() {
    }

    public void onAfterCreate() {
    }

    public void addViewAction() {
    }

    public BaseController getPresenter() {
        return null;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** the parameter the page was opened with */
    public <T> T getParam() {
        Activity activity = getActivity();
        if (activity instanceof CoreActivity) {
            return ((CoreActivity) activity).getParam();
        }
        return null;
    }

    /** the text parameter the page was opened with */
    public String getParamStr() {
        Activity activity = getActivity();
        if (activity instanceof CoreActivity) {
            return ((CoreActivity) activity).getParamStr();
        }
        return null;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void onIntent(Intent intent) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void startRequestData() {
        if (iView != null) iView.startRequestData();
    }

    @Override
    public void requestDataFail(String message) {
        if (iView != null) iView.requestDataFail(message);
    }

    @Override
    public void requestDataFinish() {
        if (iView != null) iView.requestDataFinish();
    }

    @Override
    public void showProgress() {
        if (iView != null) iView.showProgress();
    }

    @Override
    public void showProgress(int messageId, boolean cancelable, boolean canceledOnTouchOutside) {
        if (iView != null) iView.showProgress(messageId, cancelable, canceledOnTouchOutside);
    }

    public void showProgress(int messageId) {
        showProgress(messageId, true, false);
    }

    public void showProgress(int messageId, boolean cancelable) {
        showProgress(messageId, cancelable, false);
    }

    /** a progress box of the host activity (isOpen: closes on an outside touch) */
    public void showProgress(boolean isOpen) {
        Activity activity = getActivity();
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress(isOpen);
        }
    }

    @Override
    public void hideProgress() {
        if (iView != null) iView.hideProgress();
    }

    @Override
    public void netUnable() {
        if (iView != null) iView.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        if (iView != null) iView.netUnablePrompt();
    }

    @Override
    public void showToast(int messageId) {
        if (iView != null) iView.showToast(messageId);
    }

    @Override
    public void showToast(String message) {
        if (iView != null) iView.showToast(message);
    }
}
