package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.ServerStandIn.route;

/**
 * Gift paths (app.gift.GiftApi): the gift catalogue and sending a gift (to a user, or in a
 * family, group or voice room to one or more users). Sending is paid with
 * diamonds; no payment reaches the stand-in, so a user's balance stays 0 and a priced gift is
 * refused for lack of diamonds (a free gift goes through and is recorded).
 */
public class GiftPaths {
    public static void register() {
        ServerState catalogue = ServerStandIn.state();
        addGift(catalogue, "rose", 0, 0xe53935);
        addGift(catalogue, "heart", 10, 0xf06292);
        addGift(catalogue, "car", 500, 0x1e88e5);
        catalogue.recharge.put("rechargeAndroidDiamond", true);
        catalogue.recharge.put("fee_fr", "in_dialog");
        catalogue.recharge.put("recharge_url", "url://m/products/diamond");
        catalogue.recharge.put("banners", new JSONArray());
        JSONArray products = new JSONArray();
        for (int diamonds : new int[] {60, 300, 980}) {
            products.add(new JSONObject().fluentPut("id", String.valueOf(diamonds)).fluentPut("name", diamonds + "钻石")
                    .fluentPut("is_selected", products.isEmpty()));
        }
        catalogue.recharge.put("products", products);
        catalogue.recharge.put("payment_channels", new JSONArray().fluentAdd(
                new JSONObject().fluentPut("id", "alipay").fluentPut("name", "支付宝").fluentPut("alipay", true)).fluentAdd(
                new JSONObject().fluentPut("id", "weixin").fluentPut("name", "微信").fluentPut("weixin", true)));
        ServerStandIn.Route list = (req, state) -> {
            JSONObject answer = ServerState.page(new ArrayList<>(state.gifts.values()), req, "gifts");
            // The gift panel's pages (GiftPresenter reads ranks): one page of the catalogue.
            JSONObject page = new JSONObject();
            page.put("type", "normal");
            page.put("title", "礼物");
            page.put("gifts", answer.get("gifts"));
            answer.put("ranks", java.util.Collections.singletonList(page));
            JSONObject me = state.me(req);
            answer.put("diamond_amount", me == null ? 0 : me.getIntValue("diamond_amount"));
            answer.put("recharge", state.recharge);
            return answer;
        };
        route("/api/gifts", list);
        route("/api/gifts/list", (req, state) -> {
            // A user's gift wall (user_id): the catalogue, each gift with how many the user
            // received (lit when any), and the total received.
            List<JSONObject> wall = wall(state, req.getInt("user_id", 0));
            int total = 0;
            for (JSONObject gift : wall) {
                total += gift.getIntValue("num");
            }
            JSONObject answer = ServerState.page(wall, req, "gifts");
            answer.put("user_receiver_total_nums", String.valueOf(total));
            return answer;
        });
        route("/api/gifts/detail", (req, state) -> {
            JSONObject gift = state.gifts.get(req.getInt("id", 0));
            return gift == null ? ServerState.error(-1, "no such gift") : ServerState.okWith(gift);
        });
        route("/api/gifts/send", GiftPaths::send);
        // Gifts in a family, a group, a voice room or a live room: to one user (user_id) or several (user_ids).
        route("/api/families/gifts", list);
        route("/api/groups/gifts", list);
        route("/api/voice_rooms/gifts", list);
        route("/live/gifts", list);
        route("/api/families/send_gift", GiftPaths::send);
        route("/api/groups/send_gift", GiftPaths::send);
        route("/api/voice_rooms/send_gift", GiftPaths::send);
        route("/live/gifts/send", GiftPaths::send);
        // Lucky bags and family designations are bought with diamonds too: there is none to buy
        // them with, so none exists to rob or show.
        ServerStandIn.Route unpaid = (req, state) -> state.me(req) == null ? ServerState.needLogin()
                : ServerState.error(-1, "not enough diamonds");
        route("/api/props/send", GiftPaths::send);
        route("/api/lucky_bags/create", unpaid);
        route("/api/families/send_designation", unpaid);
        route("/api/lucky_bags/rob", (req, state) -> ServerState.error(-1, "no such lucky bag"));
        route("/api/lucky_bags/config", (req, state) -> ServerState.page(new ArrayList<>(), req, "lucky_bags"));
        route("/api/families/designations_detail", (req, state) -> ServerState.page(new ArrayList<>(), req, "designations"));
        route("/api/gifts/options", (req, state) -> ServerState.page(new ArrayList<>(), req, "options"));
    }

