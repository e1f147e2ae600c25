package redpacket;

import com.app.model.protocol.bean.RedPacket;

/**
 * The default bodies of the red packet callback's events, for callers that hand an event on to
 * its default: each does nothing.
 */
public class RedPacketCallbacks {

    public static void onRedPacketOpen(Object callback, RedPacket packet) {
    }
}
