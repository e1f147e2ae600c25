package voiceroombuy;

import app.base.view.BaseView;

import com.app.model.protocol.bean.LantaRenModeP;

/**
 * The buy-room-mode dialog as its presenter drives it.
 */
public interface DialogManager extends BaseView {

    void showRoomMode(LantaRenModeP lantaRenModeP);

    void onBuySuccess();
}