    private static JSONObject send(Req req, ServerState state) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        // The panel sends a gift to one user as a prop (/api/props/send: prop_id to the scene's id).
        JSONObject gift = state.gifts.get(req.getInt(req.has("prop_id") ? "prop_id" : "gift_id", 0));
        List<Integer> to = new ArrayList<>();
        for (String id : (req.has("user_ids") ? req.get("user_ids") : req.has("user_id") ? req.get("user_id") : req.get("scene_id")).split(",")) {
            if (state.user(ChatMorePaths.parse(id)) != null) {
                to.add(ChatMorePaths.parse(id));
            }
        }
        if (gift == null || to.isEmpty()) {
            return ServerState.error(-1, "no such gift or user");
        }
        int num = Math.max(1, req.getInt("num", 1));
        int cost = gift.getIntValue("amount") * num * to.size();
        int balance = me.getIntValue("diamond_amount");
        if (cost > balance) {
            return ServerState.error(-1, "not enough diamonds");
        }
        me.put("diamond_amount", balance - cost);
        JSONObject sent = null;
        for (int userId : to) {
            sent = new JSONObject();
            sent.putAll(gift);
            sent.put("from_user_id", me.getIntValue("id"));
            sent.put("user_id", userId);
            sent.put("num", num);
            sent.put("scene", req.path);
            sent.put("created_at", ServerState.now());
            state.giftsSent.add(sent);
            if (req.path.equals("/api/gifts/send") || "normal".equals(req.get("scene"))) {
                // A gift to a user is a message in their chat (the gift row reads title and content).
                JSONObject shown = new JSONObject();
                shown.putAll(gift);
                shown.put("title", gift.getString("name"));
                shown.put("content", "x" + num);
                ChatPaths.both(ChatPaths.message(state, me, state.user(userId), "gift/normal", shown.toJSONString()));
            }
        }
        JSONObject room = state.rooms.get(req.getInt("voice_room_id", 0));
        if (room != null) {
            // A gift in a voice room is shown to the room's members (app's Gift: the room, sender, receivers).
            JSONObject pushed = new JSONObject();
            pushed.putAll(sent);
            pushed.put("voice_room_id", room.getIntValue("id"));
            pushed.put("sender", state.view(me, 0));
            List<String> userIds = new ArrayList<>();
            for (int userId : to) {
                userIds.add(String.valueOf(userId));
            }
            pushed.put("user_ids", userIds);
            VoiceRoomMorePaths.pushToRoom(room, "gift", pushed);
        }
        JSONObject answer = ServerState.okWith(sent);
        answer.put("diamond_amount", balance - cost); // the sender's remaining diamonds, which the panel shows
        return answer;
    }

    /** The counts a gift is given in (num, title), as the profile's single-gift dialog offers them; the last is its default. */
    static JSONArray counts() {
        JSONArray counts = new JSONArray();
        String[] titles = {"长长久久", "六六大顺", "十全十美", "一心一意"};
        int[] nums = {99, 66, 10, 1};
        for (int i = 0; i < nums.length; i++) {
            counts.add(new JSONObject().fluentPut("num", nums[i]).fluentPut("title", titles[i]));
        }
        return counts;
    }

    /** The catalogue's gifts as received by the user: each with num (the sum received) and is_highlight. */
    static List<JSONObject> wall(ServerState state, int userId) {
        List<JSONObject> wall = new ArrayList<>();
        for (JSONObject gift : state.gifts.values()) {
            int num = 0;
            for (JSONObject sent : state.giftsSent) {
                if (sent.getIntValue("user_id") == userId && gift.getString("id").equals(sent.getString("id"))) {
                    num += sent.getIntValue("num");
                }
            }
            JSONObject row = new JSONObject(new java.util.LinkedHashMap<>(gift));
            row.put("num", num);
            row.put("is_highlight", num > 0);
            wall.add(row);
        }
        return wall;
    }

    /** A gift of the catalogue, with its picture (one solid colour), served as the uploads are. */
    private static void addGift(ServerState state, String name, int amount, int rgb) {
        JSONObject gift = new JSONObject();
        int id = state.newId();
        gift.put("id", String.valueOf(id));
        gift.put("name", name);
        gift.put("amount", amount);
        gift.put("price", amount);
        gift.put("status", 1); // can be given (the profile's single-gift dialog refuses a gift whose status is 0)
        state.files.put("gift_" + name + ".png", VoiceRoomMorePaths.solidPng(rgb));
        gift.put("image_url", ServerStandIn.baseUrl() + "/uploads/gift_" + name + ".png");
        state.gifts.put(id, gift);
    }
}
