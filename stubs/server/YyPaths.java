/*
 * Registers handlers on the shared route table so the client's calls are answered from in-memory
 * state. Room follows, room edits, uploads and invite reports change that state. Most other paths
 * return fixed zeros, false flags or empty lists whatever the request holds, though a few echo
 * request values such as pageNum, mainTime or the given user ids. Every reply, refusals included,
 * carries code 0 in the outer envelope. Only the inner status (0, -1, or -71002 on the voice line)
 * tells success from refusal.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.ServerStandIn.route;

/**
 * The paths of the com.yy screens' client (com.yy.leopard.http.HttpApiManger): a form POST with the
 * user's id (userId) answered in the envelope {"code": 0, "msg": "", "data": answer}, the answer
 * carrying status (0 = success) and toastMsg (com.yy.leopard.http.model.BaseResponse). Voice room
 * details, follows and edits, rankings, visitors, family members come from the stand-in's state
 * (ServerState rooms, users, visitors, families). Heart values, treasuries, tasks, welfare points,
 * auctions and paid matching rest on payments or staff-made campaigns that no account here has:
 * their lists are empty, rewards are refused and the voice line answers "members only".
 */
public class YyPaths {
    public static void register() {
        route("/audioRoom/detail", (req, state) -> {
            JSONObject room = state.rooms.get(req.getInt("roomId", 0));
            if (room == null) {
                return fail("no such room");
            }
            JSONObject owner = state.user(room.getIntValue("user_id"));
            JSONObject answer = data();
            answer.put("roomId", room.getString("id"));
            answer.put("name", room.getString("theme"));
            answer.put("notice", room.getString("notice"));
            answer.put("icon", room.getString("icon"));
            answer.put("onlineUserCount", room.getJSONArray("member_ids").size());
            answer.put("fansCount", fans(room).size());
            answer.put("followStatus", fans(room).contains(userId(req)) ? 1 : 0);
            answer.put("canEdit", room.getIntValue("user_id") == userId(req) ? 1 : 0);
            if (owner != null) {
                answer.put("userInfo", simple(owner));
            }
            return wrap(answer);
        });
        route("/audioRoom/follow", (req, state) -> {
            JSONObject room = state.rooms.get(req.getInt("roomId", 0));
            if (room == null || state.user(userId(req)) == null) {
                return fail("no such room");
            }
            fans(room).remove(Integer.valueOf(userId(req)));
            if (req.getInt("followStatus", 0) == 1) {
                fans(room).add(userId(req));
            }
            return wrap(data());
        });
        route("/audioRoom/modify", (req, state) -> {
            JSONObject room = state.rooms.get(req.getInt("roomId", 0));
            if (room == null || room.getIntValue("user_id") != userId(req)) {
                return fail("only the room's owner may change it");
            }
            int type = req.getInt("modifyType", 0);
            room.put(type == 1 ? "theme" : type == 2 ? "notice" : "icon", req.get("value"));
            return wrap(data());
        });
        route("/upload/photo", (req, state) -> {
            JSONArray ids = new JSONArray();
            for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
                String name = state.newId() + "_" + file.getKey().replaceAll("[^A-Za-z0-9._-]", "");
                state.files.put(name, file.getValue());
                ids.add(ServerStandIn.baseUrl() + "/uploads/" + name);
            }
            JSONObject answer = data();
            answer.put("photoIds", ids);
            return wrap(answer);
        });
        route("/audioRoom/rankList", (req, state) -> {
            JSONObject room = state.rooms.get(req.getInt("roomId", 0));
            JSONArray list = new JSONArray();
            if (room != null) {
                for (Object id : room.getJSONArray("member_ids")) {
                    JSONObject user = state.user(((Number) id).intValue());
                    if (user != null) {
                        JSONObject row = simple(user);
                        row.put("scoreStr", "0");
                        list.add(row);
                    }
                }
            }
            return wrap(list(list));
        });
        route("/audioRoom/auctionRelation", (req, state) -> {
            JSONObject answer = data();
            answer.put("relationLabelList", new JSONArray());
            return wrap(answer);
        });
        route("/audioRoom/auctionResult", (req, state) -> {
            JSONObject answer = data();
            answer.put("auctionResultList", new JSONArray());
            answer.put("pageNum", req.getInt("pageNum", 1));
            answer.put("hasNext", false);
            return wrap(answer);
        });
        ServerStandIn.Route invite = (req, state) -> {
            JSONObject entry = new JSONObject();
            entry.put("path", req.path);
            entry.putAll(req.params);
            state.reports.add(entry);
            JSONObject answer = data();
            answer.put("chatList", new JSONArray());
            return wrap(answer);
        };
        route("/audioRoom/singleUserInvite", invite);
        route("/audioRoom/roomInvite", invite);
        ServerStandIn.Route noHearts = (req, state) -> {
            JSONObject answer = list(new JSONArray());
            answer.put("openedBox", false);
            answer.put("imageList", new JSONArray());
            return wrap(answer);
        };
        route("/heartmove/rank1", noHearts);
        route("/heartmove/rank2", noHearts);
        route("/heartmove/rank3", noHearts);
        route("/heartmove/rankPre", (req, state) -> {
            JSONObject answer = data();
            answer.put("state", 0);
            answer.put("startTime", 0);
            return wrap(answer);
        });
        route("/heartmove/roomLuckyBoxReward", (req, state) -> fail("no box to open"));
        route("/heartmove/userBoxReward", (req, state) -> fail("no box to open"));
        route("/family/treasury", (req, state) -> {
            JSONObject answer = data();
            answer.put("goldBoxDiamond", 0);
            answer.put("sliverBoxDiamond", 0);
            answer.put("boxsNums", 0);
            return wrap(answer);
        });
        route("/family/activeList", (req, state) -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> member : state.familyMembers.entrySet()) {
                if (member.getValue() > 0 && member.getKey().startsWith(req.getInt("roomId", 0) + ">")) {
                    JSONObject user = state.user(Integer.parseInt(member.getKey().split(">")[1]));
                    if (user != null) {
                        JSONObject row = simple(user);
                        row.put("activeValue", 0);
                        list.add(row);
                    }
                }
            }
            return wrap(list(list));
        });
        route("/family/patriarchAward", (req, state) -> {
            JSONObject answer = list(new JSONArray());
            answer.put("diammond", 0);
            answer.put("awardCondition", 0);
            return wrap(answer);
        });
        route("/visitor/list", (req, state) -> {
            JSONArray visitors = new JSONArray();
            for (Integer id : state.visitors.getOrDefault(userId(req), new ArrayList<>())) {
                JSONObject user = state.user(id);
                if (user != null) {
                    JSONObject row = new JSONObject();
                    row.put("userId", id);
                    row.put("currentUserId", userId(req));
                    row.put("nickname", user.getString("nickname"));
                    row.put("userIconUrl", user.getString("avatar_url"));
                    row.put("sex", user.getIntValue("sex"));
                    row.put("age", user.getIntValue("age"));
                    row.put("signature", user.getString("monologue"));
                    row.put("accessTime", state.visitedAt.getOrDefault(id + ">" + userId(req), 0L));
                    visitors.add(row);
                }
            }
            JSONObject answer = data();
            answer.put("accessUserList", visitors);
            answer.put("recommendUserList", new JSONArray());
            answer.put("userCount", visitors.size());
            return wrap(answer);
        });
        route("/zone/btnStatus", (req, state) -> {
            JSONObject answer = data();
            answer.put("chatBtnStatus", state.blocks.contains(req.getInt("toUserId", 0) + ">" + userId(req)) ? 0 : 1);
            return wrap(answer);
        });
        route("/user/distance", (req, state) -> {
            // No user has a location here, so no distance is known.
            JSONArray list = new JSONArray();
            for (String id : req.get("userIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    JSONObject row = new JSONObject();
                    row.put("userId", id.trim());
                    row.put("distance", "");
                    list.add(row);
                }
            }
            return wrap(list(list));
        });
        route("/zone/noVipTalk", (req, state) -> {
            JSONObject answer = data();
            answer.put("listChat", new JSONArray());
            answer.put("giftUrl", "");
            answer.put("num", 0);
            return wrap(answer);
        });
        route("/task/allList", (req, state) -> {
            JSONObject answer = data();
            answer.put("taskInfoView", new JSONArray());
            answer.put("taskAdList", new JSONArray());
            answer.put("groupNameList", new JSONArray());
            return wrap(answer);
        });
        route("/task/getReward", (req, state) -> fail("no such task"));
        route("/task/complete", (req, state) -> wrap(data()));
        route("/task/sayHelloPop", (req, state) -> {
            JSONObject answer = data();
            answer.put("integralNum", 0);
            return wrap(answer);
        });
        route("/welfare/center", (req, state) -> {
            JSONObject answer = data();
            answer.put("randomWithdrawList", new JSONArray());
            answer.put("integral", 0);
            answer.put("ruleUrl", "");
            return wrap(answer);
        });
        route("/live/lineUpPre", (req, state) -> {
            JSONObject answer = data();
            answer.put("isLiveTime", false);
            return wrap(answer);
        });
        route("/live/lineUpStatus", (req, state) -> {
            JSONObject answer = data();
            answer.put("lineUpStatus", 3);
            answer.put("lineUpNum", 0);
            return wrap(answer);
        });
        route("/audioLine/match", (req, state) -> {
            JSONObject answer = data();
            answer.put("status", -71002);
            answer.put("toastMsg", "members only");
            return wrap(answer);
        });
        route("/audioLine/log", (req, state) -> wrap(data()));
        route("/userGrow/account", (req, state) -> wrap(data()));
        route("/callback/chsjVedio", (req, state) -> wrap(data()));
        route("/videoSquare/list", (req, state) -> {
            JSONObject answer = data();
            answer.put("coseList", new JSONArray());
            answer.put("hasNext", false);
            answer.put("pageNum", req.getInt("pageNum", 1));
            answer.put("mainTime", req.get("mainTime"));
            answer.put("otherTime", req.get("otherTime"));
            return wrap(answer);
        });
    }

    private static int userId(Req req) {
        return req.getInt("userId", 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> fans(JSONObject room) {
        if (room.getJSONArray("fan_ids") == null) {
            room.put("fan_ids", new JSONArray());
        }
        return room.getJSONArray("fan_ids");
    }

    private static JSONObject simple(JSONObject user) {
        JSONObject info = new JSONObject();
        info.put("userId", user.getIntValue("id"));
        info.put("nickName", user.getString("nickname"));
        info.put("userIcon", user.getString("avatar_url"));
        info.put("sex", user.getIntValue("sex"));
        info.put("age", user.getIntValue("age"));
        return info;
    }

    private static JSONObject data() {
        JSONObject answer = new JSONObject();
        answer.put("status", 0);
        answer.put("toastMsg", "");
        return answer;
    }

    private static JSONObject list(JSONArray list) {
        JSONObject answer = data();
        answer.put("list", list);
        return answer;
    }

    private static JSONObject fail(String reason) {
        JSONObject answer = data();
        answer.put("status", -1);
        answer.put("toastMsg", reason);
        return wrap(answer);
    }

    private static JSONObject wrap(JSONObject data) {
        JSONObject envelope = new JSONObject();
        envelope.put("code", 0);
        envelope.put("msg", "");
        envelope.put("data", data);
        return envelope;
    }
}
