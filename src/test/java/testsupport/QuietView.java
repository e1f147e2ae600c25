package testsupport;

import app.base.view.BaseView;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

/** Test harness: a view that ignores the progress, toast and network calls every presenter makes. */
public abstract class QuietView implements BaseView {
    public void startRequestData() { }
    public void requestDataFail(String message) { }
    public void requestDataFinish() { }
    public void showProgress() { }
    public void showProgress(int messageId, boolean cancelable, boolean canceledOnTouchOutside) { }
    public void hideProgress() { }
    public void netUnable() { }
    public void netUnablePrompt() { }
    public void showToast(int messageId) { }
    public void showToast(String message) { }

    /** A view of that type that does nothing but note the thread its requestDataFinish runs on. */
    public static <V extends BaseView> V finishing(Class<V> type, AtomicReference<Thread> finishedOn) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("requestDataFinish")) {
                finishedOn.set(Thread.currentThread());
            }
            return null;
        }));
    }
}
