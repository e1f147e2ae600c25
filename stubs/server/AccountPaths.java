/*
 * Binds request paths to handlers through ServerStandIn.route, so they answer only once register()
 * has run. Most handlers that read or change an account first look up the caller with
 * state.me(req) and answer needLogin() when there is none. They then write straight into the
 * shared ServerState: the caller's own user object, the albums, fastWords, sessions, passwords,
 * reports and rings collections, so the next request sees each change. Answers are built with
 * ServerState's ok, okWith, error and page helpers. A greeting is passed on to ChatPaths.send, and
 * notices and the publish page draw on FeedPaths. Sign-in counts days as now() / 86400, and a
 * cancelled account loses all of its sessions until relieve_cancellation logs it back in.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.ServerStandIn.route;

/**
 * The rest of the account store's paths (store.AccountStore): option lists, likes, abilities,
 * greetings, quick words, albums, id card and real person checks, medals and guards, daily sign-in,
 * airdrops, plugin versions, mobile binding, password reset, cancellation, the socket address.
 * What a request stores on the user (ServerState.users) or in ServerState.account the next read
 * returns. No third-party sign-in service stands behind the stand-in: third_auth is refused.
 */
public class AccountPaths {
    /** How a price reads in the options and on the user (chat_price_text ...). */
    static String priceText(int price) {
        return price == 0 ? "free" : price + " diamonds/min";
    }

