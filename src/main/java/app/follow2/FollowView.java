/*
 * Callbacks FollowPresenter uses to report a follow change's outcome, echoing back the user id and
 * flag.
 */
package app.follow2;

import app.base.view.BaseView;

public interface FollowView extends BaseView {
    /**
     * 操作成功
     */
    void onFollowSucceeded(String userId, boolean follow);

    /**
     * 操作失败
     */
    void onFollowFailed(String userId, boolean follow);
}
