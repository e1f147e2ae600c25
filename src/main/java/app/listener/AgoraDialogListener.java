/*
 * Callbacks for an AgoraDialog being shown or closed, and for its cancel and confirm outcomes.
 */
package app.listener;

import app.base.view.BaseView;

import com.app.model.protocol.bean.AgoraDialog;

public interface AgoraDialogListener extends BaseView{

    void onDialogShown(AgoraDialog dialog);
    void onDialogClosed(AgoraDialog dialog);
    void onDialogCancel();

    void onDialogConfirm();
}
