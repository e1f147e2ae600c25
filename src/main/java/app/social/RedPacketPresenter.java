/*
 * Handles one red packet held in packet: reading its info, sending or opening one, reporting it
 * closed and loading its history, with each call reporting to RedPacketView. setPacket must be
 * called before any of these, because each reads the packet's scene, sender or id. fetchPacket
 * replaces the held packet with the server's reply, so later calls use that data.
 */
package app.social;

import app.api.ApiFactory;
import app.api.AppDataApi;
import app.base.view.BaseView;
import app.base.BaseAppController;
import app.listener.RedPacketView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.MLog;

/**
 * 打开或者查看红包，业务处理
 */

public class RedPacketPresenter extends BaseAppController {
    public RedPacketView view;
    public AppDataApi model;
    public RedPacket packet;
    /**
     * Sent by openPacket as its last argument before the callback; it is separate from
     * openPacket's own type parameter and defaults to 0.
     */
    public int type = 0;

    public RedPacketPresenter(RedPacketView view) {
        this.view = view;
        model = ApiFactory.getAuthApi();
        ApiFactory.getWalletApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public RedPacket getPacket() {
        return packet;
    }

    public void setPacket(RedPacket packet) {
        this.packet = packet;
    }

    public void fetchPacketInfo() {
        model.fetchRedPacketByUser(packet.getScene(), packet.getFrom(),
                new RequestDataCallback<RedPacket>() {
                    @Override
                    public void dataCallback(RedPacket object) {
                        // A null reply reaches the view not at all; a reply that fails the check
                        // counts as an empty packet.
                        if (object != null) {
                            if (checkCallbackData(object, false)) {
                                view.onRedPacketReceived(object);
                            } else {
                                view.onRedPacketEmpty();
                            }
                        }
                    }
                });
    }

    public void openPacket(int type, int sSid, String note) {
        // The numeric sSid and type parameters are sent as decimal strings, while the type field
        // is sent as an int.
        model.sendRedPacket(packet.getScene(), packet.getScene_id(), packet.getFrom(),
                "" + sSid, "" + type, note, this.type, new RequestDataCallback<RedPacket>() {
                    @Override
                    public void dataCallback(RedPacket object) {
                        if (object != null) {
                            // A refused send (not enough diamonds) is no packet: the form keeps its own.
                            if (checkCallbackData(object, false) && object.isErrorNone()) {
                                view.onRedPacketGrabbed(object);
                            }
                            // The reason is shown whether or not the send succeeded.
                            view.showToast(object.getError_reason());
                        }
                        // Runs for every reply, null included, so the view always gets the close
                        // call.
                        view.onRedPacketClosed();
                    }
                });

    }

    public void closePacket() {
        // The reply is not used.
        model.fetchRedPacketByCode(packet.getId() + "",
                new RequestDataCallback<RedPacket>() {
                    @Override
                    public void dataCallback(RedPacket object) { }
                });
    }

    /**
     * 查红包
     */
    public void fetchPacket() {
        model.fetchRedPacketHistory(packet.getId() + "", new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket object) {
                if (object != null) {
                    if (checkCallbackData(object, false)) {
                        // The held packet's id is copied onto the reply before the reply replaces
                        // packet, so packet keeps the id it was queried by.
                        object.setId(packet.getId());
                        packet = object;
                        view.onRedPacketDetail(packet);
                    } else {
                        // A failed check and a null reply both go to onRedPacketSent.
                        view.onRedPacketSent(object);
                    }
                } else {
                    view.onRedPacketSent(object);
                }
            }

            @Override
            public void dataCallback(int code, RedPacket object) {
                // The base handling runs first; a code of -1 then also sends null to
                // onRedPacketSent.
                super.dataCallback(code, object);
                MLog.e("RedPacketDialog", "RedPacketDialog status : " + code);
                if(code==-1){
                    view.onRedPacketSent(null);
                }
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }
}
