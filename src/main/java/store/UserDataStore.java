/*
 * Looks up a red packet's detail by id with a GET through HTTPCaller; getInstance creates the
 * single instance on first use, under the class lock.
 */
package store;

import app.api.RedPacketApi;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.BaseConst;

/**
 * The red packet store behind ApiFactory.getUserDataApi: looks a red packet up on the server.
 */
public class UserDataStore implements RedPacketApi {
    private static UserDataStore instance;

    public static synchronized UserDataStore getInstance() {
        if (instance == null) {
            instance = new UserDataStore();
        }
        return instance;
    }

    @Override
    public void fetchRedPacket(String redPacketId, RequestDataCallback<RedPacket> callback) {
        // The id goes into the query string unencoded; a null id becomes the literal text null.
        HTTPCaller.Instance().get(RedPacket.class, BaseConst.API.API_RED_PACKETS_DETAIL + "?id=" + redPacketId, callback);
    }
}
