package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import static server.ServerStandIn.route;

/**
 * Call paths (app.gift.DialogHttpRequest: voice / video calls, quick match, throw-ball). A call is
 * paid per minute in diamonds and the stand-in's accounts hold none, so a call or a quick match is
 * refused before it rings (the RTC engine is a stand-in as well); with no call ever made there is
 * no call to answer, close, rate or report, and the call history is empty.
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
        route("/api/dialogs/call", unpaid);
        route("/api/dialogs/prepare", unpaid);
        route("/api/dialogs/fast", unpaid);
        route("/api/dialogs/fast_prepare", unpaid);
        route("/api/dialogs/fast_talk", unpaid);
        route("/api/dialogs/throw_ball", unpaid);
        ServerStandIn.Route noCall = (req, state) -> ServerState.error(-1, "no such call");
        route("/api/dialogs/response", noCall);
        route("/api/dialogs/close", noCall);
        route("/api/dialogs/fast_close", noCall);
        route("/api/dialogs/throw_ball_close", noCall);
        route("/api/dialogs/detail", noCall);
        // Skipping the rating (skip=1) needs no call; rating one does.
        route("/api/dialogs/comment", (req, state) -> req.getInt("skip", 0) == 1 ? ServerState.ok() : ServerState.error(-1, "no such call"));
        route("/api/dialogs/report", noCall);
        route("/api/dialogs/histories", (req, state) -> ServerState.page(new ArrayList<>(), req, "dialogs"));
        route("/api/dialogs/comment_options", (req, state) -> ServerState.page(new ArrayList<>(), req, "comment_options"));
    }
}
