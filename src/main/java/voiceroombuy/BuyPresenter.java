/*
 * Drives the buy-room-mode dialog with two independent requests. setRoomMode fetches a
 * decoration's detail for display, and buyRoomMode sends the chosen product for the current room.
 * Both answers come back to the dialog through DialogManager: the detail, the success signal, or a
 * toast with the server's reason.
 */
package voiceroombuy;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.LantaRenModeP;

/**
 * Buying a room mode (decoration) for a voice room: setRoomMode loads the mode's detail and its
 * price options (/api/voice_rooms/decorate_detail), buyRoomMode buys one option
 * (/api/voice_rooms/buy_decorate).
 */
public class BuyPresenter extends BaseAppController {

    public DialogManager view;
    public LantaRenApi api = ApiFactory.getRoomControlApi();
    /**
     * Must be set through setRoomId before buyRoomMode; until then it is 0.
     */
    public int roomId;

    public BuyPresenter(DialogManager view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomMode(int decorateId) {
        api.requestRoomMode(decorateId, new RequestDataCallback<LantaRenModeP>(this) {
            @Override
            public void dataCallback(LantaRenModeP p) {
                // Only a successful answer reaches the dialog; a failed detail request shows
                // nothing.
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    view.showRoomMode(p);
                }
            }
        });
    }

    public void buyRoomMode(int productId) {
        // The purchase is sent with the room id and the chosen product id through
        // requestRoomSeatLeave.
        api.requestRoomSeatLeave(roomId, productId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        // Success is signalled without any data; the dialog decides what to show.
                        view.onBuySuccess();
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }
}
