package roommode;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.model.protocol.bean.LantaRenModeP;
import com.app.model.protocol.bean.RoomMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The room modes of a voice room (/api/voice_rooms/mode_list, the current one flagged
 * is_selected) and the switch to another (/api/voice_rooms/change_mode).
 */
public class ModePresenter extends BaseAppController {

    public DialogManager view;
    public LantaRenApi api = ApiFactory.getRoomControlApi();
    public int roomId;
    public final List<RoomMode> modes = new ArrayList<>();
    public RoomMode current;

    public ModePresenter(DialogManager view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void init(int roomId) {
        this.roomId = roomId;
    }

    public void onShow() {
        api.requestRoomModeList(roomId, new RequestDataCallback<LantaRenModeP>(this) {
            @Override
            public void dataCallback(LantaRenModeP p) {
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    modes.clear();
                    current = null;
                    if (p.getDecorates() != null) {
                        modes.addAll(p.getDecorates());
                        for (RoomMode mode : modes) {
                            current = mode.isIs_selected() ? mode : current;
                        }
                    }
                    view.updateModes(modes);
                }
            }
        });
    }

    /**
     * The room's mode now (the one flagged selected as the list loaded; the picker moves the flag
     * to the mode tapped), or null before the list loads.
     */
    public RoomMode getCurrentMode() {
        return current;
    }

    public void changeMode(String mode) {
        api.requestRoomSetting(roomId, mode, new RequestDataCallback<LantaRenBaseP>(this) {
            @Override
            public void dataCallback(LantaRenBaseP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        view.closeDialog();
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }
}
