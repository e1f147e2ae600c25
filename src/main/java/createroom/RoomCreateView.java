package createroom;

import app.base.view.BaseView;

import com.app.model.protocol.bean.FamilyLantaRenP;

/**
 * The create-voice-room page: told when the room it asked for exists.
 */
public interface RoomCreateView extends BaseView {

    void onCreateSuccess(FamilyLantaRenP room);
}
