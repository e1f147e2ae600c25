/*
 * Callback a watcher uses to report that a call dialog has arrived.
 */
package app.call.dialog;

import app.base.view.BaseView;

/**
 * 通话弹窗回调
 */
public interface CallDialogListener extends BaseView {
    public void onCallDialog();
}
