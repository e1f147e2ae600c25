/*
 * Loads the room mode for a family room screen and hands it to a RoomModeView. loadRoomMode resets
 * the stored mode's decorates, shows progress and requests an update. On success the reply
 * replaces roomMode, so the next load sends it, and it is shown; a rejected reply is toasted
 * instead. familyRoom is only stored and returned here.
 */
package app.room.voice;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.LantaRenModeP;

/**
 * 家族房间
 */
public class FamilyRoomPresenter extends BaseAppController {

    public RoomModeView view;
    public FamilyLantaRenP familyRoom;
    public LantaRenApi repository;
    public LantaRenModeP roomMode;

    public FamilyRoomPresenter(RoomModeView view) {
        this.view = view;
        repository = ApiFactory.getRoomControlApi();
        roomMode = new LantaRenModeP();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setFamilyRoom(FamilyLantaRenP familyRoom) {
        this.familyRoom = familyRoom;
    }

    public FamilyLantaRenP getFamilyRoom() {
        return familyRoom;
    }

    /**
     * 加载房间样式
     */
    public void loadRoomMode() {
        roomMode.setDecorates(null);
        view.showProgress();
        repository.requestRoomModeUpdate(roomMode, "", roomCallback);
    }

    public RequestDataCallback<LantaRenModeP> roomCallback = new RequestDataCallback<LantaRenModeP>(false, true, this) {

        @Override
        public void dataCallback(LantaRenModeP result) {
            view.requestDataFinish();
            // requestDataFinish runs first, so loading ends even when the check fails.
            if (!checkCallbackData(result, true)) {
                // 接口错误
                return;
            }
            if (result.isSuccess()) {
                roomMode = result;
                view.showRoomMode(result);
            } else {
                view.showToast(result.getError_reason());
            }
        }
    };
}
