/*
 * Callbacks for the red packet flow: sending, grabbing, receiving and viewing details each pass a
 * RedPacket, while closing and the empty case carry no data.
 */
package app.listener;

import app.base.view.BaseView;

import com.app.model.protocol.bean.RedPacket;

public interface RedPacketView extends BaseView {
    void onRedPacketSent(RedPacket redPacket);

    void onRedPacketGrabbed(RedPacket redPacket);

    void onRedPacketClosed();

    void onRedPacketReceived(RedPacket redPacket);

    void onRedPacketEmpty();

    void onRedPacketDetail(RedPacket redPacket);
}
