/*
 * Callback that reports a new mute status as an integer code.
 */
package app.listener;

import app.base.view.BaseView;

public interface MuteListener extends BaseView {

    void onMuteChanged(int status);

}
