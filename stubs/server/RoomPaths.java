/*
 * Registers voice-room handlers that read and change the in-memory rooms map. Create stores a room
 * with status 1, an empty notice and no members, then pushes a "family" frame to its family. Enter
 * adds the caller to member_ids, falling back to an open room of family_id when no room has the
 * given id, and answers with the caller's family role, the family's name and picture, and the
 * seats. Exit kicks the caller, members pages the stored users, and close sets status 0, empties
 * the members and pushes again. Close and create_room_notice go through owned, which lets only the
 * room's creator through.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.ServerStandIn.route;

/**
 * Voice room paths (app.gift.LantaRenApi): create, detail, enter, exit, members, close, notice.
 * Opening and closing a room is pushed to its family's members; leaving it frees the user's seat.
 */
public class RoomPaths {
    public static void register() {
        route("/api/voice_rooms/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject room = new JSONObject();
            int id = state.newId();
            room.put("id", id);
            room.put("user_id", me.getIntValue("id"));
            room.put("family_id", req.get("family_id"));
            room.put("theme", req.get("theme"));
            room.put("type", req.get("type"));
            room.put("mode", req.get("mode"));
            room.put("visitor_pattern_status", req.get("visitor_pattern_status"));
            room.put("notice_status", req.get("notice_status"));
            room.put("notice", "");
            room.put("status", 1);
            room.put("member_ids", new JSONArray());
            state.rooms.put(id, room);
            tellFamily(state, room, "voice_room_describe");
            return ServerState.okWith(room);
        });
        route("/api/voice_rooms/detail", (req, state) -> {
            JSONObject room = state.rooms.get(req.getInt("id", 0));
            if (room == null) {
                return ServerState.error(-1, "no such room");
            }
            JSONObject answer = ServerState.okWith(room);
            answer.put("success", true); // the end page's LantaRenDetail reads it
            return answer;
        });
        route("/api/voice_rooms/enter", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject room = state.rooms.get(req.getInt("voice_room_id", req.getInt("id", 0)));
            if (room == null) {
                // Entered from the family (voice_room_id 0): the family's open room.
                room = openRoom(state, req.getInt("family_id", 0));
            }
            if (room == null || room.getIntValue("status") != 1) {
                return ServerState.error(-1, "room closed");
            }
            JSONArray members = room.getJSONArray("member_ids");
            if (!members.contains(me.getIntValue("id"))) {
                members.add(me.getIntValue("id"));
            }
            // The room as its screen reads it: the user's family role, the family, the seats.
            JSONObject answer = ServerState.okWith(room);
            answer.put("role", familyRole(state, room, me.getIntValue("id")));
            JSONObject family = state.families.get(room.getIntValue("family_id"));
            answer.put("family_name", family == null ? "" : family.getString("name"));
            answer.put("avatar_url", family == null ? "" : family.getString("avatar_url")); // a family room's picture is its family's
            JSONArray mics = new JSONArray();
            for (int number = 1; number <= 8; number++) {
                mics.add(VoiceRoomMorePaths.seatUser(state, room, number));
            }
            answer.put("mics", mics);
            answer.put("host", VoiceRoomMorePaths.seatUser(state, room, -1));
            answer.put("guest_mics", VoiceRoomMorePaths.seatUser(state, room, -2));
            return answer;
        });
        route("/api/voice_rooms/exit", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject room = state.rooms.get(req.getInt("id", 0));
            if (me == null) {
                return ServerState.needLogin();
            }
            if (room != null) {
                VoiceRoomMorePaths.kick(room, me.getIntValue("id")); // off the room and its seat, as others see it
            }
            return ServerState.ok();
        });
        route("/api/voice_rooms/members", (req, state) -> {
            JSONObject room = state.rooms.get(req.getInt("id", req.getInt("voice_room_id", 0)));
            if (room == null) {
                return ServerState.error(-1, "no such room");
            }
            JSONObject me = state.me(req);
            int myId = me == null ? 0 : me.getIntValue("id");
            List<JSONObject> users = new ArrayList<>();
            for (Object id : room.getJSONArray("member_ids")) {
                JSONObject user = state.user((Integer) id);
                if (user != null) users.add(state.view(user, myId));
            }
            return ServerState.page(users, req, "users");
        });
        route("/api/voice_rooms/close", (req, state) -> {
            JSONObject room = owned(req, state);
            if (room == null) {
                return ServerState.error(-1, "not your room");
            }
            room.put("status", 0);
            room.put("member_ids", new JSONArray());
            tellFamily(state, room, "close_voice_room");
            return ServerState.ok();
        });
        route("/api/voice_rooms/create_room_notice", (req, state) -> {
            JSONObject room = owned(req, state);
            if (room == null) {
                return ServerState.error(-1, "not your room");
            }
            room.put("notice", req.has("room_notice") ? req.get("room_notice") : req.get("notice"));
            return ServerState.ok();
        });
        route("/api/voice_rooms/notice", (req, state) -> {
            JSONObject room = state.rooms.get(req.getInt("id", 0));
            if (room == null) {
                return ServerState.error(-1, "no such room");
            }
            JSONObject answer = ServerState.ok();
            answer.put("room_notice", room.getString("notice")); // as the app reads it (Room)
            return answer;
        });
    }

    /**
     * The user's role in the room's family (1 patriarch, 2 elder, 3 member), 0 outside it.
     */
    static int familyRole(ServerState state, JSONObject room, int userId) {
        Integer role = state.familyMembers.get(room.getIntValue("family_id") + ">" + userId);
        return role == null ? 0 : role;
    }

    /**
     * Tells the room's family members that it opened or closed, as their family chat reads it (the
     * "family" push, app's MemberGroup): voice_room_describe with the room's topic shows it with
     * 进入, close_voice_room hides that.
     */
    private static void tellFamily(ServerState state, JSONObject room, String action) {
        JSONObject pushed = new JSONObject().fluentPut("action", action).fluentPut("family_id", room.getIntValue("family_id"))
                .fluentPut("voice_room_id", room.getIntValue("id"))
                .fluentPut("describe", room.getIntValue("status") == 1 ? room.get("theme") : "");
        StorePaths.pushToFamily(state, room.getIntValue("family_id"), 0, "family", pushed);
    }

    static JSONObject openRoom(ServerState state, int familyId) {
        for (JSONObject room : state.rooms.values()) {
            if (room.getIntValue("family_id") == familyId && room.getIntValue("status") == 1) {
                return room;
            }
        }
        return null;
    }

    private static JSONObject owned(Req req, ServerState state) {
        JSONObject me = state.me(req);
        JSONObject room = state.rooms.get(req.getInt("id", 0));
        if (me == null || room == null || room.getIntValue("user_id") != me.getIntValue("id")) {
            return null;
        }
        return room;
    }
}
