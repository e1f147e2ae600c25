package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import static server.ServerStandIn.route;

/**
 * Gift paths (app.gift.GiftApi): the gift catalogue and sending a gift. Sending is paid with
 * diamonds; no payment reaches the stand-in, so a user's balance stays 0 and a priced gift is
 * refused for lack of diamonds (a free gift goes through and is recorded).
 */
public class GiftPaths {
    public static void register() {
        ServerState catalogue = ServerStandIn.state();
        addGift(catalogue, "rose", 0);
        addGift(catalogue, "heart", 10);
        addGift(catalogue, "car", 500);
        ServerStandIn.Route list = (req, state) -> {
            JSONObject answer = ServerState.page(new ArrayList<>(state.gifts.values()), req, "gifts");
            JSONObject me = state.me(req);
            answer.put("diamond_amount", me == null ? 0 : me.getIntValue("diamond_amount"));
            return answer;
        };
        route("/api/gifts", list);
        route("/api/gifts/list", list);
        route("/api/gifts/detail", (req, state) -> {
            JSONObject gift = state.gifts.get(req.getInt("id", 0));
            return gift == null ? ServerState.error(-1, "no such gift") : ServerState.okWith(gift);
        });
        route("/api/gifts/send", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject gift = state.gifts.get(req.getInt("gift_id", 0));
            if (gift == null || state.user(req.getInt("user_id", 0)) == null) {
                return ServerState.error(-1, "no such gift or user");
            }
            int cost = gift.getIntValue("amount") * Math.max(1, req.getInt("num", 1));
            int balance = me.getIntValue("diamond_amount");
            if (cost > balance) {
                return ServerState.error(-1, "not enough diamonds");
            }
            me.put("diamond_amount", balance - cost);
            JSONObject sent = new JSONObject();
            sent.putAll(gift);
            sent.put("from_user_id", me.getIntValue("id"));
            sent.put("user_id", req.getInt("user_id", 0));
            sent.put("num", Math.max(1, req.getInt("num", 1)));
            sent.put("created_at", ServerState.now());
            state.giftsSent.add(sent);
            return ServerState.okWith(sent);
        });
    }

    private static void addGift(ServerState state, String name, int amount) {
        JSONObject gift = new JSONObject();
        int id = state.newId();
        gift.put("id", String.valueOf(id));
        gift.put("name", name);
        gift.put("amount", amount);
        gift.put("image_url", "");
        state.gifts.put(id, gift);
    }
}
