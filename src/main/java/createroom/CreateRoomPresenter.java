package createroom;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.FamilyLantaRenP;

/**
 * Creates a voice room (/api/voice_rooms/create) from the page's choices: the family it belongs
 * to (roomId, the prepare data's id), the type (full screen or inside the family), the mode
 * (normal, birthday, auction), the theme and the notice / visitor switches. On success the new
 * room is opened and the page told.
 */
public class CreateRoomPresenter extends BaseAppController {

    public RoomCreateView view;
    public String roomId = "";
    public String roomType = "";
    public String roomMode = "";
    public boolean requesting;

    public CreateRoomPresenter(RoomCreateView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The presenter's own request state, as the page asks it before sending again.
     */
    public CreateRoomPresenter getController() {
        return this;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setRoomMode(String roomMode) {
        this.roomMode = roomMode;
    }

    public String getRoomMode() {
        return roomMode;
    }

    public void createRoom(String theme, int noticeStatus, int visitorPatternStatus) {
        requesting = true;
        view.showProgress();
        ApiFactory.getRoomControlApi().requestRoomExtra(roomId, theme, String.valueOf(noticeStatus),
                String.valueOf(visitorPatternStatus), roomType, roomMode, FamilyLantaRenP.class,
                new RequestDataCallback<FamilyLantaRenP>(this) {
                    @Override
                    public void dataCallback(FamilyLantaRenP room) {
                        requesting = false;
                        view.hideProgress();
                        if (checkCallbackData(room, true)) {
                            if (room.isErrorNone()) {
                                if (!TextUtils.isEmpty(room.getRedirect_url())) {
                                    getRouter().openUrl(room.getRedirect_url());
                                }
                                view.onCreateSuccess(room);
                            } else {
                                view.showToast(room.getError_reason());
                            }
                        }
                    }
                });
    }
}
