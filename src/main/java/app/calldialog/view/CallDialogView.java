package app.calldialog.view;

import app.base.view.BaseView;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.ReportHeart;

/**
 * The call screen as CallDialogPresenter drives it: the call being placed, accepted, timed,
 * charged and closed.
 */
public interface CallDialogView extends BaseView {

    void updateDuration(int seconds);

    void onCallClosed(boolean canComment);

    void close();

    /**
     * The balance ran low (null: asked from the screen, no heartbeat result).
     */
    void showRecharge(ReportHeart reportHeart);

    void showRemind(String remind);

    void onReportFailed();

    void onAcceptStart();

    void startCall(AgoraDialog dialog);

    void showWaiting(AgoraDialog dialog);

    void onAccepted(AgoraDialog dialog);

    void onCallSuccess(AgoraDialog dialog);

    void onCallFailed(AgoraDialog dialog);

    void showTopic(String content);
}
