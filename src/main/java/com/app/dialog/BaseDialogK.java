/*
 * Abstract dialog base that takes its theme, gravity, width and height in the constructor and
 * builds itself in a fixed order in onCreate. The content layout comes from getContentLayoutId,
 * then initViewActions runs, then initWindowAttributes, whose base version must run or onCreate
 * throws. Click helpers wrap listeners in a DebouncedClickListener, 400 ms unless the caller picks
 * another interval. Lifecycle callbacks log through logLifecycle when debugLog is set. Progress,
 * toast and network prompts mirror BaseDialog, but toasts go through DialogManager.
 */
package com.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import ext.DebouncedClickListener;
import utils.ObjectUtils;

import app.base.view.BaseView;

import ui.DialogManager;

/**
 * 只是对 BaseDialog 类的 子类化
 *
 */
public abstract class BaseDialogK extends BaseDialog implements BaseView {

    /**
     * Window gravity, width and height that initWindowAttributes copies into the window
     * attributes; width and height take raw layout values such as MATCH_PARENT.
     */
    public int gravity;

    public int width;

    public int height;

    /**
     * 只有一个地方用到
     */
    public boolean debugLog;

    public BaseDialogK(@NonNull Context context,
                       int theme,
                       int gravity,
                       int width,
                       int height) {
        super(context, theme);
        this.gravity = gravity;
        this.width = width;
        this.height = height;
    }

    /**
     * Kotlin's default-argument constructor: the bits of mask mark the arguments left out, theme
     * (2) taking base_dialog and gravity (4) centre.
     */
    public BaseDialogK(@NonNull Context context, int theme, int gravity, int width, int height, int mask,
                       DefaultConstructorMarker marker) {
        // Example: mask 6 sets both bits, giving base_dialog and Gravity.CENTER whatever was
        // passed; mask 4 keeps the given theme and only centres. width and height are always used
        // as passed.
        this(context, (mask & 2) != 0 ? R.style.base_dialog : theme, (mask & 4) != 0 ? Gravity.CENTER : gravity,
                width, height);
    }

    @Override
    public void showProgressWithMessage(String message, boolean isCancelable) {
        if (activityRef != null) {
            CoreActivity activity = activityRef.get();
            if (!Util.isActivityUseable(activity)) {
                return;
            }
            activity.showProgress(message, isCancelable);
        }
    }

    public abstract @LayoutRes int getContentLayoutId();

    //view thing

    public final void setClickAction(View view, final Function1<? super View, Unit> unit) {
        setDebouncedClickListener(view, 400L, unit);
    }

    /**
     * Does nothing for a null view; the other click helpers here call this with 400 ms.
     */
    public final void setDebouncedClickListener(View view, long millis, Function1<? super View, Unit> unit) {
        if (view != null) {
            view.setOnClickListener(new DebouncedClickListener<>(millis, unit));
        }
    }

    public final void setClickListener(View view, final Function1<? super View, Unit> action) {
        // Uses the same 400 ms debounce as setClickAction; the lambda forwards the view to action
        // and returns Unit.INSTANCE, so the action's own result is discarded.
        setDebouncedClickListener(view, 400L, it -> {
            action.invoke(it);
            return Unit.INSTANCE;
        });
    }

    /**
     * Overloads BaseDialog's version by taking a Kotlin function, so clicks on views found by id
     * are debounced rather than plain listeners.
     */
    public final void setOnClickListenerById(@IdRes int id, Function1<? super View, Unit> action) {
        setClickListener(findViewById(id), action);
    }

    public final void setClickActionById(@IdRes int id, Function1<? super View, Unit> unit) {
        View view = findViewById(id);
        setDebouncedClickListener(view, 400L, unit);
    }

    /**
     * Set only by the base initWindowAttributes; onCreate checks it to catch an override that
     * skipped super.
     */
    public boolean attributesInited;

    public void initViewActions() {
        logLifecycle("initViewAction");
    }

    /**
     * for the base implementation of Dialog
     */
    public WindowManager.LayoutParams initWindowAttributes() {
        logLifecycle("initAttributes");
        attributesInited = true;
        Window window = getWindow();
        if (window != null) {
            // Values are written into the attributes object taken from the window, and that same
            // object is returned; null comes back when there is no window or no attributes.
            WindowManager.LayoutParams attrs = window.getAttributes();
            if (attrs != null) {
                attrs.width = width;
                attrs.height = height;
                attrs.gravity = gravity;
                return attrs;
            }
        }
        return null;
    }

    /**
     * Messages read "BaseDialogK--<simple class name> --> info"; nothing is logged while debugLog
     * is false, which is its default.
     */
    public final void logLifecycle(String info) {
        if (debugLog) {
            MLog.d("BaseDialogK--" + this.getClass().getSimpleName() + " --> " + info);
        }
    }

    @Override
    public void cancel() {
        logLifecycle("cancel");
        super.cancel();
    }

    @Override
    public void dismiss() {
        logLifecycle("dismiss");
        super.dismiss();
    }

    @Override
    public void hideProgress() {
        if (activityRef != null) {
            CoreActivity activity = activityRef.get();
            if (!Util.isActivityUseable(activity)) {
                return;
            }
            activity.hideProgress();
        }
    }

    @Override
    public void showToastCustom(String message, int positionX, int positionY) {
        DialogManager.getInstance().showCustomToast(
                RuntimeData.getInstance().getContext(),
                message,
                R.layout.toast_msg,
                R.id.txt_toast_message,
                Gravity.CENTER,
                positionX,
                positionY
        );
    }

    @Override
    public void netUnable() {
        // Only acts when the network is unavailable and an activity is still referenced.
        if (Util.isNetworkAvailable()) {
            return;
        }
        if (ObjectUtils.isNull(activityRef)) {
            return;
        }
        CoreActivity activity = activityRef.get();
        if (activity != null) {
            activity.netUnable();
        }
    }

    @Override
    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    @Override
    public void onAttachedToWindow() {
        logLifecycle("onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initViewActions so overrides can find their views; window
        // attributes are applied last.
        initContentView();
        initViewActions();
        //设置attribute
        initWindowAttributes();
        // If an override of initWindowAttributes did not call the base method, the flag stays
        // false and creation fails with a checked Exception.
        if (attributesInited) {
            return;
        }
        throw sneakyThrow(new Exception("禁止覆盖 initAttributes() --> super()方法!"));
    }

    // 不声明 throws 即可抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the checked exception leaves without a
        // throws clause; the RuntimeException return type only lets callers write throw, and the
        // method never returns.
        throw (T) thrown;
    }

    @Override
    public void onDetachedFromWindow() {
        logLifecycle("onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        logLifecycle("onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        logLifecycle("onStop");
        super.onStop();
    }

    @Override
    public void requestDataFail(String message) {
        hideProgress();
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void show() {
        logLifecycle("show");
        super.show();
    }

    @Override
    public void showProgress() {
        showProgressWithMessage("", true);
    }

    @Override
    public void showToast(int msgResId) {
        String message = getContext().getResources().getString(msgResId);
        showToast(message);
    }

    @Override
    public void startRequestData() {
        showProgress();
    }

    public void initContentView() {
        logLifecycle("initContentView");
        // Inflates the subclass layout; onCreate calls this before any view lookups.
        setContentView(getContentLayoutId());
    }

}
