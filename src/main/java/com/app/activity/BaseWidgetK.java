/*
 * Adds a typed presenter and a fixed start-up order to BaseWidget. start stores getPresenter's
 * result in presentK and then runs onCreateContent, onAfterCreate and addViewAction, in that
 * order. This lets the content hooks use the presenter and assign smartRefreshLayout before its
 * listener is attached. The constructors all funnel into the three-argument one, using a bitmask
 * to substitute default values.
 */
package com.app.activity;

import app.base.view.BaseView;

import app.base.BaseController;

import android.content.Context;
import android.util.AttributeSet;

import app.internal.ArgChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseWidgetK<P extends BaseController> extends BaseWidget implements BaseView {

    @Override
    public void onCreateContent() {
    }

    @Override
    public abstract P getPresenter();

    @Override
    public void start(BaseView baseView) {
        // The host view is set first, so mActivity is already available to the hooks that start
        // runs.
        setWidgetView(baseView);
        start();
    }

    @Override
    public void start() {
        presentK = getPresenter();
        onCreateContent();
        onAfterCreate();
        addViewAction();
    }

    @Override
    public void showProgress(int messageId, boolean cancelable) {
        super.showProgress(messageId, cancelable);
    }

    public final P getPresentK() {
        P p = presentK;
        // Reading the presenter before start or setPresentK has assigned one throws instead of
        // returning null.
        if (p == null) {
            ArgChecks.throwUninitializedPropertyAccessException("presentK");
        }
        return p;
    }

    public final void setPresentK(P p) {
        // Null is rejected, which keeps getPresentK's result non-null once a presenter is set.
        ArgChecks.checkParameterIsNotNull(p, "<set-?>");
        presentK = p;
    }

    // defaultsMask 按位标记哪些参数取默认值
    public BaseWidgetK(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultsMarker) {
        // Bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0. For example,
        // defaultsMask = 6 drops both, giving (context, null, 0).
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BaseWidgetK(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public BaseWidgetK(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only the defStyleAttr bit, so attributeSet is kept and defStyleAttr becomes
        // 0.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    /**
     * This override, and each override below it, only calls the superclass version, so behaviour
     * is unchanged.
     */
    @Override
    public void requestDataFail(String errorText) {
        super.requestDataFail(errorText);
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
    }

    @Override
    public void showProgress(int messageId, boolean cancelable, boolean canceledOnTouchOutside) {
        super.showProgress(messageId, cancelable, canceledOnTouchOutside);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void showProgress(int messageId) {
        super.showProgress(messageId);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void netUnable() {
        super.netUnable();
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(int messageId) {
        super.showToast(messageId);
    }

    public BaseWidgetK(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The null check runs after the superclass constructor has already received context.
        ArgChecks.checkParameterIsNotNull(context, "context");
    }

    /**
     * Public, and null until start or setPresentK assigns it; reading the field directly bypasses
     * getPresentK's check.
     */
    public P presentK;
}
