package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;



import static server.ServerStandIn.route;

/**
 * The rest of the chat paths of app.gift.ChatHttpRequest: a user's quick replies (voice notes with
 * a remark, kept per user) and sending one as a chat, received-chat reports, the chat menu and
 * emoticons. The stand-in has no emoticon packs and no menu entries of its own.
 */
public class ChatMorePaths {
    public static void register() {
        route("/api/quick_replies/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (!req.has("file_oss_url")) {
                return ServerState.error(-1, "no recording");
            }
            JSONObject reply = new JSONObject();
            reply.put("id", state.newId());
            reply.put("user_id", me.getIntValue("id"));
            reply.put("file_url", req.get("file_oss_url"));
            reply.put("duration", req.getInt("duration", 0));
            reply.put("remark", req.get("remark"));
            reply.put("status", 1);
            state.quickReplies.put(reply.getIntValue("id"), reply);
            return ServerState.okWith(reply);
        });
        ServerStandIn.Route list = (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONArray replies = new JSONArray();
            for (JSONObject reply : state.quickReplies.values()) {
                if (reply.getIntValue("user_id") == me.getIntValue("id")) {
                    replies.add(reply);
                }
            }
            JSONObject answer = ServerState.ok();
            answer.put("quick_replies", replies);
            answer.put("min_duration", 1);
            answer.put("max_duration", 60);
            // The remark rules of a voice reply (the remark dialog's hint and length limits).
            answer.put("remark_tip", "给这条语音起个备注");
            answer.put("min_length", 1);
            answer.put("max_length", 10);
            return answer;
        };
        route("/api/quick_replies", list);
        route("/api/quick_replies/list", list);
        route("/api/quick_replies/template", list);
        route("/api/quick_replies/delete", (req, state) -> {
            JSONObject reply = mine(req, state);
            if (reply == null) {
                return ServerState.error(-1, "no such quick reply");
            }
            state.quickReplies.remove(reply.getIntValue("id"));
            return ServerState.ok();
        });
        route("/api/quick_replies/remark", (req, state) -> {
            JSONObject reply = mine(req, state);
            if (reply == null) {
                return ServerState.error(-1, "no such quick reply");
            }
            reply.put("remark", req.get("remark"));
            return ServerState.ok();
        });
        route("/api/chats/quick_reply", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject reply = state.quickReplies.get(req.getInt("quick_reply_id", 0));
            int to = req.getInt("user_id", 0);
            if (reply == null || reply.getIntValue("user_id") != me.getIntValue("id") || state.user(to) == null) {
                return ServerState.error(-1, "no such quick reply");
            }
            JSONObject chat = new JSONObject();
            chat.put("id", state.newId());
            chat.put("sender_id", me.getIntValue("id"));
            chat.put("receiver_id", to);
            chat.put("sender", state.view(me, 0));
            chat.put("receiver", state.view(state.user(to), 0));
            chat.put("content_type", "audio/normal");
            chat.put("file_oss_url", reply.getString("file_url"));
            chat.put("duration", reply.getIntValue("duration"));
            chat.put("content", "{\"audio_url\":\"" + reply.getString("file_url") + "\",\"duration\":" + reply.getIntValue("duration") + "}");
            chat.put("status", 0);
            chat.put("created_at", System.currentTimeMillis());
            state.chats.put(chat.getIntValue("id"), chat);
            ChatPaths.deliver(chat);
            return ServerState.okWith(chat);
        });
        route("/api/chats/batch_ring", (req, state) -> {
            // A recorded voice greeting sent to each of the users (ids joined by commas).
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            int sent = 0;
            for (String id : req.get("user_ids").split(",")) {
                int to = parse(id);
                if (state.user(to) == null || state.blocks.contains(to + ">" + me.getIntValue("id"))) {
                    continue;
                }
                JSONObject chat = new JSONObject();
                chat.put("id", state.newId());
                chat.put("sender_id", me.getIntValue("id"));
                chat.put("receiver_id", to);
                chat.put("sender", state.view(me, 0));
                chat.put("receiver", state.view(state.user(to), 0));
                chat.put("content_type", "audio/normal");
                chat.put("file_oss_url", req.get("file_oss_url"));
                chat.put("content", "{\"audio_url\":\"" + req.get("file_oss_url") + "\"}");
                chat.put("status", 0);
                chat.put("created_at", System.currentTimeMillis());
                state.chats.put(chat.getIntValue("id"), chat);
                ChatPaths.deliver(chat);
                sent++;
            }
            return sent > 0 ? ServerState.ok() : ServerState.error(-1, "no such user");
        });
        route("/api/chats/report", (req, state) -> {
            // Chats the app reports as received (ids separated by commas).
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            for (String id : req.get("ids").split(",")) {
                JSONObject chat = state.chats.get(parse(id));
                if (chat != null && chat.getIntValue("receiver_id") == me.getIntValue("id")) {
                    chat.put("received", true);
                }
            }
            return ServerState.ok();
        });
        route("/api/chats/menu", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("list", new JSONArray());
            return answer;
        });
        route("/api/emoticons", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("emoticons", new JSONArray());
            return answer;
        });
    }

    private static JSONObject mine(Req req, ServerState state) {
        JSONObject me = state.me(req);
        JSONObject reply = state.quickReplies.get(req.getInt("id", 0));
        return me == null || reply == null || reply.getIntValue("user_id") != me.getIntValue("id") ? null : reply;
    }

    static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
