/*
 * Callbacks delivering a share result string with an int type, or a cancelled share.
 */
package app.listener;

import app.base.view.BaseView;

public interface LikeView extends BaseView {


    void onShareResult(String shareResult, int type);

    void onShareCancel();
}
