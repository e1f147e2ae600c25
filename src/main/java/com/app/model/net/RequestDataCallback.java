/*
 * Base callback for network requests; subclasses override it to receive results. It carries
 * per-request options that the request code reads: background-thread delivery, a retry toast, a
 * try count and a forced common-fields flag. The owning controller and the in-flight Call are held
 * only through weak references, so the callback doesn't keep them alive, and cancel works only
 * after setCall. The dataCallback overloads funnel down to the one-argument form, which does
 * nothing unless overridden.
 */
package com.app.model.net;

import okhttp3.Call;

import app.base.BaseController;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.util.Util;

import java.lang.ref.WeakReference;

public class RequestDataCallback<T> {

    private boolean isBackOnSubThread = false, needNotifyRetry = false;
    /**
     * Stays at -1 until setRequestTryTimes is called.
     */
    private int requestTryTimes = -1;
    private boolean isForceCommonFields;
    /**
     * Once onRetry sees a host change this stays true, so later retries keep the request-failed
     * message.
     */
    private boolean hostHasChanged = false;
    private WeakReference<BaseController> presenterWeakReference = null;
    private WeakReference<Call> callWeakReference = null;

    public RequestDataCallback() {

    }

    public void cancel() {
        if (callWeakReference == null) {
            return;
        }
        Call call = callWeakReference.get();
        if (call != null) {
            MLog.i("requestDataCallback", "cancel:" + call.request().url().uri().toString());
            call.cancel();
        }
    }

    /**
     * Drops channelData here and the code in the next overload, so a subclass overriding a
     * narrower form never sees the wider arguments.
     */
    public void dataCallback(int code, T data, byte[] channelData) {
        dataCallback(code, data);
    }

    public void dataCallback(int code, T data) {
        dataCallback(data);
    }

    /**
     * 回调函数
     */
    public void dataCallback(T data) {

    }

    /**
     * Null when no controller was given or the controller has been collected.
     */
    public BaseController getBindPresenter() {
        return presenterWeakReference == null ? null : presenterWeakReference.get();
    }

    public int getRequestTryTimes() {
        return requestTryTimes;
    }

    public boolean isBackOnSubThread() {
        return isBackOnSubThread;
    }

    public boolean isForceCommonFields() {
        return isForceCommonFields;
    }

    public boolean isNeedNotifyRetry() {
        return needNotifyRetry;
    }

    /**
     * A non-null controller is registered with addCallback and held only weakly.
     */
    public RequestDataCallback(boolean isBackOnSubThread, boolean needNotifyRetry, BaseController requeServerControler) {
        this.isBackOnSubThread = isBackOnSubThread;
        this.needNotifyRetry = needNotifyRetry;
        if (requeServerControler != null) {
            this.presenterWeakReference = new WeakReference<>(requeServerControler);
            requeServerControler.addCallback(this);
        }
    }

    public RequestDataCallback(BaseController requeServerControler) {
        if (requeServerControler != null) {
            this.presenterWeakReference = new WeakReference<>(requeServerControler);
            requeServerControler.addCallback(this);
        }
    }

    /**
     * @param isBackOnSubThread 需要回调在子线程
     * @param needNotifyRetry   失败了要提示
     */
    @Deprecated
    public RequestDataCallback(boolean isBackOnSubThread, boolean needNotifyRetry) {
        this(isBackOnSubThread, needNotifyRetry, null);
    }

    public RequestDataCallback(boolean isBackOnSubThread) {
        this.isBackOnSubThread = isBackOnSubThread;
    }


    public void onRetry(boolean hostHasChanged, String msg) {
        // Toasts are shown only for callbacks delivered on the main thread that asked for retry
        // notice, and only while a current CoreActivity exists.
        if (isBackOnSubThread || !needNotifyRetry) {
            return;
        }
        if (hostHasChanged) {
            this.hostHasChanged = hostHasChanged;
        }
        CoreActivity coreActivity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (coreActivity == null) {
            return;
        }
        // Debug builds append a numeric code to the toast text.
        if (this.hostHasChanged) {
            if (MLog.debug) {
                coreActivity.showToast(Util.getResString(R.string.error_request_fail) + " code:10004");
            } else {
                coreActivity.showToast(Util.getResString(R.string.error_request_fail));
            }
        } else {
            if (MLog.debug) {
                coreActivity.showToast(Util.getResString(R.string.error_request_timeout) + " code:10002");
            } else {
                coreActivity.showToast(Util.getResString(R.string.error_request_timeout));
            }
        }
    }


    public void setCall(Call call) {
        // Passing null forgets the call, which makes cancel a no-op.
        if (call == null) {
            callWeakReference = null;
        } else {
            callWeakReference = new WeakReference<>(call);
        }
    }

    public void setForceCommonFields(boolean forceCommonFields) {
        isForceCommonFields = forceCommonFields;
    }

    public void setRequestTryTimes(int requestTryTimes) {
        this.requestTryTimes = requestTryTimes;
    }
}
