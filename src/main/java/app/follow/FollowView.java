/*
 * Lets the follow-list presenter signal a finished refresh and an empty list.
 */
package app.follow;

import app.base.view.BaseView;

public interface FollowView extends BaseView {
    void onFinishRefresh();

    void showEmpty(boolean show);
}
