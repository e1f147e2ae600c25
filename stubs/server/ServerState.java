package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the stand-in knows, in memory: users and their sessions, follows and blocks, dynamics
 * with likes and comments, chat messages, voice rooms, gifts, device and status reports. Answers
 * are built from these objects (the same field names the protocol classes read).
 */
public class ServerState {
    public final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    public final Map<Integer, String> passwords = new LinkedHashMap<>();
    public final Set<String> follows = new HashSet<>();
    public final Set<String> blocks = new HashSet<>();
    /** Greetings (搭讪): "from>to". */
    public final Set<String> rings = new HashSet<>();
    public final Map<String, String> remarks = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> dynamics = new LinkedHashMap<>();
    public final Set<String> dynamicLikes = new HashSet<>();
    public final Map<Integer, JSONObject> comments = new LinkedHashMap<>();
    /** The dynamics' topics (talks): id, name; a dynamic names one by topic_id. */
    public final Map<Integer, JSONObject> topics = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> chats = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> rooms = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> gifts = new LinkedHashMap<>();
    public final List<JSONObject> giftsSent = new ArrayList<>();
    public final List<JSONObject> redPackets = new ArrayList<>();
    public final Map<Integer, JSONObject> dialogs = new LinkedHashMap<>();
    /** The recharge offer: diamond products and the payment channels they are paid with. */
    public final JSONObject recharge = new JSONObject();
    /** The ad slot of each scene of the app. */
    public final Map<String, JSONObject> adSlots = new LinkedHashMap<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final Map<String, String> clientStatus = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<Integer, List<Integer>> visitors = new LinkedHashMap<>();
    /** When a user last viewed another's profile (viewer>viewed → ms). */
    public final Map<String, Long> visitedAt = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> albums = new LinkedHashMap<>();
    public final Map<Integer, List<JSONObject>> fastWords = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> quickReplies = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> families = new LinkedHashMap<>();
    public final Map<String, Integer> familyMembers = new LinkedHashMap<>();
    public final Map<String, Integer> familyInvites = new LinkedHashMap<>();
    public final Set<String> familyMuted = new HashSet<>();
    /**
     * "familyId>userId" -> the day (epoch day) of the member's last family sign-in.
     */
    public final Map<String, Long> familySignIns = new LinkedHashMap<>();
    /**
     * Families present members are in now: "familyId>userId" -> the voice room (0 none).
     */
    public final Map<String, Integer> familyPresence = new LinkedHashMap<>();
    public final Set<String> familyBlocks = new HashSet<>();
    public final List<JSONObject> familyChats = new ArrayList<>();
    public final Map<Integer, JSONObject> groups = new LinkedHashMap<>();
    public final Set<String> groupMembers = new HashSet<>();
    public final Set<String> groupMuted = new HashSet<>();
    public final List<JSONObject> groupChats = new ArrayList<>();
    /** Ids are never given twice in one process, as a real server's aren't, though the stand-in restarts. */
    private static int nextId = 1000;
    /**
     * The system accounts the app knows by id (BaseConst.SystemId): 1 the assistant, 2 customer
     * service, 5 notices. They write and are written to, and are listed nowhere.
     */
    public final Map<Integer, JSONObject> systemUsers = new LinkedHashMap<>();

    {
        String[] names = {"小助手", "客服", "", "", "系统通知"};
        for (int id : new int[]{1, 2, 5}) {
            JSONObject user = new JSONObject();
            user.put("id", id);
            user.put("nickname", names[id - 1]);
            user.put("avatar_url", "");
            systemUsers.put(id, user);
        }
    }

    public int newId() {
        synchronized (ServerState.class) {
            return ++nextId;
        }
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("error_code", 0);
        answer.put("error_reason", "");
        answer.put("now_at", now());
        return answer;
    }

    public static JSONObject error(int code, String reason) {
        JSONObject answer = new JSONObject();
        answer.put("error_code", code);
        answer.put("error_reason", reason);
        answer.put("now_at", now());
        return answer;
    }

    public static JSONObject needLogin() {
        return error(-100, "please log in");
    }

    /**
     * The answer carrying a bean's own fields at the top level (a User, a Dynamic ...).
     */
    public static JSONObject okWith(JSONObject bean) {
        JSONObject answer = ok();
        answer.putAll(bean);
        answer.put("error_code", 0);
        return answer;
    }

    /**
     * The user whose session the request carries (common field sid), or null.
     */
    public JSONObject me(Req req) {
        Integer id = sessions.get(req.get("sid"));
        return id == null ? null : users.get(id);
    }

    public JSONObject user(int id) {
        return users.containsKey(id) ? users.get(id) : systemUsers.get(id);
    }

    public JSONObject newUser(String mobile, String password, String nickname, int sex) {
        int id = newId();
        JSONObject user = new JSONObject();
        user.put("id", id);
        user.put("mobile", mobile);
        user.put("nickname", nickname == null || nickname.isEmpty() ? "user" + id : nickname);
        user.put("sex", sex);
        user.put("age", 0);
        user.put("avatar_url", "");
        user.put("monologue", "");
        user.put("city_name", "");
        user.put("occupation", "");
        user.put("home_province_name", "");
        user.put("home_city_name", "");
        user.put("is_new_user", true);
        user.put("audio_status", -1); // no voice introduction yet: edit info's 录音 row and the own page record one
        for (String price : new String[]{"chat_price", "video_price", "audio_price", "video_dating_price"}) {
            user.put(price, 0);
            user.put(price + "_text", AccountPaths.priceText(0));
        }
        user.put("created_at", now());
        // The profile page's tag groups (personal tags and hobbies), none chosen yet.
        for (String tags : new String[]{"personal_tags", "sports", "musics", "foots", "movies", "books", "tours"}) {
            user.put(tags, new JSONObject());
        }
        users.put(id, user);
        passwords.put(id, password == null ? "" : password);
        return user;
    }

