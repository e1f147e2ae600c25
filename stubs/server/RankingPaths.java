package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ServerStandIn.route;

/**
 * The contribution rankings of a family and a group (app.ranking.RankingPresenter): the members by
 * the diamonds of the gifts they sent (fortune) or got (charm) in that family's or group's gift
 * path, and the pairs of giver and receiver by the diamonds between them (love). Every answer names
 * the three tabs with their paths.
 */
public class RankingPaths {
    private static final String FAMILY_GIFTS = "/api/families/send_gift";
    private static final String GROUP_GIFTS = "/api/groups/send_gift";

    public static void register() {
        route("/api/families/ranking", (req, state) -> ranking(req, state, familyMembers(state, id(req)),
                FAMILY_GIFTS, tabs("/api/families", id(req))));
        route("/api/groups/ranking", (req, state) -> ranking(req, state, groupMembers(state, id(req)),
                GROUP_GIFTS, tabs("/api/groups", id(req))));
        route("/api/families/love_ranking", (req, state) -> loves(req, state, familyMembers(state, id(req)), FAMILY_GIFTS));
        route("/api/groups/love_ranking", (req, state) -> loves(req, state, groupMembers(state, id(req)), GROUP_GIFTS));
    }

    /**
     * The family or group id: "id", or "group_id" as the group paths send it.
     */
    private static int id(Req req) {
        return req.has("id") ? req.getInt("id", 0) : req.getInt("group_id", 0);
    }

    private static List<Integer> familyMembers(ServerState state, int familyId) {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : state.familyMembers.entrySet()) {
            if (entry.getKey().startsWith(familyId + ">") && entry.getValue() > 0) {
                ids.add(Integer.parseInt(entry.getKey().split(">")[1]));
            }
        }
        return ids;
    }

    private static List<Integer> groupMembers(ServerState state, int groupId) {
        List<Integer> ids = new ArrayList<>();
        for (String key : state.groupMembers) {
            if (key.startsWith(groupId + ">")) {
                ids.add(Integer.parseInt(key.split(">")[1]));
            }
        }
        return ids;
    }

    private static JSONArray tabs(String base, int id) {
        JSONArray tabs = new JSONArray();
        tabs.add(tab("fortune", base + "/ranking?id=" + id + "&type=fortune"));
        tabs.add(tab("charm", base + "/ranking?id=" + id + "&type=charm"));
        tabs.add(tab("love", base + "/love_ranking?id=" + id));
        return tabs;
    }

    private static JSONObject tab(String name, String url) {
        JSONObject tab = new JSONObject();
        tab.put("name", name);
        tab.put("url", url);
        return tab;
    }

    private static int value(JSONObject sent) {
        return sent.getIntValue("amount") * Math.max(1, sent.getIntValue("num"));
    }

    private static JSONObject ranking(Req req, ServerState state, List<Integer> members, String scene, JSONArray tabs) {
        boolean charm = "charm".equals(req.get("type"));
        Map<Integer, Integer> values = new LinkedHashMap<>();
        for (int id : members) {
            values.put(id, 0);
        }
        for (JSONObject sent : state.giftsSent) {
            int id = sent.getIntValue(charm ? "user_id" : "from_user_id");
            if (scene.equals(sent.getString("scene")) && values.containsKey(id)) {
                values.put(id, values.get(id) + value(sent));
            }
        }
        List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(values.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONObject me = state.me(req);
        List<JSONObject> users = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : ranked) {
            JSONObject user = state.user(entry.getKey());
            if (user != null) {
                JSONObject view = state.view(user, me == null ? 0 : me.getIntValue("id"));
                view.put("rank_value_text", String.valueOf(entry.getValue()));
                users.add(view);
            }
        }
        JSONObject answer = ServerState.page(users, req, "users");
        answer.put("tabs", tabs);
        return answer;
    }

    private static JSONObject loves(Req req, ServerState state, List<Integer> members, String scene) {
        Map<String, Integer> values = new LinkedHashMap<>();
        for (JSONObject sent : state.giftsSent) {
            int from = sent.getIntValue("from_user_id");
            int to = sent.getIntValue("user_id");
            if (scene.equals(sent.getString("scene")) && members.contains(from) && members.contains(to)) {
                String key = from + ">" + to;
                values.put(key, values.getOrDefault(key, 0) + value(sent));
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(values.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<JSONObject> loves = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ranked) {
            JSONObject left = state.user(Integer.parseInt(entry.getKey().split(">")[0]));
            JSONObject right = state.user(Integer.parseInt(entry.getKey().split(">")[1]));
            if (left == null || right == null) {
                continue;
            }
            JSONObject love = new JSONObject();
            love.put("left_user_id", left.getIntValue("id"));
            love.put("left_nickname", left.getString("nickname"));
            love.put("left_avatar", left.getString("avatar_url"));
            love.put("left_sex", left.getIntValue("sex"));
            love.put("right_user_id", right.getIntValue("id"));
            love.put("right_nickname", right.getString("nickname"));
            love.put("right_avatar", right.getString("avatar_url"));
            love.put("right_sex", right.getIntValue("sex"));
            love.put("rank_value_text", String.valueOf(entry.getValue()));
            loves.add(love);
        }
        return ServerState.page(loves, req, "loves");
    }
}
