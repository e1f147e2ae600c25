/*
 * Dialog base that ties itself to a hosting CoreActivity. When built with one, it observes that
 * activity's lifecycle, keeps a soft reference to it for progress and network prompts, and
 * dismisses itself when the activity is destroyed. show and dismiss swallow window exceptions and
 * keep a dismissed flag so repeat dismissals are skipped. dismissAndRelease can drop the activity
 * reference and run onDelayedDestroy 500 ms later. Toasts go through ToastManager, and detaching
 * from the window cancels requests of the helper returned by getHelper.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.base.BaseController;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.Util;

import executor.AppExecutors;

import java.lang.ref.SoftReference;

import prompt.ToastManager;

/**
 * 统一风格Dialog Base类的创建
 */
public class BaseDialog extends Dialog implements LifecycleEventObserver {

	public boolean enabled = true;//用于标识Dialog是否有效
	public boolean dismissed = false;
	public boolean releaseOnDismiss = false;

	/**
	 * With a null or non-CoreActivity context no observer is registered and activityRef stays
	 * null, so every progress and netUnable call below does nothing.
	 */
	public BaseDialog(Context ctx, int theme) {
		super(ctx, theme);
		SoftReference<CoreActivity> myActivityRef = null;
		if (ctx != null && ctx instanceof CoreActivity) {
			final Lifecycle lifecycle = ((CoreActivity)ctx).getLifecycle();
			lifecycle.addObserver(this);
			myActivityRef =  new SoftReference<CoreActivity>(((CoreActivity)ctx));
		}
		this.activityRef = myActivityRef;
		// Called from the constructor, so a subclass override runs before that subclass's own
		// field initializers.
		getHelper();
		//监听Dialog 显示(显示后再调用Dialog的getWindow())
		final View contentView = findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				//兼容所有版本显示控制
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					// The listener removes itself on the first global layout, so
					// onGlobalLayoutReady runs once; the older removal method is used below
					// JELLY_BEAN.
					contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				onGlobalLayoutReady();
			}
		});
	}
	
	/** dismissAndRelease() 后延时调用, 用于释放资源. */
	public void onDelayedDestroy() {
	}
	
	/**
	 * 显示完毕
	 */
	public void onGlobalLayoutReady() {
	}

	public BaseController getHelper() {
		return null;
	}

	public final void setOnClickListenerById(@IdRes int id, View.OnClickListener listener) {
		final View rootView = findViewById(id);
		if (rootView != null) {
			rootView.setOnClickListener(listener);
		}
	}
	
	/**
	 * A soft reference, so get() can return null; each use below checks the result before calling
	 * the activity.
	 */
	public SoftReference<CoreActivity> activityRef = null;
	
	public final void setViewVisible(View v, boolean isVisible) {
		setViewVisibility(v, isVisible ? View.VISIBLE : View.GONE);
	}

	public final void setViewVisibilityById(@IdRes int viewId, int visibility) {
		setViewVisibility(findViewById(viewId), visibility);
	}

	public final void setViewVisibility(View v, int visibility) {
		if (v != null) {
			v.setVisibility(visibility);
		}
	}

	public final void setClickListener(View v, View.OnClickListener listener) {
		if (v != null) {
			v.setOnClickListener(listener);
		}
	}

	public boolean isEnabled() {

		return enabled;
	}

	public boolean isDismissed() {

		return dismissed;
	}

	@Override
	public synchronized void show() {
		try {
			// Exceptions from the window are printed, not rethrown; dismissed is reset either way
			// so a later dismiss is not skipped.
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismissed = false;
	}

	@Override
	public synchronized void dismiss() {
		// Repeat calls after a completed dismiss return at once; progress on the host activity is
		// hidden before the window goes away.
		if (dismissed) {
			return;
		}
		hideProgress();
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismissed = true;
	}

	public void dismissAndRelease() {
		try {
			if (dismissed) {
				return;
			}
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With releaseOnDismiss the activity reference is dropped at once, which turns the
		// progress and netUnable helpers into no-ops, and onDelayedDestroy is scheduled 500 ms
		// later on the AppExecutors scheduler.
		if (releaseOnDismiss) {
			//请在onDelayedDestroy()中彻底清理资源!
			if (activityRef != null) {
				// clear referenced activity right away
				activityRef.clear();
				activityRef = null;
			}
			AppExecutors.getInstance().scheduler()
					.schedule(new Runnable() {
						@Override
						public void run() {
							onDelayedDestroy();
						}
					}, 500L);
		}
	}

	/**
	 * 带参数的弹框. 内容自定义
	 * 
	 * @param msg
	 * @param cancelable
	 * @param cancelable_OutOfTouch
	 */
	public void showProgress(int msg, boolean cancelable, boolean cancelable_OutOfTouch) {
		// The string resource is resolved first; nothing is shown unless a usable activity is
		// still referenced.
		String str = getContext().getString(msg);
		if (activityRef != null) {
			CoreActivity activity = activityRef.get();
			if (!Util.isActivityUseable(activity)) {
				return;
			}
			activity.showProgress(str, cancelable, cancelable_OutOfTouch);
		}
	}
	
	public void showProgress() {
		showProgressWithMessage("", true);
	}

	public void startRequestData() {
		showProgress();
	}
	
	public void showProgressWithMessage(String message, boolean isCancelable) {
		if (activityRef != null) {
			CoreActivity activity = activityRef.get();
			if (!Util.isActivityUseable(activity)) {
				return;
			}
			activity.showProgress(message, isCancelable);
		}
	}
	
	//耗时任务完毕后调用
	public void hideProgress() {
		if (activityRef != null) {
			CoreActivity activity = activityRef.get();
			if (!Util.isActivityUseable(activity)) {
				return;
			}
			activity.hideProgress();
		}
	}

	@Deprecated
	public void applyWindowLayout() {
	}

	public void netUnable() {
		if (Util.isNetworkAvailable()) {
			return;
		}
		if (activityRef != null) {
			CoreActivity activity = activityRef.get();
			if (activity != null) {
				activity.netUnable();
			}
		}
	}

	public void netUnablePrompt() {
		hideProgress();
		showToast(R.string.net_unable_prompt);
	}

	public void requestDataFinish() {
		hideProgress();
	}

	public void requestDataFail(String message) {
		hideProgress();
		// A null or empty message only hides progress and shows no toast.
		if (!TextUtils.isEmpty(message)) {
			showToast(message);
		}
	}
	
	/**
	 * @param message
	 */
	public void showToast(String message) {
		showToastCustom(message, -1, -1);
	}
	
	public void showToastCustom(String message, int positionX, int positionY) {
		ToastManager.getInstance().show(RuntimeData.getInstance().getContext(), message,
				R.layout.toast_msg, R.id.txt_toast_message,
				Gravity.CENTER, positionX, positionY);
	}

	public void showToast(int msgResId) {
		showToast(getContext().getResources().getString(msgResId));
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// getHelper returns null here, so only subclasses that return a helper get their requests
		// cancelled on detach.
		if (getHelper() != null) { // 取消该基类的所有网络请求任务
			getHelper().cancelRequests();
		}
	}

	@Override
	public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
		// ON_DESTROY closes the dialog along with its host; ON_STOP calls applyWindowLayout, which
		// is empty unless a subclass overrides it.
		if(event == Lifecycle.Event.ON_DESTROY) {
			//ondestroy
			dismiss();
		} else if(event == Lifecycle.Event.ON_STOP) {
			applyWindowLayout();
		}
	}

}
