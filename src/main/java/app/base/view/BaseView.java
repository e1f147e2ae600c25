package app.base.view;

/**
 * View层必须实现的基类
 */
public interface BaseView {

    // 显示正在请求数据的页面
    void startRequestData();

    // 请求数据失败
    void requestDataFail(String message);

    // 请求数据已经结束（不一定是失败，也可能成功）
    void requestDataFinish();

    // 显示进度弹出框
    void showProgress();

    // 显示进度弹出框
    void showProgress(int messageId, boolean cancelable, boolean canceledOnTouchOutside);

    // 隐藏进度弹出框
    void hideProgress();

    // 显示网络不可用弹出框
    void netUnable();

    // 显示网络不可用的提示文本
    void netUnablePrompt();

    // 显示信息文本
    void showToast(int messageId);

    // 显示信息文本
    void showToast(String message);
}
