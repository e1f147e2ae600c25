package app.base.view;

/**
 * 可直接显示ErrorView的Base
 *
 */
public interface ErrorPromptView extends BaseView {

    /**
     * 网络错误/需要重试的界面
     */
    void showErrorRetry();

    /**
     * 显示错误文字
     */
    void showErrorText(String message);
}
