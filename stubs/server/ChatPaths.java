package server;

import com.alibaba.fastjson.JSONObject;

import static server.ServerStandIn.route;

/**
 * Chat paths (app.gift.ChatHttpRequest): send a message, recall, delete,
 * read receipt, input status.
 */
public class ChatPaths {
    public static void register() {
        route("/api/chats/create", ChatPaths::send);
        route("/api/chats/recall", (req, state) -> {
            JSONObject chat = own(req, state);
            if (chat == null) {
                return ServerState.error(-1, "no such message of yours");
            }
            chat.put("status", 2);
            return ServerState.okWith(chat);
        });
        route("/api/chats/delete", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            for (String id : req.get("id").split(",")) {
                try {
                    JSONObject chat = state.chats.get(Integer.parseInt(id.trim()));
                    if (chat != null && (chat.getIntValue("sender_id") == me.getIntValue("id") || chat.getIntValue("receiver_id") == me.getIntValue("id"))) {
                        state.chats.remove(chat.getIntValue("id"));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            return ServerState.ok();
        });
        route("/api/chats/read_receipt", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            // ChatHttpRequest sends the read chats' ids; a user_id marks all chats from that user.
            java.util.Set<String> ids = new java.util.HashSet<>(java.util.Arrays.asList(req.get("ids").split(",")));
            int other = req.getInt("user_id", 0);
            for (JSONObject chat : state.chats.values()) {
                if (chat.getIntValue("receiver_id") == me.getIntValue("id")
                        && (ids.contains(chat.getString("id")) || chat.getIntValue("sender_id") == other)) {
                    chat.put("is_read", true);
                }
            }
            return ServerState.ok();
        });
        route("/api/chats/input_status", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("status", req.get("status"));
            return answer;
        });
    }

    private static JSONObject own(Req req, ServerState state) {
        JSONObject me = state.me(req);
        JSONObject chat = state.chats.get(req.getInt("id", 0));
        if (me == null || chat == null || chat.getIntValue("sender_id") != me.getIntValue("id")) {
            return null;
        }
        return chat;
    }

    /**
     * A message from the caller to user_id (/api/chats/create, and a greeting sent with
     * /api/chats/greet), pushed to the receiver.
     */
    static JSONObject send(Req req, ServerState state) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        int to = req.getInt("user_id", 0);
        if (state.user(to) == null) {
            return ServerState.error(-1, "no such user");
        }
        if (state.blocks.contains(to + ">" + me.getIntValue("id"))) {
            return ServerState.error(-1, "you are blocked");
        }
        JSONObject chat = new JSONObject();
        int id = state.newId();
        chat.put("id", id);
        chat.put("sender_id", me.getIntValue("id"));
        chat.put("receiver_id", to);
        chat.put("sender", state.view(me, 0));
        chat.put("receiver", state.view(state.user(to), 0));
        chat.put("content_type", req.get("content_type"));
        chat.put("content", req.get("content"));
        chat.put("file_oss_url", req.get("file_oss_url"));
        chat.put("duration", req.get("duration"));
        chat.put("local_id", req.get("local_id"));
        chat.put("status", 0);
        chat.put("created_at", ServerState.now());
        state.chats.put(id, chat);
        com.alibaba.fastjson.JSONArray pushed = new com.alibaba.fastjson.JSONArray();
        pushed.add(chat);
        ServerStandIn.push(to, "chat", pushed);
        return ServerState.okWith(chat);
    }
}
