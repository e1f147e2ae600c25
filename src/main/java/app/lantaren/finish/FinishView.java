/*
 * Receives room detail that FinishPresenter loaded successfully, for display.
 */
package app.lantaren.finish;

import app.base.view.BaseView;

import com.app.model.protocol.bean.LantaRenDetail;

public interface FinishView extends BaseView {
    void showRoomDetail(LantaRenDetail lantaRenDetail);
}
