package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.ServerStandIn.route;

/**
 * Call paths (app.gift.DialogHttpRequest: voice / video calls, quick match, throw-ball). A call to a
 * user is paid at the callee's per-minute price in diamonds: a free one rings the callee (a
 * "dialog" push), who answers or not; either side closes it, and the call log lists the calls.
 * Quick match and throw-ball are paid and refused (the stand-in's accounts hold no diamonds).
 */
public class DialogPaths {
    public static void register() {
        ServerStandIn.Route unpaid = (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject answer = ServerState.error(-1, "not enough diamonds");
            answer.put("diamond", me.getIntValue("diamond"));
            return answer;
        };
        // A call to a user costs the callee's per-minute price (video_price / audio_price): a
        // free one rings, a priced one needs the caller's diamonds for its first minute.
        route("/api/dialogs/prepare", (req, state) -> {
            JSONObject refused = refusal(req, state);
            return refused != null ? refused : ServerState.ok();
        });
        route("/api/dialogs/call", (req, state) -> {
            JSONObject refused = refusal(req, state);
            if (refused != null) {
                return refused;
            }
            JSONObject me = state.me(req);
            JSONObject callee = state.user(req.getInt("receiver_id", 0));
            JSONObject dialog = new JSONObject();
            int id = state.newId();
            dialog.put("id", String.valueOf(id));
            dialog.put("action", "call");
            dialog.put("type", req.has("type") ? req.get("type") : "video");
            dialog.put("channel_no", "dialog" + id);
            dialog.put("token", "");
            dialog.put("sender", state.view(me, 0));
            dialog.put("receiver", state.view(callee, 0));
            dialog.put("per_minute_price", callee.getIntValue(price(dialog)));
            dialog.put("created_at", ServerState.now());
            state.dialogs.put(id, dialog);
            ServerStandIn.push(callee.getIntValue("id"), "dialog", dialog);
            return ServerState.okWith(dialog);
        });
        route("/api/dialogs/fast", (req, state) -> {
            // The refusal carries the recharge offer, which the quick match page opens; its code
            // is not the general error (-1), which the page only tells.
            JSONObject answer = unpaid.answer(req, state);
            if (answer.getIntValue("error_code") == -1) {
                answer.put("error_code", 1);
                answer.put("recharge", state.recharge);
            }
            return answer;
        });
        route("/api/dialogs/fast_prepare", unpaid);
        route("/api/dialogs/fast_talk", unpaid);
        route("/api/dialogs/throw_ball", unpaid);
        ServerStandIn.Route noCall = (req, state) -> ServerState.error(-1, "no such call");
        route("/api/dialogs/response", (req, state) -> {
            // The callee answers (response_type accept / reject); the caller is told.
            JSONObject me = state.me(req);
            JSONObject dialog = state.dialogs.get(req.getInt("id", 0));
            if (me == null || dialog == null || dialog.getJSONObject("receiver").getIntValue("id") != me.getIntValue("id")) {
                return ServerState.error(-1, "no such call");
            }
            boolean accept = "accept".equals(req.get("response_type"));
            dialog.put("action", accept ? "accept" : "reject");
            if (accept) {
                dialog.put("accepted_at", ServerState.now());
            }
            ServerStandIn.push(dialog.getJSONObject("sender").getIntValue("id"), "dialog", dialog);
            return ServerState.okWith(dialog);
        });
        route("/api/dialogs/close", (req, state) -> {
            // Either side hangs up: the call ends (its length counted from the answer) and the
            // other side is told.
            JSONObject me = state.me(req);
            JSONObject dialog = state.dialogs.get(req.getInt("id", 0));
            if (me == null || dialog == null || other(dialog, me.getIntValue("id")) == 0) {
                return ServerState.error(-1, "no such call");
            }
            if (!"close".equals(dialog.getString("action"))) {
                dialog.put("action", "close");
                dialog.put("duration", dialog.containsKey("accepted_at") ? ServerState.now() - dialog.getLongValue("accepted_at") : 0);
                ServerStandIn.push(other(dialog, me.getIntValue("id")), "dialog", dialog);
            }
            JSONObject answer = ServerState.ok();
            answer.put("can_comment", false);
            return answer;
        });
        route("/api/dialogs/fast_close", noCall);
        route("/api/dialogs/throw_ball_close", noCall);
        route("/api/dialogs/detail", (req, state) -> {
            JSONObject dialog = state.dialogs.get(req.getInt("id", 0));
            return dialog == null ? ServerState.error(-1, "no such call") : ServerState.okWith(dialog);
        });
        // Skipping the rating (skip=1) needs no call; rating one does.
        route("/api/dialogs/comment", (req, state) -> req.getInt("skip", 0) == 1 ? ServerState.ok() : ServerState.error(-1, "no such call"));
        route("/api/dialogs/report", noCall);
        route("/api/dialogs/histories", (req, state) -> {
            // The call log: the caller's calls, newest first (CallRecordAdapter's fields).
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject dialog : state.dialogs.values()) {
                if (other(dialog, me.getIntValue("id")) != 0) {
                    JSONObject record = new JSONObject();
                    record.put("id", dialog.get("id"));
                    record.put("created_at", dialog.get("created_at"));
                    record.put("duration", dialog.getIntValue("duration"));
                    record.put("video", "video".equals(dialog.getString("type")));
                    record.put("type", dialog.get("type"));
                    record.put("sender", dialog.get("sender"));
                    record.put("receiver", dialog.get("receiver"));
                    records.add(0, record);
                }
            }
            return ServerState.page(records, req, "dialogs");
        });
        route("/api/dialogs/comment_options", (req, state) -> ServerState.page(new ArrayList<>(), req, "comment_options"));
    }

    private static String price(JSONObject dialog) {
        return "audio".equals(dialog.getString("type")) ? "audio_price" : "video_price";
    }

    /** Why the caller can't call receiver_id now, or null. */
    private static JSONObject refusal(Req req, ServerState state) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        JSONObject callee = state.user(req.getInt("receiver_id", 0));
        if (callee == null) {
            return ServerState.error(-1, "no such user");
        }
        JSONObject type = new JSONObject();
        type.put("type", req.get("type"));
        if (callee.getIntValue(price(type)) > me.getIntValue("diamond_amount")) {
            JSONObject answer = ServerState.error(-1, "not enough diamonds");
            answer.put("diamond", me.getIntValue("diamond_amount"));
            return answer;
        }
        return null;
    }

    /** The other side of the call from userId, or 0 when userId is not in it. */
    private static int other(JSONObject dialog, int userId) {
        int sender = dialog.getJSONObject("sender").getIntValue("id");
        int receiver = dialog.getJSONObject("receiver").getIntValue("id");
        return userId == sender ? receiver : userId == receiver ? sender : 0;
    }
}