    public static void register() {
        route("/api/users/options", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("action", req.get("type"));
            JSONArray prices = new JSONArray();
            if (req.get("type").endsWith("_price")) {
                // The per-minute prices a user may ask for a call (video_dating_price ...), free
                // first; each a level higher.
                int[] amounts = {0, 10, 20, 50};
                for (int level = 0; level < amounts.length; level++) {
                    JSONObject price = new JSONObject();
                    price.put("price", amounts[level]);
                    price.put("level", level);
                    price.put("price_text", priceText(amounts[level]));
                    prices.add(price);
                }
            }
            answer.put("price_options", prices);
            // The lines the 录音 page offers a user to read aloud (the staff's list).
            answer.put("audio_tag_options", java.util.Arrays.asList("你好，很高兴认识你，希望我们能成为朋友。",
                    "今天的天气真好，适合出去走走，你喜欢去哪里？", "我喜欢听歌和旅行，有空一起聊聊吧。"));
            // The occupation page's groups: each a title and its jobs.
            JSONArray occupations = new JSONArray();
            String[][] jobs = {{"IT互联网", "程序员", "产品经理", "设计师"}, {"教育", "教师", "培训师"},
                    {"医疗", "医生", "护士"}, {"其他", "学生", "自由职业"}};
            for (String[] group : jobs) {
                JSONObject job = new JSONObject();
                job.put("job_title", group[0]);
                job.put("jobs", java.util.Arrays.asList(group).subList(1, group.length));
                occupations.add(job);
            }
            answer.put("occupations", occupations);
            // The heights edit-info's 身高 picker offers.
            JSONArray heights = new JSONArray();
            for (int cm = 150; cm <= 200; cm += 5) {
                heights.add(cm + "cm");
            }
            answer.put("height", heights);
            // The other pickers of edit info: ages, incomes, education, marriage, the hometown
            // (provinces with their cities) and the personal tags a user may check.
            JSONArray ages = new JSONArray();
            for (int age = 18; age <= 60; age++) {
                ages.add(String.valueOf(age));
            }
            answer.put("age", ages);
            answer.put("income", java.util.Arrays.asList("5千以下", "5千-1万", "1万-2万", "2万以上"));
            answer.put("education", java.util.Arrays.asList("高中及以下", "大专", "本科", "硕士及以上"));
            answer.put("marriage", java.util.Arrays.asList("未婚", "离异", "丧偶"));
            JSONArray hometown = new JSONArray();
            String[][] provinces = {{"北京", "北京"}, {"广东", "广州", "深圳"}, {"浙江", "杭州", "宁波"}, {"四川", "成都", "绵阳"}};
            for (String[] province : provinces) {
                JSONObject entry = new JSONObject();
                entry.put("province_name", province[0]);
                JSONArray cities = new JSONArray();
                for (int i = 1; i < province.length; i++) {
                    cities.add(new JSONObject().fluentPut("city_name", province[i]));
                }
                entry.put("cities", cities);
                hometown.add(entry);
            }
            answer.put("hometown", hometown);
            JSONObject tags = new JSONObject();
            tags.put("list", java.util.Arrays.asList("阳光", "幽默", "温柔", "宅", "吃货"));
            tags.put("max_select_count", 3);
            answer.put("personal_tags", tags);
            return answer;
        });
        route("/api/users/like", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject user = state.user(req.getInt("user_id", 0));
            if (user == null) {
                return ServerState.error(-1, "no such user");
            }
            // a like of the user's voice or avatar counts under that kind, as the profile reads it
            String count = "audio".equals(req.get("type")) || "avatar".equals(req.get("type")) ? req.get("type") + "_like_num" : "like_num";
            user.put(count, user.getIntValue(count) + 1);
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            answer.put(count, user.getIntValue(count));
            return answer;
        });
        route("/api/users/abilities", (req, state) -> {
            // Each ability is open to a logged-in user; the stand-in keeps no levels or payments.
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject answer = ServerState.ok();
            JSONObject user = state.user(req.getInt("user_id", 0));
            if ("dialog".equals(req.get("type")) && user != null) {
                // The calls the user takes (the chat's call buttons), at the user's own prices.
                JSONArray buttons = new JSONArray();
                String[][] kinds = {{"video", "视频通话"}, {"audio", "语音通话"}};
                for (String[] kind : kinds) {
                    JSONObject button = new JSONObject();
                    button.put("type", kind[0]);
                    button.put("title", kind[1]);
                    button.put("price_text", user.getString(kind[0] + "_price_text"));
                    buttons.add(button);
                }
                answer.put("dialog", buttons);
            }
            return answer;
        });
        route("/api/chats/greet", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if ("POST".equals(req.method) && req.has("user_id")) {
                // A greeting said to a user (the say-hello list) reaches them as a text chat.
                req.params.put("content_type", "text/normal");
                return ChatPaths.send(req, state);
            }
            if ("POST".equals(req.method)) {
                me.put("default_greet", req.get("content"));
            }
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            answer.put("default_greet", me.getString("default_greet") == null ? "" : me.getString("default_greet"));
            return answer;
        });
        route("/api/fast_words", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            return ServerState.page(words(state, me), req, "fast_words");
        });
        route("/api/fast_words/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (!req.has("content")) {
                return ServerState.error(-1, "content missing");
            }
            JSONObject word = new JSONObject();
            word.put("id", state.newId());
            word.put("content", req.get("content"));
            word.put("is_system", false);
            words(state, me).add(word);
            return ServerState.ok();
        });
        route("/api/fast_words/delete", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            words(state, me).removeIf(word -> word.getString("id").equals(req.get("id")));
            return ServerState.ok();
        });
        route("/api/albums", (req, state) -> {
            JSONObject me = state.me(req);
            int userId = req.getInt("user_id", me == null ? 0 : me.getIntValue("id"));
            JSONObject answer = ServerState.ok();
            JSONArray albums = new JSONArray();
            for (JSONObject album : state.albums.values()) {
                if (album.getIntValue("user_id") == userId) {
                    albums.add(album);
                }
            }
            answer.put("albums", albums);
            return answer;
        });
        route("/api/albums/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject album = new JSONObject();
            album.put("id", state.newId());
            album.put("user_id", me.getIntValue("id"));
            album.put("file_url", req.get("file_url"));
            album.put("created_at", ServerState.now());
            state.albums.put(album.getIntValue("id"), album);
            return ServerState.okWith(album);
        });
        route("/api/albums/delete", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject album = state.albums.get(req.getInt("id", 0));
            if (album == null || album.getIntValue("user_id") != me.getIntValue("id")) {
                return ServerState.error(-1, "no such photo");
            }
            state.albums.remove(album.getIntValue("id"));
            return ServerState.ok();
        });
        ServerStandIn.Route idCard = (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if ("POST".equals(req.method)) {
                JSONObject card = new JSONObject();
                card.putAll(req.params);
                card.remove("sid");
                me.put("id_card", card);
                me.put("auth_status", 1);
            }
            JSONObject answer = ServerState.ok();
            // -1: no identity card sent yet (the real-name page stays open for one)
            answer.put("auth", me.containsKey("auth_status") ? me.getIntValue("auth_status") : -1);
            answer.put("auth_text", me.getIntValue("auth_status") == 1 ? "submitted" : "");
            return answer;
        };
        route("/api/users/id_card", idCard);
        route("/api/users/upload_id_card_photo", idCard);
        route("/api/users/id_card_report", idCard);
        route("/api/users/real_person_auth", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            me.put("real_person_status", 1);
            me.put("real_person_url", req.has("image_url") ? req.get("image_url") : req.get("video_url"));
            JSONObject answer = ServerState.ok();
            answer.put("real_person_status", 1);
            answer.put("real_person_url", me.getString("real_person_url"));
            answer.put("avatar_url", me.getString("avatar_url"));
            return answer;
        });
        route("/api/users/disturb", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            me.put("disturb_status", req.getInt("status", 0));
            return ServerState.okWith(state.view(me, me.getIntValue("id")));
        });
        ServerStandIn.Route emptyList = (req, state) -> {
            JSONObject answer = ServerState.page(new ArrayList<>(), req, "list");
            answer.put("medals", new JSONArray());
            answer.put("users", new JSONArray());
            answer.put("topics", new JSONArray());
            answer.put("options", new JSONArray());
            return answer;
        };
        // Medals, guards and chat topics are made by the service's staff; the stand-in has none
        // of them.
        route("/api/medals", emptyList);
        route("/api/guards", emptyList);
        route("/api/chats/topics", emptyList);
        route("/api/advises/options", (req, state) -> {
            // The feedback types the stand-in accepts (app.feedback / c.m feedback screen).
            JSONArray options = new JSONArray();
            String[][] types = {{"bug", "功能异常"}, {"advise", "产品建议"}, {"other", "其他"}};
            for (String[] type : types) {
                JSONObject option = new JSONObject();
                option.put("type", type[0]);
                option.put("title", type[1]);
                options.add(option);
            }
            JSONObject answer = ServerState.ok();
            answer.put("options", options);
            return answer;
        });
        route("/api/activities/airdrop_reward_options", emptyList);
        route("/api/medals/detail", (req, state) -> ServerState.error(-1, "no such medal"));
        // Lighting a medal is paid in diamonds, which the stand-in's accounts hold none of (and it
        // has no medal).
        route("/api/medals/light_up", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject answer = ServerState.error(-1, "not enough diamonds");
            answer.put("medal_id", req.getInt("id", 0));
            answer.put("diamond_amount", me.getIntValue("diamond_amount"));
            return answer;
        });
        route("/api/guards/remove", (req, state) -> ServerState.error(-1, "no such guard"));
        route("/api/activities/airdrop", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("scene", req.get("scene"));
            answer.put("scene_id", req.get("scene_id"));
            answer.put("is_support", false);
            return answer;
        });
        route("/api/activities/receive_airdrop", (req, state) -> ServerState.error(-1, "no airdrop"));
        route("/api/daily_bonus", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject answer = ServerState.ok();
            answer.put("title", signedToday(me) ? "signed in today" : "");
            // Days signed in the current seven-day cycle (today's sign-in still counts in its cycle).
            int signed = me.getIntValue("sign_in_days");
            answer.put("sign_in_days", signedToday(me) ? (signed - 1) % 7 + 1 : signed % 7);
            answer.put("today_signed", signedToday(me));
            // A cycle of seven days; no reward art is held, so each day has its title only.
            JSONArray days = new JSONArray();
            for (int day = 1; day <= 7; day++) {
                JSONObject signIn = new JSONObject();
                signIn.put("title", "day " + day);
                signIn.put("active_icon", "");
                days.add(signIn);
            }
            answer.put("sign_ins", days);
            return answer;
        });
        route("/api/daily_bonus/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (signedToday(me)) {
                return ServerState.error(-1, "already signed in today");
            }
            me.put("sign_in_day", ServerState.now() / 86400);
            me.put("sign_in_days", me.getIntValue("sign_in_days") + 1);
            JSONObject answer = ServerState.ok();
            answer.put("title", "day " + me.getIntValue("sign_in_days"));
            return answer;
        });
        route("/api/soft_versions/plugin_upgrade", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("has_new_version", false);
            return answer;
        });
        route("/api/users/third_auth", (req, state) -> ServerState.error(-1, "third-party sign-in is not available"));
        // Identity certification is a third-party service as well (certify.CertifyApi).
        route("/api/users/certify", (req, state) -> ServerState.error(-1, "certification is not available"));
        route("/api/users/certify_verify", (req, state) -> ServerState.error(-1, "certification is not available"));
        route("/api/users/bind_mobile", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (!UserPaths.checkAuthCode(req.get("mobile"), req.get("auth_code"))) {
                return ServerState.error(-1, "wrong code");
            }
            JSONObject other = state.findByMobile(req.get("mobile"));
            if (other != null && other != me) {
                return ServerState.error(-1, "mobile already registered");
            }
            me.put("mobile", req.get("mobile"));
            return ServerState.okWith(state.view(me, me.getIntValue("id")));
        });
        route("/api/users/reset_password", (req, state) -> {
            JSONObject user = state.findByMobile(req.get("mobile"));
            if (user == null) {
                return ServerState.error(-1, "no such account");
            }
            if (!UserPaths.checkAuthCode(req.get("mobile"), req.get("auth_code"))) {
                return ServerState.error(-1, "wrong code");
            }
            state.passwords.put(user.getIntValue("id"), req.get("password"));
            return state.login(user);
        });
        route("/api/users/cancellation", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            me.put("cancelled", true);
            state.sessions.values().removeIf(id -> id == me.getIntValue("id"));
            return ServerState.okWith(state.view(me, me.getIntValue("id")));
        });
        route("/api/users/relieve_cancellation", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject user = me != null ? me : state.user(req.getInt("user_id", 0));
            if (user == null || !user.getBooleanValue("cancelled")) {
                return ServerState.error(-1, "no cancelled account");
            }
            user.remove("cancelled");
            return state.login(user);
        });
        route("/api/feeds/notices", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            int myId = me.getIntValue("id");
            int unread = 0;
            // The notices: my dynamics as others commented on them (newest first), then as others
            // liked them; each dynamic's "user" is the one who commented or liked.
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : state.comments.values()) {
                JSONObject feed = state.dynamics.get(comment.getIntValue("feed_id"));
                if (feed != null && feed.getIntValue("user_id") == myId
                        && comment.getIntValue("user_id") != myId) {
                    unread++;
                    comments.add(comment);
                }
            }
            comments.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
            List<JSONObject> notices = new ArrayList<>();
            for (JSONObject comment : comments) {
                notices.add(notice(state, state.dynamics.get(comment.getIntValue("feed_id")), comment.getIntValue("user_id"), myId));
            }
            for (String pair : state.dynamicLikes) {
                int likerId = Integer.parseInt(pair.split(">")[0]);
                JSONObject feed = state.dynamics.get(Integer.parseInt(pair.split(">")[1]));
                if (feed != null && feed.getIntValue("user_id") == myId && likerId != myId) {
                    notices.add(notice(state, feed, likerId, myId));
                }
            }
            JSONObject answer = ServerState.page(notices, req, "feeds");
            answer.put("unread_num", unread);
            return answer;
        });
        route("/api/feeds/new", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("talks", FeedPaths.topics(state));
            // The publish page's shortest voice clip, in seconds (the service's setting).
            answer.put("min_audio_duration", 1);
            return answer;
        });
        route("/api/user_search/online_pairing", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONArray users = new JSONArray();
            for (JSONObject user : state.users.values()) {
                if (user.getIntValue("id") != me.getIntValue("id") && state.sessions.containsValue(user.getIntValue("id"))) {
                    users.add(state.view(user, me.getIntValue("id")));
                }
            }
            JSONObject answer = ServerState.ok();
            answer.put("success", !users.isEmpty());
            answer.put("users", users);
            return answer;
        });
        ServerStandIn.Route ring = (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if ("POST".equals(req.method)) {
                // A greeting (搭讪): recorded, and it reaches the greeted user as a text chat, the
                // caller's own greeting (default_greet) or else the service's.
                if (req.getInt("user_id", 0) == me.getIntValue("id")) {
                    return ServerState.error(-1, "you can't greet yourself");
                }
                JSONObject entry = new JSONObject();
                entry.put("path", req.path);
                entry.putAll(req.params);
                state.reports.add(entry);
                String greet = me.getString("default_greet");
                req.params.put("content_type", "text/normal");
                req.params.put("content", greet == null || greet.isEmpty() ? "你好，很高兴认识你" : greet);
                JSONObject sent = ChatPaths.send(req, state);
                if (sent.getIntValue("error_code") != 0) {
                    return sent;
                }
                state.rings.add(me.getIntValue("id") + ">" + req.getInt("user_id", 0));
            }
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            return answer;
        };
        route("/api/chats/ring", ring);
        route("/api/messages/ack", (req, state) -> {
            // A pushed frame's ack_key, acknowledged by app/websocket/MessageBatcher.
            JSONObject entry = new JSONObject();
            entry.put("path", req.path);
            entry.put("ack_key", req.get("ack_key"));
            state.reports.add(entry);
            return ServerState.ok();
        });
        route("/api/ws/create", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("ws_client_url", ServerStandIn.wsUrl(req.get("sid")));
            answer.put("report", "ws");
            return answer;
        });
    }

    private static List<JSONObject> words(ServerState state, JSONObject me) {
        return state.fastWords.computeIfAbsent(me.getIntValue("id"), k -> new ArrayList<>());
    }

    private static JSONObject notice(ServerState state, JSONObject feed, int fromId, int myId) {
        JSONObject notice = FeedPaths.view(feed, state, myId);
        JSONObject from = state.user(fromId);
        if (from != null) {
            notice.put("user", state.view(from, myId));
        }
        return notice;
    }

    private static boolean signedToday(JSONObject me) {
        return me.getLongValue("sign_in_day") == ServerState.now() / 86400;
    }
}
