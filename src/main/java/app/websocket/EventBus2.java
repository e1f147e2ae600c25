package app.websocket;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LantaRen;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.SystemGuide;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.ValnoTo;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiFactory;
import app.threadpool.AppExecutors;

/**
 * The app's message bus over the WebSocket: presenters register a callback per message type
 * ("chat", "interaction", "gift" ...) and receive batches of the matching beans.
 * A frame is a JSON object {"type": cmd, "code": status, "ack_key": key, "data": object or array}.
 */
public class EventBus2 extends WebSocketManager {
    public static EventBus2 instance;

    /**
     * The bean each message type is read into; a type not listed arrives as its JSONObject.
     */
    public static final Map<String, Class<?>> MODELS = new HashMap<>();

    static {
        MODELS.put("chat", ChatMsgDM.class);
        MODELS.put("interaction", InterAction.class);
        MODELS.put("system_guide", SystemGuide.class);
        MODELS.put("order", RechargeOrder.class);
        MODELS.put("voice_room", LantaRen.class);
        MODELS.put("full_voice_room_v1", LantaRen.class);
        MODELS.put("voice_room_chats", RoomChat.class);
        MODELS.put("family", MemberGroup.class);
        MODELS.put("group", MemberGroup.class);
        MODELS.put("family_chats", Chat.class);
        MODELS.put("group_chats", Chat.class);
        MODELS.put("gift", Gift.class);
        MODELS.put("red", RedPacket.class);
        MODELS.put("dialog", AgoraDialog.class);
        MODELS.put("television", Televisions.class);
        MODELS.put("airdrop", AirDropActivities.class);
        MODELS.put("lucky_bag", ValnoTo.class);
    }

    /**
     * The last batch stored for each type.
     */
    public final Map<String, List> lastBatches = new HashMap<>();
    public String socketUrl;

    public static EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    public static EventBus2 getDefault() {
        return getInstance();
    }

    /**
     * The callers of this form touch their views in onBatch, so their batches arrive on the main
     * thread; registerWithOption is the form that chooses the thread, and its channel stays as its
     * callers asked.
     */
    public void register(Class<?> clazz, String cmd, boolean immediate, BatchCallback callback) {
        subscribe(clazz, cmd, immediate, false, new OnMainThread(callback));
    }

    public void registerWithOption(Class<?> clazz, String cmd, boolean immediate, boolean mainThread, BatchCallback callback) {
        subscribe(clazz, cmd, immediate, mainThread, callback);
    }

    public void registerWithOptions(Class<?> clazz, String cmd, boolean immediate, boolean mainThread, BatchCallback callback) {
        subscribe(clazz, cmd, immediate, mainThread, callback);
    }

    public void subscribe(Class<?> clazz, String cmd, boolean immediate, BatchCallback callback) {
        subscribe(clazz, cmd, immediate, false, callback);
    }

    public void unregister(Class<?> clazz) {
        unsubscribe(clazz);
    }

    /**
     * Asks the server for the socket address and report mode, then connects.
     */
    public void start() {
        // The dispatchers' queue and handlers start out null; they start here, on the main
        // thread, before the socket can deliver a frame.
        if (MessageDispatcher.getMsgDispatcher().queue == null) {
            MessageDispatcher.getMsgDispatcher().start();
        }
        ApiFactory.getAccountApi().getCometUrl(new RequestDataCallback<CometUrl>() {
            @Override
            public void dataCallback(CometUrl cometUrl) {
                if (cometUrl == null || TextUtils.isEmpty(cometUrl.getWs_client_url())) {
                    MLog.i("ws", "no ws url");
                    return;
                }
                setUseWebSocketReport(cometUrl.isWsReport());
                socketUrl = cometUrl.getWs_client_url();
                start(socketUrl);
            }
        }, 0);
    }

    /**
     * Back in the foreground: reconnects a socket that dropped meanwhile.
     */
    public void onAppActive() {
        if (!TextUtils.isEmpty(socketUrl) && !isSocketConnected()) {
            startConnection();
        }
    }

    public void onAppShown() {
        onAppActive();
    }

    public String getStatus() {
        return "connected:" + isSocketConnected() + " url:" + socketUrl + "\r\n" + drainLog(false);
    }

    public void disconnect() {
        stopSocket();
    }

    public void release() {
        stopSocket();
        socketUrl = null;
        synchronized (lastBatches) {
            lastBatches.clear();
        }
    }

    @Override
    public void postReport(String chatIds, RequestDataCallback<GeneralResultP> callback) {
        ApiFactory.getPushApi().reportChat(chatIds, callback);
    }

    @Override
    public Object parseMessage(String msg) {
        try {
            return JSON.parseObject(msg);
        } catch (Exception e) {
            MLog.e("ws", "bad frame " + e.getMessage());
            return null;
        }
    }

    @Override
    public String getMessageType(Object message) {
        return ((JSONObject) message).getString("type");
    }

    @Override
    public int getStatusCode(Object message) {
        return ((JSONObject) message).getIntValue("code");
    }

    @Override
    public Object transform(Object object) {
        JSONObject frame = (JSONObject) object;
        Class<?> model = MODELS.get(frame.getString("type"));
        Object data = frame.get("data");
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            List<Object> list = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(model == null ? item : HTTPCaller.parse(model, item.toJSONString()));
            }
            return list;
        }
        if (data instanceof JSONObject) {
            return model == null ? data : HTTPCaller.parse(model, ((JSONObject) data).toJSONString());
        }
        return null;
    }

    @Override
    public String keyOf(Object object) {
        return ((JSONObject) object).getString("ack_key");
    }

    @Override
    public void store(String tag, Object object) {
        // Pushed chats are kept in the local database with their conversation (the chat list).
        if ("chat".equals(tag)) {
            for (Object chat : (List) object) {
                ChatListDM.saveReceived((ChatMsgDM) chat);
            }
        }
        synchronized (lastBatches) {
            lastBatches.put(tag, new ArrayList((List) object));
        }
    }

    /**
     * Hands a callback's status and batches to the main thread. It equals another for the same callback, so a
     * second register of it replaces the first and unregister removes it.
     */
    static final class OnMainThread implements BatchCallback {
        final BatchCallback callback;

        OnMainThread(BatchCallback callback) {
            this.callback = callback;
        }

        /** Runs the call at once on the main thread, else posts it there. */
        private static void onMain(Runnable call) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                AppExecutors.getInstance().getMainExecutor().execute(call);
            }
        }

        @Override
        public void onStatus(int status) {
            onMain(() -> callback.onStatus(status));
        }

        @Override
        public void onBatch(String tag, List response) {
            // the batcher clears its list once its callbacks return, so a posted call takes a copy
            List batch = new ArrayList(response);
            onMain(() -> callback.onBatch(tag, batch));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof OnMainThread && callback.equals(((OnMainThread) o).callback);
        }

        @Override
        public int hashCode() {
            return callback.hashCode();
        }
    }
}
