package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import static server.ServerStandIn.route;

/**
 * The app-wide paths of store.CoreStore besides the client config (ClientPaths): product channel
 * info (agreements, about, permission guides, invitation links), red packets, televisions and ads.
 * Red packets are paid in diamonds: sending one takes its amount from the sender's balance (none
 * is refused) and, in a chat, is a message to the other user (in a family or group chat, a
 * message of that chat); each opener gets one share of it (the last one what is left), once. The
 * stand-in has no television broadcasts.
 */
public class CorePaths {
    public static void register() {
        ServerStandIn.Route agreed = (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            return answer;
        };
        route("/api/product_channels/agreement", agreed);
        route("/api/product_channels/purview_guide", agreed);
        route("/api/product_channels/purview_notify", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            answer.put("title", "");
            answer.put("client_url", "");
            return answer;
        });
        route("/api/product_channels/about", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("service_time", "");
            answer.put("service_mobile", "");
            return answer;
        });
        route("/api/product_channels/share_info", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("download_url", ServerStandIn.baseUrl());
            JSONArray links = new JSONArray();
            // A voice room's share sheet (type voice_room, the room's id as user_id): a link to the room.
            JSONObject room = "voice_room".equals(req.get("type")) ? state.rooms.get(req.getInt("user_id", 0)) : null;
            if (room != null) {
                links.add(new JSONObject().fluentPut("title", room.getString("theme")).fluentPut("slogan", room.getString("notice"))
                        .fluentPut("download_url", ServerStandIn.baseUrl() + "/voice_rooms/" + room.getIntValue("id")).fluentPut("icon_url", ""));
            }
            answer.put("links", links);
            answer.put("posters", new JSONArray());
            return answer;
        });
        route("/api/red_packets/config", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject answer = ServerState.ok();
            answer.put("diamond", me == null ? 0 : me.getIntValue("diamond"));
            return answer;
        });
        route("/api/red_packets/create", (req, state) -> {
            // amount diamonds split in num, paid from the sender's balance; in a chat the packet
            // is a message to the scene's user, in a family or group chat a message of that chat.
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            int amount = req.getInt("amount", 0);
            int balance = me.getIntValue("diamond_amount");
            if (amount <= 0 || amount > balance) {
                return ServerState.error(-1, "not enough diamonds");
            }
            me.put("diamond_amount", balance - amount);
            JSONObject packet = new JSONObject();
            packet.put("id", state.newId());
            packet.put("sender_id", me.getIntValue("id"));
            packet.put("scene", req.get("scene"));
            packet.put("scene_id", req.get("scene_id"));
            packet.put("amount", String.valueOf(amount));
            packet.put("num", Math.max(1, req.getInt("num", 1)));
            packet.put("title", req.get("content"));
            packet.put("name", me.getString("nickname"));
            packet.put("available", true);
            // its page on the server (who took what), which the app opens once it is sent or opened
            packet.put("client_url", "url://m/red_packets/detail?id=" + packet.getIntValue("id"));
            state.redPackets.add(packet);
            JSONObject to = state.user(req.getInt("scene_id", 0));
            String scene = req.get("scene");
            if ("chat".equals(scene) && to != null) {
                ChatPaths.both(ChatPaths.message(state, me, to, "red_packet/normal", packet.toJSONString()));
            } else if ("family".equals(scene) || "group".equals(scene)) {
                // A message of that family's or group's chat, sent through the chat's own path (stored,
                // pushed to the other members) and pushed back to the sender, whose open chat shows it.
                req.params.put(scene + "_id", req.get("scene_id"));
                req.params.put("content_type", "red_packet/normal");
                req.params.put("content", packet.toJSONString());
                JSONObject chat = ServerStandIn.answer("/api/" + scene + "_chats/create", req, state);
                if (chat.getIntValue("error_code") != 0) {
                    // the chat refused it (not a member, muted): nothing is sent, nothing paid
                    me.put("diamond_amount", balance);
                    state.redPackets.remove(packet);
                    return chat;
                }
                ServerStandIn.push(me.getIntValue("id"), scene + "_chats", chat);
            }
            packet.put("shares", new JSONObject()); // opener id -> diamonds
            JSONObject answer = ServerState.okWith(packet);
            answer.remove("shares");
            // the send's outcome, not the packet of a scene: a packet's scene (family, group, voice
            // room) keeps the dialog open on it as on an opened one's share
            answer.remove("scene");
            answer.put("status", 1); // sent (the send form closes on it)
            answer.put("diamond_amount", balance - amount);
            return answer;
        });
        ServerStandIn.Route none = (req, state) -> ServerState.error(-1, "no such red packet");
        route("/api/red_packets/rob", (req, state) -> {
            // The send form's limits (RedPacketDialog's hints and checks) and the sender's balance.
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject answer = ServerState.ok();
            answer.put("min_amount", 10);
            answer.put("max_amount", 10000);
            answer.put("min_number", 1);
            answer.put("max_number", 100);
            answer.put("default_title", "恭喜发财，大吉大利");
            answer.put("diamond_amount", me.getIntValue("diamond_amount"));
            return answer;
        });
        // The red packet rain the service's staff put on (ChatNavigator.showRedPacketRain names it
        // by id): amount diamonds in num packets, one to each user who robs it.
        JSONObject rain = new JSONObject();
        rain.put("id", ServerStandIn.state().newId());
        rain.put("scene", "red_packet_rain");
        rain.put("amount", "100");
        rain.put("num", 10);
        rain.put("robbers", new JSONArray());
        ServerStandIn.state().redPackets.add(rain);
        route("/api/red_packets/rob_red_packet_rain", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            for (JSONObject packet : state.redPackets) {
                if (packet.getIntValue("id") != req.getInt("id", 0) || !"red_packet_rain".equals(packet.getString("scene"))) {
                    continue;
                }
                JSONArray robbers = packet.getJSONArray("robbers");
                if (robbers.contains(me.getIntValue("id"))) {
                    return ServerState.error(-1, "already robbed");
                }
                int left = packet.getIntValue("num") - robbers.size();
                if (left <= 0) {
                    return ServerState.error(-1, "all robbed");
                }
                int share = packet.getIntValue("amount") / left;
                packet.put("amount", String.valueOf(packet.getIntValue("amount") - share));
                robbers.add(me.getIntValue("id"));
                me.put("diamond_amount", me.getIntValue("diamond_amount") + share);
                JSONObject answer = ServerState.ok();
                answer.put("success", true);
                answer.put("amount", String.valueOf(share));
                answer.put("unit_text", "钻石");
                answer.put("diamond_amount", me.getIntValue("diamond_amount"));
                return answer;
            }
            return ServerState.error(-1, "no such red packet");
        });
        route("/api/red_packets/detail", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject packet = sent(state, req.getInt("id", 0));
            return me == null ? ServerState.needLogin() : packet == null ? ServerState.error(-1, "no such red packet") : seen(state, packet, me);
        });
        route("/api/red_packets/open", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject packet = sent(state, req.getInt("id", 0));
            if (me == null || packet == null) {
                return me == null ? ServerState.needLogin() : ServerState.error(-1, "no such red packet");
            }
            JSONObject shares = packet.getJSONObject("shares");
            int left = packet.getIntValue("num") - shares.size();
            String id = me.getString("id");
            if (left > 0 && !shares.containsKey(id)) {
                int rest = packet.getIntValue("amount");
                for (Object share : shares.values()) {
                    rest -= (Integer) share;
                }
                int share = rest / left;
                shares.put(id, share);
                me.put("diamond_amount", me.getIntValue("diamond_amount") + share);
            }
            JSONObject answer = seen(state, packet, me);
            answer.put("diamond_amount", me.getIntValue("diamond_amount"));
            return answer;
        });
        route("/api/red_packets/close", none);
        route("/api/television", (req, state) -> ServerState.page(new ArrayList<>(), req, "televisions"));
        // The ad slot each scene shows (the task page's rewarded video, type 4); the ad itself comes
        // from the ad SDK.
        ServerStandIn.state().adSlots.put("task", new JSONObject().fluentPut("ad_slot_id", "task_reward").fluentPut("type", 4));
        route("/api/ads", (req, state) -> {
            JSONObject slot = state.adSlots.get(req.get("scene"));
            return slot == null ? ServerState.error(-1, "no ad") : ServerState.okWith(slot);
        });
        route("/api/ads/notify", (req, state) -> ServerState.ok());
    }

    /** A packet a user sent (not a rain), by id. */
    private static JSONObject sent(ServerState state, int id) {
        for (JSONObject packet : state.redPackets) {
            if (packet.getIntValue("id") == id && packet.containsKey("shares")) {
                return packet;
            }
        }
        return null;
    }

    /**
     * The packet as the user sees it, with its sender's name and avatar: status 1 opened by the
     * user (amount: the user's share), 3 all taken, else 0.
     */
    private static JSONObject seen(ServerState state, JSONObject packet, JSONObject me) {
        JSONObject answer = ServerState.okWith(packet);
        JSONObject shares = (JSONObject) answer.remove("shares");
        JSONObject sender = state.user(packet.getIntValue("sender_id"));
        answer.put("nickname", sender.getString("nickname"));
        answer.put("avatar_url", sender.getString("avatar_url"));
        answer.put("sex", sender.getIntValue("sex"));
        answer.put("unit_text", "钻石");
        answer.put("available", shares.size() < packet.getIntValue("num"));
        if (shares.containsKey(me.getString("id"))) {
            answer.put("status", 1);
            answer.put("amount", String.valueOf(shares.getIntValue(me.getString("id"))));
            answer.put("status_text", "已领取");
        } else if (shares.size() >= packet.getIntValue("num")) {
            answer.put("status", 3);
            answer.put("status_text", "已抢完");
        }
        answer.put("description", answer.getString("status_text"));
        return answer;
    }
}
