/*
 * Callbacks ValnoToPresenter uses to report whether the loaded list is empty, a successful open,
 * and the chosen grab time.
 */
package app.valnoto;

import app.base.view.BaseView;

import com.app.model.protocol.ValnoToListP;

public interface ValnoToView extends BaseView {

    /**
     * 打开成功
     */
    void onOpenSucceeded();

    /**
     * 抢包时间
     */
    void showGrabTime(ValnoToListP.RobSecondsInfo info);

    /**
     * @param empty 福袋列表是否为空
     */
    void setEmptyState(boolean empty);
}
