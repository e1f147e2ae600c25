/*
 * Static view-state hooks that take any BaseView and cover progress, network errors, empty views,
 * messages, counts, refresh and the request lifecycle. Every body is empty, so each call changes
 * nothing and never touches the view passed in.
 */
package app.base.view;

/**
 * 默认为空实现
 */
public final class ViewStateHelper {
    public static void showProgress(BaseView view) {
    }

    public static void hideProgress(BaseView view) {
    }

    public static void showNetError(BaseView view) {
    }

    public static void hideNetError(BaseView view) {
    }

    /**
     * The message parameter here is an int resource id, unlike the String taken by
     * showErrorMessage and showMessage.
     */
    public static void showProgressWithOptions(BaseView view, int message, boolean cancelable, boolean canceledOnTouchOutside) {
    }

    public static void showErrorMessage(BaseView view, String message) {
    }

    public static void hideEmptyView(BaseView view) {
    }

    public static void showEmptyView(BaseView view) {
    }

    public static void showMessage(BaseView view, String message) {
    }

    public static void showCount(BaseView view, int count) {
    }

    public static void showLoadingView(BaseView view) {
    }

    public static void startRequestData(BaseView view) {
    }

    public static void requestDataFinish(BaseView view) {
    }

    public static void requestDataFail(BaseView view, String message) {
    }

    public static void netUnable(BaseView view) {
    }

    public static void netUnablePrompt(BaseView view) {
    }

    /**
     * The String and int-resource overloads are equally empty.
     */
    public static void showToast(BaseView view, String message) {
    }

    public static void showToast(BaseView view, int messageId) {
    }

    public static void requestRefresh(BaseView view) {
    }

    public static void finishRefresh(BaseView view) {
    }
}
