package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import static server.ServerStandIn.route;

/**
 * The app-wide paths of store.CoreStore besides the client config (ClientPaths): product channel
 * info (agreements, about, permission guides, invitation links), red packets, televisions and ads.
 * Red packets are paid in diamonds and the stand-in's accounts hold none, so sending one is refused
 * and there is none to rob or open. The stand-in has no ads and no television broadcasts.
 */
public class CorePaths {
    public static void register() {
        ServerStandIn.Route agreed = (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            return answer;
        };
        route("/api/product_channels/agreement", agreed);
        route("/api/product_channels/purview_guide", agreed);
        route("/api/product_channels/purview_notify", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            answer.put("title", "");
            answer.put("client_url", "");
            return answer;
        });
        route("/api/product_channels/about", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("service_time", "");
            answer.put("service_mobile", "");
            return answer;
        });
        route("/api/product_channels/share_info", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("download_url", ServerStandIn.baseUrl());
            answer.put("links", new JSONArray());
            answer.put("posters", new JSONArray());
            return answer;
        });
        route("/api/red_packets/config", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject answer = ServerState.ok();
            answer.put("diamond", me == null ? 0 : me.getIntValue("diamond"));
            return answer;
        });
        route("/api/red_packets/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            return ServerState.error(-1, "not enough diamonds");
        });
        ServerStandIn.Route none = (req, state) -> ServerState.error(-1, "no such red packet");
        route("/api/red_packets/rob", none);
        route("/api/red_packets/open", none);
        route("/api/red_packets/detail", none);
        route("/api/red_packets/close", none);
        route("/api/television", (req, state) -> ServerState.page(new ArrayList<>(), req, "televisions"));
        route("/api/ads", (req, state) -> ServerState.error(-1, "no ad"));
        route("/api/ads/notify", (req, state) -> ServerState.ok());
    }
}
