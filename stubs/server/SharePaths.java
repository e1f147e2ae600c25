/*
 * Registers share-picker handlers: share_tab gives two tabs with their list paths and an empty
 * page, share_recent pages the users the caller has chats with, newest last message first, and
 * share stores the caller's id with all request params in reports once user_ids is non-empty.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ServerStandIn.route;

/**
 * The share picker (shareselect.ShareSelectPresenter, selectusers.ShareUsersPresenter): its tabs,
 * each with the path that lists its users (the recent contacts: the users the caller chatted with,
 * newest first; the friends), and sharing a room, family or dynamic (id, type) with the users
 * picked, kept with the reports.
 */
public class SharePaths {
    public static void register() {
        route("/live/rooms/share_tab", (req, state) -> {
            if (state.me(req) == null) {
                return ServerState.needLogin();
            }
            JSONArray tabs = new JSONArray();
            tabs.add(tab("recent contacts", "/live/rooms/share_recent"));
            tabs.add(tab("friends", "/api/users/friends"));
            JSONObject answer = ServerState.page(new ArrayList<>(), req, "users");
            answer.put("tabs", tabs);
            return answer;
        });
        route("/live/rooms/share_recent", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            int myId = me.getIntValue("id");
            Map<Integer, Long> last = new LinkedHashMap<>();
            for (JSONObject chat : state.chats.values()) {
                int other = chat.getIntValue("sender_id") == myId ? chat.getIntValue("receiver_id")
                        : chat.getIntValue("receiver_id") == myId ? chat.getIntValue("sender_id") : 0;
                if (other != 0) {
                    last.put(other, Math.max(last.getOrDefault(other, 0L), chat.getLongValue("created_at")));
                }
            }
            List<Map.Entry<Integer, Long>> recent = new ArrayList<>(last.entrySet());
            recent.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<JSONObject> users = new ArrayList<>();
            for (Map.Entry<Integer, Long> entry : recent) {
                JSONObject user = state.user(entry.getKey());
                if (user != null) {
                    users.add(state.view(user, myId));
                }
            }
            return ServerState.page(users, req, "users");
        });
        route("/live/rooms/share", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (!req.has("user_ids") || req.get("user_ids").isEmpty()) {
                return ServerState.error(-1, "no user picked");
            }
            JSONObject entry = new JSONObject();
            entry.put("path", req.path);
            entry.put("from_user_id", me.getIntValue("id"));
            entry.putAll(req.params);
            state.reports.add(entry);
            return ServerState.ok();
        });
    }

    private static JSONObject tab(String title, String url) {
        JSONObject tab = new JSONObject();
        tab.put("title", title);
        tab.put("url", url);
        return tab;
    }
}
