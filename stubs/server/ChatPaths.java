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

    /** A chat message from the caller to user_id (also a greeting sent to a user, /api/chats/greet). */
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
        chat.put("content", content(req));
        chat.put("file_oss_url", req.get("file_oss_url"));
        chat.put("duration", req.get("duration"));
        chat.put("local_id", req.get("local_id"));
        chat.put("status", 0);
        chat.put("created_at", System.currentTimeMillis());
        state.chats.put(id, chat);
        deliver(chat);
        return ServerState.okWith(chat);
    }

    /**
     * The content the app reads for the message's kind (Chat.getTextContent / getImage / getAudio /
     * getVideo): the text, or the uploaded file's address; other kinds keep what was sent.
     */
    static String content(Req req) {
        String type = String.valueOf(req.get("content_type"));
        String url = req.get("file_oss_url");
        JSONObject content = new JSONObject();
        if (type.startsWith("text")) {
            content.put("content", req.get("content"));
        } else if (type.startsWith("image")) {
            content.put("preview_url", url);
            content.put("big_url", url);
            content.put("size", req.get("size"));
        } else if (type.startsWith("audio")) {
            content.put("audio_url", url);
            content.put("duration", req.getInt("duration", 0));
        } else if (type.startsWith("video")) {
            content.put("video_url", url);
            content.put("preview_url", url);
            content.put("duration", req.getInt("duration", 0));
        } else {
            return req.get("content");
        }
        return content.toJSONString();
    }

    /** A text from a system account (1, 2, 5) to the user, stored and delivered as any chat. */
    static void system(ServerState state, int from, JSONObject to, String text) {
        JSONObject content = new JSONObject();
        content.put("content", text);
        deliver(message(state, state.user(from), to, "text/normal", content.toJSONString()));
    }

    /** A message the server writes itself (a gift, a red packet, a notice), stored. */
    static JSONObject message(ServerState state, JSONObject from, JSONObject to, String contentType, String content) {
        JSONObject chat = new JSONObject();
        int id = state.newId();
        chat.put("id", id);
        chat.put("sender_id", from.getIntValue("id"));
        chat.put("receiver_id", to.getIntValue("id"));
        chat.put("sender", state.view(from, 0));
        chat.put("receiver", state.view(to, 0));
        chat.put("content_type", contentType);
        chat.put("content", content);
        chat.put("status", 0);
        chat.put("created_at", System.currentTimeMillis());
        state.chats.put(id, chat);
        return chat;
    }

    /** Pushes a chat to both sides: the receiver, and the sender's own conversation with them. */
    static void both(JSONObject chat) {
        deliver(chat);
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(chat));
        copy.put("group_id", -chat.getIntValue("receiver_id"));
        com.alibaba.fastjson.JSONArray pushed = new com.alibaba.fastjson.JSONArray();
        pushed.add(copy);
        ServerStandIn.push(chat.getIntValue("sender_id"), "chat", pushed);
    }

    /** The chats to the session's user that no open push connection has taken yet (sent while away). */
    static void deliverPending(String sid) {
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            Integer user = state.sessions.get(sid);
            for (JSONObject chat : state.chats.values()) {
                if (user != null && chat.getIntValue("receiver_id") == user && !chat.getBooleanValue("delivered")) {
                    deliver(chat);
                }
            }
        }
    }

    /** Pushes a chat to its receiver, in the receiver's conversation with the sender (group_id -sender). */
    static void deliver(JSONObject chat) {
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(chat));
        copy.put("group_id", -chat.getIntValue("sender_id"));
        com.alibaba.fastjson.JSONArray pushed = new com.alibaba.fastjson.JSONArray();
        pushed.add(copy);
        chat.put("delivered", ServerStandIn.push(chat.getIntValue("receiver_id"), "chat", pushed));
    }
}
