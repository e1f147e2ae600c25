package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yy.util.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static server.ServerStandIn.route;

/**
 * Account and user paths: register, login (password, sms code, one click), logout, the user's own
 * profile and its update, other users' info, follow / block relations and the user lists
 * (recommend, near, followers, followings, friends, visitors, black list).
 */
public class UserPaths {
    /**
     * The profile's tag categories (peltelor.userdata.UserDataFragment reads each).
     */
    private static final List<String> TAGS = Arrays.asList("personal_tags", "sports", "musics", "foots", "movies",
            "books", "tours");
    /**
     * Profile fields a user may set through update / complete_profile.
     */
    private static final List<String> EDITABLE = Arrays.asList("nickname", "avatar_url", "sex", "age", "birthday",
            "monologue", "city_name", "home_province_name", "home_city_name", "occupation", "height", "weight", "education", "income", "marriage",
            "status", "disturb_status", "notify_sound_status", "notify_vibration_status", "feed_notice_status",
            "anonymous_status", "gift_svga_status", "mount_svga_status", "greet_status", "privacy_type", "privacy_status",
            "setting_status", "chat_price", "video_price", "audio_price", "video_dating_price", "dialog_video_status",
            "dialog_audio_status", "hidden_gift", "hidden_fraction", "hidden_medal", "hidden_my_guard",
            "close_chat_matching", "hidden_chat_profit", "special_effects_type", "today_fate_status", "audio_oss_url",
            "audio_duration", "cover_video_oss_url");
    private static final java.util.Map<String, String> authCodes = new java.util.HashMap<>();

    /**
     * The login answer; a new user whose profile still lacks what 完善资料 asks first (the avatar)
     * is sent there (the complete-profile redirect), as the app's server does.
     */
    static JSONObject welcome(ServerState state, JSONObject user) {
        JSONObject answer = state.login(user);
        String avatar = user.getString("avatar_url");
        if (user.getBooleanValue("is_new_user") && (avatar == null || avatar.isEmpty())) {
            answer.put("redirect_url", "app://users/complete_profile");
        }
        return answer;
    }

