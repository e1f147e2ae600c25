/*
 * Answers family and group requests by registering handlers with ServerStandIn.route, so register
 * must run before any of these paths can be served. Family state lives in ServerState maps and
 * sets keyed "familyId>userId": familyMembers holds each user's role there (0 marks a pending
 * application), beside invites, blocks, mutes, sign-ins and presence. Most family handlers go
 * through asFamily or manage, which fetch the signed-in user and the family and check the user's
 * role before running the change. Chat messages are built by chat, appended to shared lists and
 * pushed to the other members through ServerStandIn.push. Group handlers use groupMembers,
 * groupMuted and groupChats in the same key form.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.ServerStandIn.route;

/**
 * Family and group paths of the generated stores (store.WalletStore, store.GroupChatStore,
 * store.MediaDataStore): create / update / join / leave a family, applications and their approval,
 * members and their roles, mutes, the family chat; group lists, entering a group, its members,
 * mutes and messages. A family keeps its members in ServerState.familyMembers ("familyId>userId" →
 * role: 1 patriarch, 2 elder, 3 member; 0 applied). Groups are made by the service's staff: the
 * stand-in holds those in ServerState.groups (none at start), so its group lists start empty.
 */
public class StorePaths {
    private static final List<String> FAMILY_FIELDS = Arrays.asList("name", "avatar_url", "notice", "descriptions",
            "description", "tag", "limit_join", "join_limit", "limit_fortune_level", "limit_charm_level", "join_mode",
            "notify_status", "visitor_pattern_status");

