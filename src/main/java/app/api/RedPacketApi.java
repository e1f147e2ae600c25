/*
 * Fetches one red packet by its String id and answers through the callback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

public interface RedPacketApi {
    void fetchRedPacket(String redPacketId, RequestDataCallback<RedPacket> callback);

}