    public static void register() {
        route("/api/users/register", (req, state) -> {
            String mobile = req.get("mobile");
            if (mobile.isEmpty()) {
                return ServerState.error(-1, "mobile missing");
            }
            if (state.findByMobile(mobile) != null) {
                return ServerState.error(-1, "mobile already registered");
            }
            JSONObject user = state.newUser(mobile, req.get("password"), req.get("nickname"), req.getInt("sex", 0));
            ChatPaths.system(state, 1, user, "欢迎你，" + user.getString("nickname") + "！有问题可以在这里问小助手。");
            return welcome(state, user);
        });
        route("/api/users/login", (req, state) -> {
            JSONObject user = state.findByMobile(req.get("mobile"));
            if (req.has("auth_code")) {
                if (!checkAuthCode(req.get("mobile"), req.get("auth_code"))) {
                    return ServerState.error(-1, "wrong code");
                }
                if (user == null) {
                    // the code checked, and no account has this number yet: the app registers it
                    JSONObject answer = ServerState.error(-1, "no such account");
                    answer.put("is_new_user", true);
                    return answer;
                }
            }
            if (user == null) {
                return ServerState.error(-1, "no such account");
            }
            if (!req.has("auth_code") && !req.get("password").equals(state.passwords.get(user.getIntValue("id")))) {
                return ServerState.error(-1, "wrong password");
            }
            return welcome(state, user);
        });
        route("/api/users/send_auth_code", (req, state) -> {
            String code = String.valueOf(1000 + (int) (Math.random() * 9000));
            authCodes.put(req.get("mobile"), code);
            // the SMS a phone would get: on the stand-in's output
            System.out.println("[server] SMS to " + req.get("mobile") + ": code " + code);
            JSONObject answer = ServerState.ok();
            answer.put("auth_code", code);
            return answer;
        });
        route("/api/users/one_click_login", (req, state) -> {
            // The sign-in service's token (access_token) stands for the phone number it verified:
            // the same token logs the same user in again.
            String mobile = req.has("mobile") ? req.get("mobile") : req.has("access_token") ? "token:" + req.get("access_token") : "";
            JSONObject user = mobile.isEmpty() ? null : state.findByMobile(mobile);
            if (user == null) {
                user = state.newUser(mobile, "", req.get("nickname"), req.getInt("sex", 0));
            }
            return welcome(state, user);
        });
        route("/api/users/logout", (req, state) -> {
            state.sessions.remove(req.get("sid"));
            return ServerState.ok();
        });
        route("/api/users/profile", (req, state) -> {
            JSONObject me = state.me(req);
            return me == null ? ServerState.needLogin() : ServerState.okWith(state.view(me, me.getIntValue("id")));
        });
        ServerStandIn.Route update = (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            for (String field : EDITABLE) {
                if (req.params.containsKey(field)) {
                    me.put(field, req.get(field));
                    if (field.endsWith("_price")) {
                        me.put(field + "_text", AccountPaths.priceText(req.getInt(field, 0)));
                    } else if (field.equals("height") || field.equals("weight")) {
                        me.put(field + "_text", req.get(field)); // the profile shows height_text
                    } else if (field.equals("audio_oss_url")) {
                        // the saved voice introduction, in place: the profile and home rows play audio_url
                        me.put("audio_url", req.get(field));
                        me.put("audio_status", 1);
                        me.put("audio_like_num", 0); // a new take has no likes yet
                        me.put("audio_status_text", req.get("audio_duration") + "秒"); // edit info's 语音签名 row
                    }
                }
            }
            for (String field : TAGS) {
                // A tag page hands its checked tags back joined by commas.
                if (req.params.containsKey(field)) {
                    String text = req.get(field).trim();
                    JSONObject tags = new JSONObject();
                    tags.put("list", text.isEmpty() ? new ArrayList<String>() : Arrays.asList(text.split(",")));
                    me.put(field, tags);
                }
            }
            me.put("is_new_user", false);
            return ServerState.okWith(state.view(me, me.getIntValue("id")));
        };
        route("/api/users/update", update);
        route("/api/users/complete_profile", update);
        route("/api/users/random_nickname", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("nickname", "user" + (state.users.size() + 1));
            return answer;
        });
        route("/api/users/info", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject user = state.user(req.getInt("user_id", req.getInt("id", 0)));
            if (user == null) {
                return ServerState.error(-1, "no such user");
            }
            int viewer = me == null ? 0 : me.getIntValue("id");
            if (viewer != 0 && viewer != user.getIntValue("id")) {
                List<Integer> seen = state.visitors.computeIfAbsent(user.getIntValue("id"), k -> new ArrayList<>());
                seen.remove(Integer.valueOf(viewer));
                seen.add(0, viewer);
                state.visitedAt.put(viewer + ">" + user.getIntValue("id"), System.currentTimeMillis());
            }
            JSONObject answer = ServerState.okWith(state.view(user, viewer));
            // The profile's gift row: the gifts the user received, with their counts.
            List<JSONObject> received = GiftPaths.wall(state, user.getIntValue("id"));
            received.removeIf(gift -> gift.getIntValue("num") == 0);
            answer.put("user_gifts", received);
            answer.put("gift_num_list", GiftPaths.counts()); // the counts its dialog gives a gift in
            // The profile's tag categories, each with its list (empty while the user chose none).
            for (String tags : TAGS) {
                if (!answer.containsKey(tags)) {
                    JSONObject none = new JSONObject();
                    none.put("list", new JSONArray());
                    answer.put(tags, none);
                }
            }
            return answer;
        });
        route("/api/users/follow", (req, state) -> relation(req, state, state.follows, true));
        route("/api/users/unfollow", (req, state) -> relation(req, state, state.follows, false));
        route("/api/users/black", (req, state) -> relation(req, state, state.blocks, true));
        route("/api/users/un_black", (req, state) -> relation(req, state, state.blocks, false));
        route("/api/friends/remark", (req, state) -> {
            // A remark name the user gives another user, shown to that user only.
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (state.user(req.getInt("user_id", 0)) == null) {
                return ServerState.error(-1, "no such user");
            }
            state.remarks.put(me.getIntValue("id") + ">" + req.getInt("user_id", 0), req.get("remark"));
            return ServerState.ok();
        });
        route("/api/users/report", (req, state) -> {
            if (!req.params.containsKey("content") && !req.has("complain_type")) {
                // No complaint (the 举报 page and AccountStore's complaint calls send their text, content,
                // even empty, and the picked reason, complain_type): an event post, a pop-up's or guide's
                // close (AppNavigator.postReport: type, from, status) or a profile page's visit time
                // (ProfilePresenter.reportVisit: type=visitor; /api/users/info already recorded the
                // visit, which 谁看过我 (/api/users/visitors) lists). Answered ok, stored nowhere.
                return ServerState.ok();
            }
            JSONObject entry = new JSONObject();
            entry.put("path", req.path);
            entry.putAll(req.params);
            state.reports.add(entry);
            JSONObject me = state.me(req);
            if (me != null) {
                // The reporter hears back from the notices account (5).
                ChatPaths.system(state, 5, me, "你的举报已收到，我们会尽快核实处理。");
                if (req.getInt("black", 0) == 1) {
                    // 同时拉黑: the reported user is blocked as /api/users/black blocks them.
                    relation(req, state, state.blocks, true);
                }
            }
            return ServerState.error(0, "举报成功");
        });
        route("/api/user_search/recommend", UserPaths::others);
        route("/api/user_search/near", UserPaths::others);
        route("/api/user_search", UserPaths::others);
        route("/api/user_search/video_dating", UserPaths::others);
        route("/api/user_search/meet_chance", UserPaths::others);
        route("/api/user_search/video_category", UserPaths::others);
        route("/api/users/followings", (req, state) -> related(req, state, "following"));
        route("/api/users/followers", (req, state) -> related(req, state, "follower"));
        route("/api/users/friends", (req, state) -> related(req, state, "friend"));
        route("/api/friends/index", (req, state) -> related(req, state, "friend"));
        route("/api/users/black_list", (req, state) -> related(req, state, "black"));
        route("/api/users/visitors", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            // type 0 (or none): who saw my page; type 1: whose pages I saw
            int myId = me.getIntValue("id");
            List<JSONObject> list = new ArrayList<>();
            if (req.getInt("type", 0) == 1) {
                for (Map.Entry<Integer, List<Integer>> seen : state.visitors.entrySet()) {
                    if (seen.getValue().contains(myId)) {
                        list.add(state.view(state.user(seen.getKey()), myId));
                    }
                }
            } else {
                for (Integer id : state.visitors.getOrDefault(myId, new ArrayList<>())) {
                    // the row's time: when the visit was, as the app's lists show times
                    JSONObject row = state.view(state.user(id), myId);
                    row.put("visit_at_text", DateTimeUtils.getShowTime(state.visitedAt.getOrDefault(id + ">" + myId, 0L)));
                    list.add(row);
                }
            }
            JSONObject answer = ServerState.page(list, req, "users");
            answer.put("visitor_num", list.size());
            return answer;
        });
    }

    /**
     * Whether code is the last auth code sent to mobile (send_auth_code).
     */
    static boolean checkAuthCode(String mobile, String code) {
        return !code.isEmpty() && code.equals(authCodes.get(mobile));
    }

    private static JSONObject relation(Req req, ServerState state, java.util.Set<String> relation, boolean add) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        int other = req.getInt("user_id", req.getInt("id", 0));
        if (state.user(other) == null) {
            return ServerState.error(-1, "no such user");
        }
        if (add && relation == state.follows && other == me.getIntValue("id")) {
            return ServerState.error(-1, "you can't follow yourself");
        }
        String pair = me.getIntValue("id") + ">" + other;
        if (add) {
            relation.add(pair);
        } else {
            relation.remove(pair);
        }
        // The other user as the caller now sees them (following / blacking).
        return ServerState.okWith(state.view(state.user(other), me.getIntValue("id")));
    }

    private static JSONObject others(Req req, ServerState state) {
        JSONObject me = state.me(req);
        int myId = me == null ? 0 : me.getIntValue("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : state.users.values()) {
            int id = user.getIntValue("id");
            String keyword = req.get("keyword");
            boolean matches = keyword.isEmpty() || String.valueOf(user.get("nickname")).contains(keyword)
                    || String.valueOf(id).equals(keyword);
            if (id != myId && !state.blocks.contains(myId + ">" + id) && matches) {
                list.add(state.view(user, myId));
            }
        }
        return ServerState.page(list, req, "users");
    }

    private static JSONObject related(Req req, ServerState state, String kind) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        int myId = me.getIntValue("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : state.users.values()) {
            int id = user.getIntValue("id");
            boolean iFollow = state.follows.contains(myId + ">" + id);
            boolean followsMe = state.follows.contains(id + ">" + myId);
            boolean match = kind.equals("following") ? iFollow
                    : kind.equals("follower") ? followsMe
                    : kind.equals("friend") ? iFollow && followsMe
                    : state.blocks.contains(myId + ">" + id);
            if (match) {
                list.add(state.view(user, myId));
            }
        }
        return ServerState.page(list, req, "users");
    }
}
