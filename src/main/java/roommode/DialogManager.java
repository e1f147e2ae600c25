package roommode;

import app.base.view.BaseView;

import com.app.model.protocol.bean.RoomMode;

import java.util.List;

/**
 * The voice room's change-mode dialog as its presenter drives it.
 */
public interface DialogManager extends BaseView {

    void updateModes(List<RoomMode> modes);

    void closeDialog();

    void onPageHide();
}
