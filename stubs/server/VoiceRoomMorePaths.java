package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.ServerStandIn.route;

/**
 * The rest of the voice room paths of app.gift.LantaRenApi: seats on the mic (up, down, mute,
 * forbid, permit, invite and its answer, mic applications), the room's managers, mutes, black list
 * and kicks, its settings (mode, patterns), room chat, user profiles and reports. A room keeps these
 * on itself: mics (seat number → user id), closed_mics, forbidden_mic_ids, forbidden_ids,
 * elder_ids, black_ids, apply_ids, invites. Only the room's owner or a manager changes others'
 * seats, rights and background (bg_url, from the free backgrounds the stand-in starts with). Other
 * decorations and auctions are paid in diamonds, which no account here holds: buying or bidding
 * is refused and their lists are empty.
 */
public class VoiceRoomMorePaths {
    public static void register() {
        route("/api/voice_rooms/upper_mic", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            if (me == null || room == null) {
                return me == null ? ServerState.needLogin() : ServerState.error(-1, "no such room");
            }
            if (ids(room, "forbidden_mic_ids").contains(me.getIntValue("id"))) {
                return ServerState.error(-1, "you may not take a mic");
            }
            if (!isManager(room, me) && "mic_sequence".equals(room.getString("upper_mic_pattern"))) {
                if (!ids(room, "apply_ids").contains(me.getIntValue("id"))) {
                    ids(room, "apply_ids").add(me.getIntValue("id"));
                }
                JSONObject answer = ServerState.ok();
                answer.put("error_reason", "applied");
                return answer;
            }
            return seat(room, me.getIntValue("id"), req.getInt("number", -1));
        });
        route("/api/voice_rooms/lower_mic", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            if (me == null || room == null) {
                return me == null ? ServerState.needLogin() : ServerState.error(-1, "no such room");
            }
            leaveSeat(room, me.getIntValue("id"));
            return ServerState.ok();
        });
        route("/api/voice_rooms/close_mic", (req, state) -> ownMic(req, state, true));
        route("/api/voice_rooms/open_mic", (req, state) -> ownMic(req, state, false));
        route("/api/voice_rooms/cancel_apply", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            if (me == null || room == null) {
                return me == null ? ServerState.needLogin() : ServerState.error(-1, "no such room");
            }
            ids(room, "apply_ids").remove(Integer.valueOf(me.getIntValue("id")));
            return ServerState.ok();
        });
        route("/api/voice_rooms/auth_list", (req, state) -> {
            // apply_status 1: the caller's own application is waiting (the apply dialog offers to cancel it).
            JSONObject answer = users(req, state, "apply_ids");
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            if (me != null && room != null) {
                answer.put("apply_status", ids(room, "apply_ids").contains(me.getIntValue("id")) ? 1 : 0);
            }
            return answer;
        });
        route("/api/voice_rooms/auth", (req, state) -> managed(req, state, (room, userId) -> {
            if (!ids(room, "apply_ids").remove(Integer.valueOf(userId))) {
                return ServerState.error(-1, "no such application");
            }
            return req.getInt("status", 1) == 1 ? seat(room, userId, 0) : ServerState.ok();
        }));
        route("/api/voice_rooms/permit_mic", (req, state) -> managed(req, state, (room, userId) -> {
            ids(room, "forbidden_mic_ids").remove(Integer.valueOf(userId));
            return ServerState.ok();
        }));
        route("/api/voice_rooms/forbidden_mic", (req, state) -> managed(req, state, (room, userId) -> {
            toggle(ids(room, "forbidden_mic_ids"), userId);
            leaveSeat(room, userId);
            return ServerState.ok();
        }));
        route("/api/voice_rooms/forbidden", (req, state) -> managed(req, state, (room, userId) -> {
            toggle(ids(room, "forbidden_ids"), userId);
            return ServerState.ok();
        }));
        route("/api/voice_rooms/forbidden_list", (req, state) -> users(req, state, "forbidden_ids"));
        route("/api/voice_rooms/permit", (req, state) -> {
            // Only the owner names managers.
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            if (me == null || room == null || room.getIntValue("user_id") != me.getIntValue("id")) {
                return ServerState.error(-1, "only the room's owner may do this");
            }
            toggle(ids(room, "elder_ids"), req.getInt("user_id", 0));
            return ServerState.ok();
        });
        route("/api/voice_rooms/elder_list", (req, state) -> users(req, state, "elder_ids"));
        route("/api/voice_rooms/black", (req, state) -> managed(req, state, (room, userId) -> {
            if (!ids(room, "black_ids").contains(userId)) {
                ids(room, "black_ids").add(userId);
            }
            kick(room, userId);
            return ServerState.ok();
        }));
        route("/api/voice_rooms/un_black", (req, state) -> managed(req, state, (room, userId) -> {
            ids(room, "black_ids").remove(Integer.valueOf(userId));
            return ServerState.ok();
        }));
        route("/api/voice_rooms/kick", (req, state) -> managed(req, state, (room, userId) -> {
            leaveSeat(room, userId);
            return ServerState.ok();
        }));
        route("/api/voice_rooms/kick_room", (req, state) -> managed(req, state, (room, userId) -> {
            kick(room, userId);
            return ServerState.ok();
        }));
        route("/api/voice_rooms/invite", (req, state) -> managed(req, state, (room, userId) -> {
            room.getJSONObject("invites").put(String.valueOf(userId), state.me(req).getIntValue("id"));
            return ServerState.ok();
        }));
        route("/api/voice_rooms/invite_response", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            if (me == null || room == null) {
                return me == null ? ServerState.needLogin() : ServerState.error(-1, "no such room");
            }
            if (room.getJSONObject("invites").remove(String.valueOf(me.getIntValue("id"))) == null) {
                return ServerState.error(-1, "no invitation");
            }
            // response_type 1 takes the offered seat; anything else declines.
            return req.getInt("response_type", 0) == 1 ? seat(room, me.getIntValue("id"), 0) : ServerState.ok();
        });
        route("/api/voice_rooms/change_mode", (req, state) -> setting(req, state, "mode"));
        route("/api/voice_rooms/change_upper_mic_pattern", (req, state) -> setting(req, state, "upper_mic_pattern"));
        route("/api/voice_rooms/change_visitor_pattern", (req, state) -> setting(req, state, "visitor_pattern_status"));
        route("/api/voice_rooms/user_profile", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            JSONObject user = state.user(req.getInt("user_id", 0));
            if (room == null || user == null) {
                return ServerState.error(-1, "no such user");
            }
            JSONObject answer = ServerState.okWith(StorePaths.card(state, user, me == null ? 0 : me.getIntValue("id")));
            answer.put("is_forbidden", ids(room, "forbidden_ids").contains(user.getIntValue("id")));
            answer.put("on_mic", room.getJSONObject("mics").containsValue(user.getIntValue("id")));
            // The card reads a room's manager as an elder (role 2) of its family, a member who is
            // none as a member (3); the patriarch (1) and those outside the family keep theirs.
            int role = RoomPaths.familyRole(state, room, user.getIntValue("id"));
            boolean elder = ids(room, "elder_ids").contains(user.getIntValue("id"));
            answer.put("role", role == 2 || role == 3 ? (elder ? 2 : 3) : role);
            return answer;
        });
        route("/api/voice_rooms/report", (req, state) -> ServerState.ok());
        route("/api/voice_rooms/send_mic_emoticon", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            if (me == null || room == null || !room.getJSONObject("mics").containsValue(me.getIntValue("id"))) {
                return ServerState.error(-1, "not on a mic");
            }
            JSONObject answer = ServerState.ok();
            answer.put("emoticon_id", req.get("emoticon_id"));
            answer.put("user_id", me.getIntValue("id"));
            return answer;
        });
        route("/api/voice_rooms/prepare", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject answer = ServerState.ok();
            answer.put("family_id", req.get("family_id"));
            // The create page cuts the theme to these lengths (and asks for at least the first).
            answer.put("theme_min_length", 3);
            answer.put("theme_max_length", 10);
            return answer;
        });
        route("/api/voice_rooms/ranking", (req, state) -> ServerState.page(new ArrayList<>(), req, "users"));
        route("/api/voice_room_chats/create", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject room = state.rooms.get(req.getInt("voice_room_id", req.getInt("id", 0)));
            if (me == null || room == null) {
                return me == null ? ServerState.needLogin() : ServerState.error(-1, "no such room");
            }
            if (ids(room, "forbidden_ids").contains(me.getIntValue("id"))) {
                return ServerState.error(-1, "you are muted");
            }
            JSONObject chat = new JSONObject();
            chat.put("id", state.newId());
            chat.put("voice_room_id", room.getIntValue("id"));
            chat.put("sender", state.view(me, 0));
            chat.put("content_type", req.get("content_type"));
            chat.put("content", req.get("content"));
            chat.put("created_at", ServerState.now());
            room.getJSONArray("chats").add(chat);
            pushToRoom(room, "voice_room_chats", chat);
            return ServerState.okWith(chat);
        });
        route("/api/voice_room_chats", (req, state) -> {
            JSONObject room = state.rooms.get(req.getInt("voice_room_id", req.getInt("id", 0)));
            if (room == null) {
                return ServerState.error(-1, "no such room");
            }
            JSONObject answer = ServerState.ok();
            answer.put("room_chats", prepared(room).getJSONArray("chats"));
            return answer;
        });
        route("/api/emoticons/voice_room_special", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("emoticons", new JSONArray());
            return answer;
        });
        // The room backgrounds the service's staff made, free to use: one solid colour each.
        JSONArray backgrounds = new JSONArray();
        for (String[] made : new String[][]{{"夜空", "1a2a6c"}, {"晚霞", "b21f1f"}}) {
            String file = "room_bg_" + made[1] + ".png";
            ServerStandIn.state().files.put(file, solidPng(Integer.parseInt(made[1], 16)));
            backgrounds.add(new JSONObject().fluentPut("id", ServerStandIn.state().newId()).fluentPut("title", made[0])
                    .fluentPut("file", file).fluentPut("price", "0"));
        }
        route("/api/voice_rooms/decorates", (req, state) -> {
            List<JSONObject> page = new ArrayList<>();
            for (Object bg : backgrounds) {
                JSONObject shown = new JSONObject((JSONObject) bg);
                shown.put("image_url", ServerStandIn.baseUrl() + "/uploads/" + shown.getString("file"));
                page.add(shown);
            }
            return ServerState.page(page, req, "decorates");
        });
        route("/api/voice_rooms/update_decorate", (req, state) -> {
            // The owner or a manager puts a background on the room; its members are told.
            JSONObject me = state.me(req);
            JSONObject room = room(req, state);
            if (me == null || room == null || !isManager(room, me)) {
                return ServerState.error(-1, "only the room's owner and managers may do this");
            }
            for (Object bg : backgrounds) {
                if (((JSONObject) bg).getIntValue("id") == req.getInt("decorate_id", 0)) {
                    room.put("bg_url", ServerStandIn.baseUrl() + "/uploads/" + ((JSONObject) bg).getString("file"));
                    pushToRoom(room, "full_voice_room_v1", new JSONObject().fluentPut("action", "update_decorate")
                            .fluentPut("id", room.getIntValue("id")).fluentPut("family_id", room.getIntValue("family_id"))
                            .fluentPut("bg_url", room.getString("bg_url")));
                    return ServerState.ok();
                }
            }
            return ServerState.error(-1, "no such decoration");
        });
        ServerStandIn.Route noDecorates = (req, state) -> ServerState.page(new ArrayList<>(), req, "decorates");
        route("/api/voice_rooms/decorate_histories", noDecorates);
        route("/api/voice_rooms/mode_list", (req, state) -> {
            // The room modes the app knows (LantaRenPrepare), free; the room's own is flagged.
            JSONObject room = room(req, state);
            List<JSONObject> modes = new ArrayList<>();
            for (String[] mode : new String[][]{{"normal", "普通模式"}, {"birthday", "寿星模式"}, {"auction", "拍卖模式"}}) {
                modes.add(new JSONObject().fluentPut("id", modes.size() + 1).fluentPut("mode", mode[0]).fluentPut("title", mode[1])
                        .fluentPut("is_selected", room != null && mode[0].equals(room.getString("mode"))));
            }
            return ServerState.page(modes, req, "decorates");
        });
        route("/api/voice_rooms/decorate_detail", noDecorates);
        ServerStandIn.Route unpaid = (req, state) -> state.me(req) == null ? ServerState.needLogin()
                : ServerState.error(-1, "not enough diamonds");
        route("/api/voice_rooms/buy_decorate", unpaid);
        route("/api/voice_room_auctions/create", unpaid);
        route("/api/voice_room_auctions/bid", unpaid);
        route("/api/voice_room_auctions/deal", (req, state) -> ServerState.error(-1, "no such auction"));
        route("/api/voice_room_auctions/detail", (req, state) -> ServerState.error(-1, "no such auction"));
        route("/api/voice_room_auctions/report", (req, state) -> ServerState.ok());
        route("/api/voice_room_auctions/config", (req, state) -> ServerState.page(new ArrayList<>(), req, "gifts"));
        route("/api/voice_room_auctions/bid_config", (req, state) -> ServerState.page(new ArrayList<>(), req, "bids"));
        route("/api/voice_room_auctions/histories", (req, state) -> ServerState.page(new ArrayList<>(), req, "histories"));
    }

    /** A 1x1 picture of one colour (a room background). */
    static byte[] solidPng(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private interface Change {
        JSONObject apply(JSONObject room, int userId);
    }

    private static JSONObject room(Req req, ServerState state) {
        JSONObject room = state.rooms.get(req.getInt("id", req.getInt("voice_room_id", 0)));
        return room == null ? null : prepared(room);
    }

    /**
     * Gives a room the seat and rights lists it keeps (rooms are made by RoomPaths).
     */
    private static JSONObject prepared(JSONObject room) {
        for (String key : new String[]{"closed_mics", "forbidden_mic_ids", "forbidden_ids", "elder_ids", "black_ids", "apply_ids", "chats"}) {
            if (room.getJSONArray(key) == null) {
                room.put(key, new JSONArray());
            }
        }
        for (String key : new String[]{"mics", "invites"}) {
            if (room.getJSONObject(key) == null) {
                room.put(key, new JSONObject());
            }
        }
        return room;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> ids(JSONObject room, String key) {
        return room.getJSONArray(key);
    }

    private static void toggle(List<Object> ids, int userId) {
        if (!ids.remove(Integer.valueOf(userId))) {
            ids.add(userId);
        }
    }

    private static boolean isManager(JSONObject room, JSONObject user) {
        return room.getIntValue("user_id") == user.getIntValue("id") || ids(room, "elder_ids").contains(user.getIntValue("id"));
    }

    /**
     * A change by the room's owner or a manager to user_id.
     */
    private static JSONObject managed(Req req, ServerState state, Change change) {
        JSONObject me = state.me(req);
        JSONObject room = room(req, state);
        if (me == null) {
            return ServerState.needLogin();
        }
        if (room == null || !isManager(room, me)) {
            return ServerState.error(-1, "only the room's owner and managers may do this");
        }
        if (state.user(req.getInt("user_id", 0)) == null) {
            return ServerState.error(-1, "no such user");
        }
        return change.apply(room, req.getInt("user_id", 0));
    }

    /**
     * Puts the user on seat number as the app numbers them (1 to 8, -1 the host, -2 the guest), or
     * on the first free seat of 1 to 8 when number is not a free seat; the room's members are told.
     */
    private static JSONObject seat(JSONObject room, int userId, int number) {
        JSONObject mics = room.getJSONObject("mics");
        leaveSeat(room, userId);
        if (number < -2 || number == 0 || number > 8 || mics.containsKey(String.valueOf(number))) {
            number = 0;
            for (int i = 1; i <= 8 && number == 0; i++) {
                if (!mics.containsKey(String.valueOf(i))) {
                    number = i;
                }
            }
        }
        if (number == 0) {
            return ServerState.error(-1, "no free mic");
        }
        mics.put(String.valueOf(number), userId);
        pushToRoom(room, "full_voice_room_v1", micAction(room, "upper_mic", userId, number));
        JSONObject answer = ServerState.ok();
        answer.put("number", number);
        return answer;
    }

    private static void leaveSeat(JSONObject room, int userId) {
        for (String number : new ArrayList<>(room.getJSONObject("mics").keySet())) {
            if (room.getJSONObject("mics").getIntValue(number) == userId) {
                room.getJSONObject("mics").remove(number);
                pushToRoom(room, "full_voice_room_v1", micAction(room, "lower_mic", userId, Integer.parseInt(number)));
            }
        }
        ids(room, "closed_mics").remove(Integer.valueOf(userId));
    }

    /**
     * A seat change as the room's screen reads it (app's LantaRen: action, the room, the seat and
     * who is on it).
     */
    private static JSONObject micAction(JSONObject room, String action, int userId, int number) {
        JSONObject seat = seatUser(ServerStandIn.state(), room, number);
        seat.put("action", action);
        seat.put("id", room.getIntValue("id"));
        seat.put("family_id", room.getIntValue("family_id"));
        seat.put("user_id", userId);
        return seat;
    }

    /**
     * Seat number of the room (app's SeatUser): its number and, when taken, its user.
     */
    static JSONObject seatUser(ServerState state, JSONObject room, int number) {
        JSONObject seat = new JSONObject();
        seat.put("number", number);
        JSONObject user = state.user(prepared(room).getJSONObject("mics").getIntValue(String.valueOf(number)));
        if (user != null) {
            seat.put("user_id", user.getIntValue("id"));
            seat.put("nickname", user.getString("nickname"));
            seat.put("avatar_url", user.getString("avatar_url"));
            seat.put("sex", user.getIntValue("sex"));
            seat.put("mic_status", ids(room, "closed_mics").contains(user.getIntValue("id")) ? 0 : 1); // SeatUser: 1 open, 0 closed
        }
        return seat;
    }

    /**
     * Sends a push frame to every member in the room.
     */
    static void pushToRoom(JSONObject room, String type, Object data) {
        for (Object id : room.getJSONArray("member_ids")) {
            ServerStandIn.push(((Number) id).intValue(), type, data);
        }
    }

    /**
     * Takes the user out of the room (a kick, a black listing, or the user's own exit): off its
     * seat, with the lower_mic push that 下麦 sends, off its members and its apply list.
     */
    static void kick(JSONObject room, int userId) {
        leaveSeat(prepared(room), userId);
        room.getJSONArray("member_ids").remove(Integer.valueOf(userId));
        ids(room, "apply_ids").remove(Integer.valueOf(userId));
    }

    private static JSONObject ownMic(Req req, ServerState state, boolean close) {
        JSONObject me = state.me(req);
        JSONObject room = room(req, state);
        if (me == null || room == null || !room.getJSONObject("mics").containsValue(me.getIntValue("id"))) {
            return ServerState.error(-1, "not on a mic");
        }
        ids(room, "closed_mics").remove(Integer.valueOf(me.getIntValue("id")));
        if (close) {
            ids(room, "closed_mics").add(me.getIntValue("id"));
        }
        return ServerState.ok();
    }

    private static JSONObject setting(Req req, ServerState state, String field) {
        JSONObject me = state.me(req);
        JSONObject room = room(req, state);
        if (me == null || room == null || !isManager(room, me)) {
            return ServerState.error(-1, "only the room's owner and managers may do this");
        }
        room.put(field, req.get(field));
        if (!field.startsWith("visitor")) {
            // The members' screens read a mode or mic pattern change from its push.
            pushToRoom(room, "full_voice_room_v1", new JSONObject().fluentPut("action", "mode".equals(field) ? "change_mode" : "change_mic_pattern")
                    .fluentPut("id", room.getIntValue("id")).fluentPut("family_id", room.getIntValue("family_id"))
                    .fluentPut(field, room.get(field)).fluentPut("bg_url", room.getString("bg_url")));
        }
        return ServerState.okWith(room);
    }

    private static JSONObject users(Req req, ServerState state, String key) {
        JSONObject me = state.me(req);
        JSONObject room = room(req, state);
        if (room == null) {
            return ServerState.error(-1, "no such room");
        }
        List<JSONObject> users = new ArrayList<>();
        for (Object id : ids(room, key)) {
            JSONObject user = state.user(((Number) id).intValue());
            if (user != null) {
                users.add(state.view(user, me == null ? 0 : me.getIntValue("id")));
            }
        }
        return ServerState.page(users, req, "users");
    }
}
