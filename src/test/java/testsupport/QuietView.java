package testsupport;

import app.base.view.BaseView;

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
}
