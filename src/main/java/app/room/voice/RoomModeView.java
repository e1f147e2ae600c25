/*
 * View contract that receives the loaded room mode from FamilyRoomPresenter.
 */
package app.room.voice;

import app.base.view.BaseView;

import com.app.model.protocol.bean.LantaRenModeP;

/**
 * 房间模式View
 */
public interface RoomModeView extends BaseView {
    void showRoomMode(LantaRenModeP roomMode);
}
