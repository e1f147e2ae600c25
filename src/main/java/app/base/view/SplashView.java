/*
 * Splash view contract: opens the main page and reports whether the permission prompt is showing.
 */
package app.base.view;

public interface SplashView extends BaseView {

    /**
     * 进入主页面
     */
    public void toMain();

    /**
     * 是否在显示第一次弹出允许程序运行提示框
     */
    public boolean isPermissionDialogShown();
}