    public static void register() {
        route("/api/families/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (!req.has("name")) {
                return ServerState.error(-1, "name missing");
            }
            if (familyOf(state, me.getIntValue("id")) != null) {
                return ServerState.error(-1, "already in a family");
            }
            JSONObject family = new JSONObject();
            int id = state.newId();
            family.put("id", id);
            family.put("created_at", ServerState.now());
            for (String field : FAMILY_FIELDS) {
                if (req.params.containsKey(field)) {
                    family.put(field, req.get(field));
                }
            }
            state.families.put(id, family);
            state.familyMembers.put(id + ">" + me.getIntValue("id"), 1);
            return ServerState.okWith(view(state, family, me.getIntValue("id")));
        });
        route("/api/families/update", (req, state) -> asFamily(req, state, "id", role -> true, "no such family", (me, family) -> {
            if (role(state, family, me.getIntValue("id")) != 1 && role(state, family, me.getIntValue("id")) != 2) {
                return ServerState.error(-1, "only the patriarch and elders may change the family");
            }
            for (String field : FAMILY_FIELDS) {
                if (req.params.containsKey(field)) {
                    family.put(field, req.get(field));
                }
            }
            return ServerState.okWith(view(state, family, me.getIntValue("id")));
        }));
        route("/api/families/profile", (req, state) -> {
            JSONObject me = state.me(req);
            int myId = me == null ? 0 : me.getIntValue("id");
            JSONObject family = state.families.get(req.getInt("id", req.getInt("code", 0)));
            return family == null ? ServerState.error(-1, "no such family") : ServerState.okWith(view(state, family, myId));
        });
        route("/api/families/user", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject family = familyOf(state, me.getIntValue("id"));
            if ("invited".equals(req.get("type"))) {
                List<JSONObject> invited = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : state.familyInvites.entrySet()) {
                    if (entry.getKey().endsWith(">" + me.getIntValue("id"))) {
                        JSONObject f = state.families.get(Integer.parseInt(entry.getKey().split(">")[0]));
                        if (f != null) {
                            invited.add(view(state, f, me.getIntValue("id")));
                        }
                    }
                }
                return ServerState.page(invited, req, "families");
            }
            return family == null ? ServerState.error(-1, "not in a family") : ServerState.okWith(view(state, family, me.getIntValue("id")));
        });
        ServerStandIn.Route list = (req, state) -> {
            JSONObject me = state.me(req);
            int myId = me == null ? 0 : me.getIntValue("id");
            String keyword = req.get("keyword");
            List<JSONObject> families = new ArrayList<>();
            for (JSONObject family : state.families.values()) {
                if (keyword.isEmpty() || String.valueOf(family.get("name")).contains(keyword)
                        || family.getString("id").equals(keyword)) {
                    families.add(view(state, family, myId));
                }
            }
            return ServerState.page(families, req, "families");
        };
        route("/api/families", list);
        route("/api/families/recommend", (req, state) -> {
            // The family square's tabs come with its list; each tab pages /api/families/search.
            JSONObject answer = list.answer(req, state);
            JSONObject tab = new JSONObject();
            tab.put("title", "推荐");
            tab.put("code", "recommend");
            answer.put("tabs", Collections.singletonList(tab));
            return answer;
        });
        route("/api/families/search", list);
        route("/api/families/join", (req, state) -> asFamily(req, state, "id", role -> true, "no such family", (me, family) -> {
            if (familyOf(state, me.getIntValue("id")) != null) {
                return ServerState.error(-1, "already in a family");
            }
            String key = family.getIntValue("id") + ">" + me.getIntValue("id");
            if (state.familyBlocks.contains(key)) {
                return ServerState.error(-1, "blocked by this family");
            }
            if (state.familyInvites.remove(key) != null) {
                // Answering an invitation: status 1 accepts, anything else declines.
                if (req.getInt("status", 1) == 1) {
                    state.familyMembers.put(key, 3);
                }
                return ServerState.ok();
            }
            // The family's join mode: 0 lets the applicant in at once, else a manager reviews it.
            boolean auto = joinMode(family) == 0;
            state.familyMembers.put(key, auto ? 3 : 0);
            JSONObject answer = ServerState.ok();
            answer.put("error_reason", auto ? "joined" : "applied");
            return answer;
        }));
        route("/api/families/batch_join", (req, state) -> {
            // Applications to several families (ids joined by commas); one family at a time.
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (familyOf(state, me.getIntValue("id")) != null) {
                return ServerState.error(-1, "already in a family");
            }
            int applied = 0;
            for (String id : req.get("ids").split(",")) {
                String key = ChatMorePaths.parse(id) + ">" + me.getIntValue("id");
                if (state.families.containsKey(ChatMorePaths.parse(id)) && !state.familyBlocks.contains(key)) {
                    state.familyMembers.putIfAbsent(key, 0);
                    applied++;
                }
            }
            return applied > 0 ? ServerState.ok() : ServerState.error(-1, "no such family");
        });
        route("/api/families/share", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (!req.has("user_id")) {
                // Sharing the family out of the app (content, type, image_url): kept with the reports.
                JSONObject entry = new JSONObject();
                entry.put("path", req.path);
                entry.putAll(req.params);
                state.reports.add(entry);
                return ServerState.ok();
            }
            JSONObject family = state.families.get(req.getInt("id", 0));
            if (family == null || role(state, family, me.getIntValue("id")) <= 0) {
                return ServerState.error(-1, "not a member of this family");
            }
            if (state.user(req.getInt("user_id", 0)) == null) {
                return ServerState.error(-1, "no such user");
            }
            state.familyInvites.put(family.getIntValue("id") + ">" + req.getInt("user_id", 0), me.getIntValue("id"));
            return ServerState.ok();
        });
        route("/api/families/auth", (req, state) -> manage(req, state, (family, key) -> {
            // One application (user_id), or several at once (user_ids, comma separated, as the family
            // auth list sends them); status 1 lets them in, else they are refused. The answer lists
            // them with their new status.
            List<String> keys = new ArrayList<>();
            for (String id : (req.has("user_ids") ? req.get("user_ids") : key.split(">")[1]).split(",")) {
                String member = family.getIntValue("id") + ">" + id.trim();
                if (!id.trim().isEmpty()) {
                    if (!Integer.valueOf(0).equals(state.familyMembers.get(member))) {
                        return ServerState.error(-1, "no such application");
                    }
                    keys.add(member);
                }
            }
            int status = req.getInt("status", 1);
            String text = status == 1 ? "已同意" : "已拒绝";
            JSONArray members = new JSONArray();
            for (String member : keys) {
                if (status == 1) {
                    state.familyMembers.put(member, 3);
                } else {
                    state.familyMembers.remove(member);
                }
                JSONObject user = state.view(state.user(Integer.parseInt(member.split(">")[1])), 0);
                user.put("auth_status", status);
                user.put("auth_status_text", text);
                members.add(user);
            }
            JSONObject answer = ServerState.error(0, text);
            answer.put("members", members);
            return answer;
        }));
        route("/api/families/auth_list", (req, state) -> members(req, state, true));
        route("/api/families/members", (req, state) -> members(req, state, false));
        route("/api/families/kick", (req, state) -> manage(req, state, (family, key) -> {
            if (req.has("user_ids")) {
                // Several members at once (user_ids, comma separated); the patriarch stays.
                for (String id : req.get("user_ids").split(",")) {
                    String member = family.getIntValue("id") + ">" + id.trim();
                    Integer role = state.familyMembers.get(member);
                    if (role != null && role != 1) {
                        state.familyMembers.remove(member);
                    }
                }
                return ServerState.ok();
            }
            if (state.familyMembers.get(key) == null || state.familyMembers.get(key) == 1) {
                return ServerState.error(-1, "no such member");
            }
            state.familyMembers.remove(key);
            return ServerState.ok();
        }));
        route("/api/families/set_elder", (req, state) -> manage(req, state, (family, key) -> setRole(state, key, 2)));
        route("/api/families/permit", (req, state) -> manage(req, state, (family, key) -> setRole(state, key, req.getInt("role", 3))));
        route("/api/families/forbidden", (req, state) -> manage(req, state, (family, key) -> {
            if (!req.has("user_id")) {
                // The whole family chat: muted (status 1) or not (0), or muted for a time (time,
                // for whom: type).
                int status = req.has("status") ? req.getInt("status", 0) : (req.getInt("time", 0) > 0 ? 1 : 0);
                family.put("forbidden_status", status);
                family.put("forbidden_type", req.getInt("type", 0));
                family.put("forbidden_end_at", req.has("time") ? ServerState.now() + req.getInt("time", 0) : 0);
                return ServerState.ok();
            }
            if (state.familyMembers.get(key) == null) {
                return ServerState.error(-1, "no such member");
            }
            if (!state.familyMuted.remove(key)) {
                state.familyMuted.add(key);
            }
            return ServerState.ok();
        }));
        route("/api/families/user_profile", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject family = state.families.get(req.getInt("id", 0));
            JSONObject user = state.user(req.getInt("user_id", 0));
            if (family == null || user == null) {
                return ServerState.error(-1, "no such member");
            }
            JSONObject answer = ServerState.okWith(card(state, user, me == null ? 0 : me.getIntValue("id")));
            answer.put("role", Math.max(role(state, family, user.getIntValue("id")), 0)); // as User reads it
            answer.put("forbidden", state.familyMuted.contains(family.getIntValue("id") + ">" + user.getIntValue("id")));
            return answer;
        });
        route("/api/families/transfer", (req, state) -> asFamily(req, state, "id", role -> role == 1, "only the patriarch may hand over the family", (me, family) -> {
            // The patriarch hands the family to a member and stays on as an elder.
            String key = family.getIntValue("id") + ">" + req.getInt("user_id", 0);
            if (state.familyMembers.get(key) == null || state.familyMembers.get(key) <= 0) {
                return ServerState.error(-1, "no such member");
            }
            state.familyMembers.put(key, 1);
            state.familyMembers.put(family.getIntValue("id") + ">" + me.getIntValue("id"), 2);
            return ServerState.ok();
        }));
        route("/api/families/leave", (req, state) -> asFamily(req, state, "id", role -> role > 0, "not a member of this family", (me, family) -> {
            if (role(state, family, me.getIntValue("id")) == 1) {
                return ServerState.error(-1, "the patriarch disbands the family instead");
            }
            state.familyMembers.remove(family.getIntValue("id") + ">" + me.getIntValue("id"));
            return ServerState.ok();
        }));
        route("/api/families/disband", (req, state) -> asFamily(req, state, "id", role -> role == 1, "only the patriarch may disband the family", (me, family) -> {
            state.families.remove(family.getIntValue("id"));
            state.familyMembers.keySet().removeIf(key -> key.startsWith(family.getIntValue("id") + ">"));
            return ServerState.ok();
        }));
        route("/api/families/enter", (req, state) -> asFamily(req, state, "id", role -> true, "no such family",
                (me, family) -> ServerState.okWith(view(state, family, me.getIntValue("id")))));
        route("/api/families/black", (req, state) -> manage(req, state, (family, key) -> {
            state.familyMembers.remove(key);
            state.familyBlocks.add(key);
            return ServerState.ok();
        }));
        route("/api/families/un_black", (req, state) -> manage(req, state, (family, key) ->
                state.familyBlocks.remove(key) ? ServerState.ok() : ServerState.error(-1, "not on the black list")));
        route("/api/families/black_list", (req, state) -> {
            // The family black list (blacklist.FamilyBlacklistPresenter) reads its users as members.
            JSONObject answer = users(req, state, state.familyBlocks, "id");
            answer.put("members", answer.get("users"));
            return answer;
        });
        route("/api/family_chats/create", (req, state) -> asFamily(req, state, "family_id", role -> role > 0, "not a member of this family", (me, family) -> {
            if (state.familyMuted.contains(family.getIntValue("id") + ">" + me.getIntValue("id"))) {
                return ServerState.error(-1, "you are muted");
            }
            JSONObject chat = chat(state, me, req);
            chat.put("family_id", family.getIntValue("id"));
            sender(state, chat);
            state.familyChats.add(chat);
            // The family's other members get it pushed (family_chats, which the family chat reads).
            pushToFamily(state, family.getIntValue("id"), me.getIntValue("id"), "family_chats", chat);
            return ServerState.okWith(chat);
        }));
        route("/api/family_chats", (req, state) -> {
            state.familyChats.forEach(chat -> sender(state, chat));
            return messages(req, state, state.familyChats, "family_id", "family_chats");
        });
        route("/api/family_chats/detail", (req, state) -> message(req, state.familyChats));
        route("/api/family_chats/recall", (req, state) -> recall(req, state, state.familyChats, "family_id"));
        // The family's daily sign-in: once a day a member; the family is answered signed in.
        route("/api/families/daily_bonus", (req, state) -> asFamily(req, state, "id", role -> role > 0, "not a member of this family", (me, family) -> {
            String key = family.getIntValue("id") + ">" + me.getIntValue("id");
            long today = ServerState.now() / 86400;
            if (Long.valueOf(today).equals(state.familySignIns.get(key))) {
                return ServerState.error(-1, "already signed in today");
            }
            state.familySignIns.put(key, today);
            JSONObject answer = ServerState.okWith(view(state, family, me.getIntValue("id")));
            answer.put("sign_in", true);
            return answer;
        }));
        // A member tells where in the family they are (the chat, and its voice room or 0).
        route("/api/families/visitors", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (!state.families.containsKey(req.getInt("id", 0))) {
                return ServerState.error(-1, "no such family");
            }
            state.familyPresence.put(req.getInt("id", 0) + ">" + me.getIntValue("id"), req.getInt("voice_room_id", 0));
            return ServerState.ok();
        });

        route("/api/groups", (req, state) -> ServerState.page(new ArrayList<>(state.groups.values()), req, "groups"));
        route("/api/groups/enter", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject group = state.groups.get(req.getInt("group_id", 0));
            if (group == null) {
                return ServerState.error(-1, "no such group");
            }
            state.groupMembers.add(group.getIntValue("id") + ">" + me.getIntValue("id"));
            return ServerState.okWith(group);
        });
        route("/api/groups/users", (req, state) -> users(req, state, state.groupMembers, "group_id"));
        route("/api/groups/user_profile", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject user = state.user(req.getInt("user_id", 0));
            if (user == null || !state.groupMembers.contains(req.getInt("group_id", 0) + ">" + user.getIntValue("id"))) {
                return ServerState.error(-1, "no such member");
            }
            JSONObject answer = ServerState.okWith(card(state, user, me == null ? 0 : me.getIntValue("id")));
            answer.put("forbidden", state.groupMuted.contains(req.getInt("group_id", 0) + ">" + user.getIntValue("id")));
            // A member may mute (paid, see forbidden below) or put out another member.
            boolean other = me != null && me.getIntValue("id") != user.getIntValue("id");
            answer.put("can_forbidden", other);
            answer.put("can_kick", other);
            return answer;
        });
        route("/api/groups/kick_out", (req, state) -> {
            String key = req.getInt("group_id", 0) + ">" + req.getInt("user_id", 0);
            return state.groupMembers.remove(key) ? ServerState.ok() : ServerState.error(-1, "no such member");
        });
        route("/api/groups/forbidden", (req, state) -> {
            // Muting a member costs 10 diamonds of the muter's balance (diamond_amount); the
            // stand-in's accounts hold none unless given, so a mute is mostly refused. Lifting
            // one (status 0) is free.
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            String key = req.getInt("group_id", 0) + ">" + req.getInt("user_id", 0);
            int balance = me.getIntValue("diamond_amount");
            if (req.getInt("status", 1) == 1) {
                if (balance < 10) {
                    JSONObject answer = ServerState.error(-1, "not enough diamonds");
                    answer.put("diamond", balance);
                    return answer;
                }
                me.put("diamond_amount", balance -= 10);
                state.groupMuted.add(key);
            } else {
                state.groupMuted.remove(key);
            }
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            answer.put("diamond", balance);
            return answer;
        });
        route("/api/group_chats/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            String key = req.getInt("group_id", 0) + ">" + me.getIntValue("id");
            if (!state.groupMembers.contains(key)) {
                return ServerState.error(-1, "not in this group");
            }
            if (state.groupMuted.contains(key)) {
                return ServerState.error(-1, "you are muted");
            }
            JSONObject chat = chat(state, me, req);
            chat.put("group_id", req.getInt("group_id", 0));
            state.groupChats.add(chat);
            // The group's other members get it pushed (group_chats, which the group chat reads).
            for (String member : state.groupMembers) {
                if (member.startsWith(chat.getIntValue("group_id") + ">") && !member.equals(key)) {
                    ServerStandIn.push(Integer.parseInt(member.substring(member.indexOf('>') + 1)), "group_chats", chat);
                }
            }
            return ServerState.okWith(chat);
        });
        route("/api/group_chats", (req, state) -> messages(req, state, state.groupChats, "group_id", "group_chats"));
        route("/api/group_chats/recall", (req, state) -> recall(req, state, state.groupChats, "group_id"));
        route("/api/group_chats/detail", (req, state) -> message(req, state.groupChats));
    }

    private interface FamilyAct {
        JSONObject apply(JSONObject me, JSONObject family);
    }

    /**
     * The signed-in user's act on the family idParam, when their role there passes allowed (else
     * refused with the reason given).
     */
    private static JSONObject asFamily(Req req, ServerState state, String idParam, java.util.function.IntPredicate allowed,
                                       String refusal, FamilyAct act) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        JSONObject family = state.families.get(req.getInt(idParam, 0));
        if (family == null || !allowed.test(role(state, family, me.getIntValue("id")))) {
            return ServerState.error(-1, refusal);
        }
        return act.apply(me, family);
    }

    private interface Manage {
        JSONObject apply(JSONObject family, String memberKey);
    }

    /**
     * A patriarch's or elder's change to the member user_id of family id.
     */
    private static JSONObject manage(Req req, ServerState state, Manage change) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        JSONObject family = state.families.get(req.getInt("id", 0));
        if (family == null) {
            return ServerState.error(-1, "no such family");
        }
        int myRole = role(state, family, me.getIntValue("id"));
        if (myRole != 1 && myRole != 2) {
            return ServerState.error(-1, "only the patriarch and elders may do this");
        }
        return change.apply(family, family.getIntValue("id") + ">" + req.getInt("user_id", 0));
    }

    private static JSONObject setRole(ServerState state, String key, int role) {
        Integer old = state.familyMembers.get(key);
        if (old == null || old == 0 || old == 1) {
            return ServerState.error(-1, "no such member");
        }
        state.familyMembers.put(key, role == 1 || role == 2 ? 2 : 3); // the chat card's 取消管理员 sends role 0
        return ServerState.ok();
    }

    private static int role(ServerState state, JSONObject family, int userId) {
        Integer role = state.familyMembers.get(family.getIntValue("id") + ">" + userId);
        return role == null ? -1 : role;
    }

    /** How the family takes applicants (join_mode as the patriarch saved it): 0 at once, 1 (the default) after review. */
    private static int joinMode(JSONObject family) {
        return family.containsKey("join_mode") ? family.getIntValue("join_mode") : 1;
    }

    private static JSONObject familyOf(ServerState state, int userId) {
        for (Map.Entry<String, Integer> entry : state.familyMembers.entrySet()) {
            if (entry.getValue() > 0 && entry.getKey().endsWith(">" + userId)) {
                return state.families.get(Integer.parseInt(entry.getKey().split(">")[0]));
            }
        }
        return null;
    }

    private static JSONObject view(ServerState state, JSONObject family, int viewerId) {
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(family));
        if (family.containsKey("notice")) {
            // The app sends the family's notice as "notice" and shows it from "descriptions".
            copy.put("descriptions", family.get("notice"));
        }
        int members = 0;
        JSONArray users = new JSONArray();
        for (Map.Entry<String, Integer> entry : state.familyMembers.entrySet()) {
            if (entry.getKey().startsWith(family.getIntValue("id") + ">") && entry.getValue() > 0) {
                members++;
                JSONObject member = state.user(Integer.parseInt(entry.getKey().split(">")[1]));
                if (member != null) {
                    // The family page's member strip; a copy of its own, so that the answer
                    // shares no object with patriarch_info (which would be sent as a "$ref").
                    users.add(JSONObject.parseObject(JSONObject.toJSONString(state.view(member, viewerId))));
                }
                if (entry.getValue() == 1) {
                    // The family page shows its patriarch (role 1).
                    copy.put("patriarch_info", member == null ? null : state.view(member, viewerId));
                }
            }
        }
        copy.put("user_num", members);
        copy.put("members", users);
        copy.put("auth_type", joinMode(family));
        int role = role(state, family, viewerId);
        copy.put("role", Math.max(role, 0));
        copy.put("is_join", role > 0);
        // The viewer's standing (Family.isAuth ...): 0 an application under review, 1 a member or
        // a visitor; the family's level (a new family is at level 1).
        copy.put("status", role == 0 ? 0 : 1);
        copy.put("status_text", role == 0 ? "申请审核中" : "");
        JSONObject level = new JSONObject();
        level.put("level", Math.max(family.getIntValue("level"), 1));
        copy.put("level_info", level);
        // A family holds voice rooms (RoomPaths): its patriarch and elders may open one, and the
        // family shows its open room (its theme as the room's topic).
        copy.put("is_support_voice_room", true);
        copy.put("can_create_voice_room", role == 1 || role == 2);
        JSONObject room = RoomPaths.openRoom(state, family.getIntValue("id"));
        if (room != null) {
            copy.put("voice_room_id", room.getIntValue("id"));
            copy.put("voice_room", new JSONObject().fluentPut("id", room.getIntValue("id"))
                    .fluentPut("family_id", family.getIntValue("id")).fluentPut("theme", room.get("theme"))
                    .fluentPut("description", room.get("theme")));
        }
        return copy;
    }

    /** Pushes to the family's members, all but the one excepted (0: none). */
    static void pushToFamily(ServerState state, int familyId, int except, String type, Object data) {
        for (Map.Entry<String, Integer> member : state.familyMembers.entrySet()) {
            int userId = Integer.parseInt(member.getKey().split(">")[1]);
            if (member.getKey().startsWith(familyId + ">") && member.getValue() > 0 && userId != except) {
                ServerStandIn.push(userId, type, data);
            }
        }
    }

    private static JSONObject members(Req req, ServerState state, boolean applications) {
        JSONObject me = state.me(req);
        JSONObject family = state.families.get(req.getInt("id", 0));
        if (family == null) {
            return ServerState.error(-1, "no such family");
        }
        List<JSONObject> users = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : state.familyMembers.entrySet()) {
            if (entry.getKey().startsWith(family.getIntValue("id") + ">") && (entry.getValue() == 0) == applications) {
                JSONObject user = state.user(Integer.parseInt(entry.getKey().split(">")[1]));
                if (user != null) {
                    JSONObject view = state.view(user, me == null ? 0 : me.getIntValue("id"));
                    view.put("role", entry.getValue());
                    if (applications) {
                        view.put("auth_status", 0);
                        view.put("auth_status_text", "待审核");
                    }
                    view.put("forbidden", state.familyMuted.contains(entry.getKey()));
                    users.add(view);
                }
            }
        }
        // The applications as the family auth list reads them (Family's members).
        return ServerState.page(users, req, applications ? "members" : "users");
    }

    /** A user as the member card reads them: as the viewer sees them, with their medals (none here). */
    static JSONObject card(ServerState state, JSONObject user, int viewerId) {
        JSONObject card = state.view(user, viewerId);
        card.put("medals", new JSONArray());
        return card;
    }

    /** A family chat's sender with their role in the family as it stands (the row's 族长/长老 tag, the card's 管理 items). */
    private static void sender(ServerState state, JSONObject chat) {
        JSONObject sender = chat.getJSONObject("sender");
        sender.put("role", RoomPaths.familyRole(state, chat, sender.getIntValue("id")));
    }

    private static JSONObject chat(ServerState state, JSONObject me, Req req) {
        JSONObject chat = new JSONObject();
        chat.put("id", state.newId());
        chat.put("sender", card(state, me, 0)); // a long press on the sender's avatar shows their card
        chat.put("content_type", req.get("content_type"));
        chat.put("content", req.get("content"));
        String url = req.get("file_oss_url");
        String type = String.valueOf(req.get("content_type"));
        if (!url.isEmpty() && (type.startsWith("image") || type.startsWith("audio"))) {
            // A picture or voice is read at its uploaded address (the sender's is a path on the phone).
            JSONObject content = JSONObject.parseObject(req.get("content"));
            content.put(type.startsWith("image") ? "big_url" : "audio_url", url);
            if (type.startsWith("image")) {
                content.put("preview_url", url);
            }
            chat.put("content", content.toJSONString());
        }
        chat.put("file_oss_url", url);
        chat.put("duration", req.get("duration"));
        chat.put("local_id", req.get("local_id"));
        chat.put("mention_ids", req.get("mention_ids"));
        chat.put("created_at", System.currentTimeMillis()); // the chat pages read it in milliseconds
        return chat;
    }

    /**
     * The messages of one family / group, oldest first, that came before chat_id (all without it).
     */
    private static JSONObject messages(Req req, ServerState state, List<JSONObject> chats, String owner, String key) {
        int ownerId = req.getInt(owner, 0);
        int before = req.getInt("chat_id", Integer.MAX_VALUE);
        JSONArray list = new JSONArray();
        for (JSONObject chat : chats) {
            if (chat.getIntValue(owner) == ownerId && chat.getIntValue("id") < before) {
                list.add(chat);
            }
        }
        JSONObject answer = ServerState.ok();
        answer.put(key, list);
        return answer;
    }

    /**
     * The sender takes back their message id of family / group owner (the chat's status becomes 2).
     */
    private static JSONObject recall(Req req, ServerState state, List<JSONObject> chats, String owner) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        for (JSONObject chat : chats) {
            if (chat.getIntValue("id") == req.getInt("id", 0)
                    && chat.getIntValue(owner) == req.getInt(owner, 0)
                    && chat.getJSONObject("sender").getIntValue("id") == me.getIntValue("id")) {
                chat.put("status", 2);
                return ServerState.okWith(chat);
            }
        }
        return ServerState.error(-1, "no such message of yours");
    }

    /**
     * A page of the users whose "ownerId>userId" keys are in keys, for the family / group idParam.
     */
    private static JSONObject users(Req req, ServerState state, java.util.Collection<String> keys, String idParam) {
        JSONObject me = state.me(req);
        List<JSONObject> users = new ArrayList<>();
        for (String key : keys) {
            if (key.startsWith(req.getInt(idParam, 0) + ">")) {
                JSONObject user = state.user(Integer.parseInt(key.split(">")[1]));
                if (user != null) {
                    users.add(state.view(user, me == null ? 0 : me.getIntValue("id")));
                }
            }
        }
        return ServerState.page(users, req, "users");
    }

    private static JSONObject message(Req req, List<JSONObject> chats) {
        for (JSONObject chat : chats) {
            if (chat.getIntValue("id") == req.getInt("id", 0)) {
                return ServerState.okWith(chat);
            }
        }
        return ServerState.error(-1, "no such message");
    }
}