    /** A family of that name with its patriarch (role 1), as a test finds it on the server. */
    public JSONObject newFamily(String name, int patriarchId) {
        int id = newId();
        JSONObject family = new JSONObject();
        family.put("id", id);
        family.put("name", name);
        family.put("created_at", now());
        families.put(id, family);
        familyMembers.put(id + ">" + patriarchId, 1);
        return family;
    }

    /** A group of that name with those members, as a test finds it on the server. */
    public JSONObject newGroup(String name, int... memberIds) {
        int id = newId();
        JSONObject group = new JSONObject();
        group.put("id", id);
        group.put("name", name);
        group.put("title", ""); // the group list shows it as html (GroupChatAdapter)
        groups.put(id, group);
        for (int memberId : memberIds) {
            groupMembers.add(id + ">" + memberId);
        }
        return group;
    }

    /** A gift of num x amount diamonds already sent from one user to another on that path. */
    public void giftSent(String scene, int fromUserId, int toUserId, int amount, int num) {
        JSONObject sent = new JSONObject();
        sent.put("amount", amount);
        sent.put("num", num);
        sent.put("from_user_id", fromUserId);
        sent.put("user_id", toUserId);
        sent.put("scene", scene);
        giftsSent.add(sent);
    }

    public JSONObject findByMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Opens a session for the user and returns the user answer with its sid.
     */
    public JSONObject login(JSONObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user.getIntValue("id"));
        JSONObject answer = okWith(view(user, user.getIntValue("id")));
        answer.put("sid", sid);
        answer.put("token", sid);
        return answer;
    }

    /**
     * A user as seen by viewer: the stored fields plus the relation (following, blacking) and
     * counts.
     */
    public JSONObject view(JSONObject user, int viewerId) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(user));
        int id = user.getIntValue("id");
        copy.remove("mobile");
        if (id == viewerId) {
            copy.put("mobile", user.getString("mobile"));
            copy.put("is_bind_mobile", user.getString("mobile") != null && !user.getString("mobile").isEmpty());
            copy.put("setting_menus", settingMenus());
            // The 我的 page's top menus (title and the page address each opens).
            copy.put("top_menus", JSONArray.parseArray("[{\"title\":\"家族\",\"url\":\"app://family/tab\"},"
                    + "{\"title\":\"群聊\",\"url\":\"app://groups/list\"},"
                    + "{\"title\":\"我的资料\",\"url\":\"app://users/profile\"},"
                    + "{\"title\":\"谁看过我\",\"url\":\"app://users/visitors\"},"
                    + "{\"title\":\"意见反馈\",\"url\":\"app://advises\"}]"));
            copy.put("diamond_info", new JSONObject().fluentPut("amount", user.getIntValue("diamond_amount")));
        }
        copy.put("following", follows.contains(viewerId + ">" + id));
        copy.put("blacking", blocks.contains(viewerId + ">" + id));
        copy.put("is_ringed", rings.contains(viewerId + ">" + id));
        if (remarks.containsKey(viewerId + ">" + id)) {
            copy.put("remark", remarks.get(viewerId + ">" + id));
        }
        copy.put("follower_num", countTo(follows, id));
        copy.put("following_num", countFrom(follows, id));
        // the user's album photos (edit info counts them, the profile's banner shows them)
        JSONArray photos = new JSONArray();
        for (JSONObject album : albums.values()) {
            if (album.getIntValue("user_id") == id) {
                photos.add(album);
            }
        }
        copy.put("albums", photos);
        return copy;
    }

    /** The account settings rows a user sees of itself: each row's title and the page url it opens. */
    private static JSONArray settingMenus() {
        JSONArray menus = new JSONArray();
        String[][] rows = {{"绑定手机", "app://users/bind_mobile"}, {"封面视频", "app://users/cover_video"},
                {"收费设置", "app://users/fee_set"}, {"绑定微信", "app://users/bind_weixin"}};
        for (String[] row : rows) {
            JSONObject menu = new JSONObject();
            menu.put("title", row[0]);
            menu.put("url", row[1]);
            menus.add(menu);
        }
        return menus;
    }

    private static int countTo(Set<String> relation, int id) {
        int n = 0;
        for (String pair : relation) {
            if (pair.endsWith(">" + id)) n++;
        }
        return n;
    }

    private static int countFrom(Set<String> relation, int id) {
        int n = 0;
        for (String pair : relation) {
            if (pair.startsWith(id + ">")) n++;
        }
        return n;
    }

    /**
     * One page (per_page 20) of items under key, with the paging fields CoreListProtocol reads.
     */
    public static JSONObject page(List<JSONObject> items, Req req, String key) {
        int perPage = 20;
        int page = req.page();
        int total = items.size();
        int totalPage = Math.max(1, (total + perPage - 1) / perPage);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) {
            list.add(items.get(i));
        }
        JSONObject answer = ok();
        answer.put(key, list);
        answer.put("current_page", page);
        answer.put("total_page", totalPage);
        answer.put("per_page", perPage);
        answer.put("total_entries", total);
        return answer;
    }
}
