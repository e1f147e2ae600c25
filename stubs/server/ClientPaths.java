package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.ServerStandIn.route;

/**
 * Start-up and client paths: the launcher's client config (store.CoreStore.fetchClientConfig),
 * the foreground/background status report (CoreApplication.reportAppStatus), device and client
 * reports, feedback, file uploads (served back under /uploads/), payments (always unpaid: no
 * payment service stands behind the stand-in), menus and banners, and the DNS lookups of com.app.model.net.dns (every host of the app
 * resolves to this machine).
 */
public class ClientPaths {
    public static void register() {
        route("/api/client/config", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("is_auth_version", false);
            answer.put("domains", new JSONArray());
            answer.put("user_num", state.users.size());
            answer.put("third_auths", new JSONArray());
            answer.put("plugins", new JSONArray());
            return answer;
        });
        route("/api/users/client_status", (req, state) -> {
            state.clientStatus.put(req.get("sid"), req.get("status"));
            JSONObject answer = ServerState.ok();
            answer.put("status", req.get("status"));
            return answer;
        });
        ServerStandIn.Route report = (req, state) -> {
            JSONObject entry = new JSONObject();
            entry.put("path", req.path);
            entry.putAll(req.params);
            state.reports.add(entry);
            return ServerState.ok();
        };
        route("/api/devices/report", report);
        route("/api/devices/active", report);
        route("/api/devices/push_token", report);
        route("/api/users/push_token", report);
        route("/api/client/report_info", report);
        route("/api/client/push_report", report);
        route("/api/client/user_log", report);
        route("/api/dialogs/channel_status", report);
        route("/api/advises/create", report);
        // How a pay channel's payment ended (pay_type, payment_id, status, error), as the app reports it.
        route("/api/payments/report", report);
        // An event the app reports (target = event, value = its id), e.g. from the call dialog.
        route("/api/client/event", report);
        route("/upload", (req, state) -> {
            String name = state.newId() + "_" + req.get("name").replaceAll("[^A-Za-z0-9._-]", "");
            state.files.put(name, req.body);
            JSONObject answer = ServerState.ok();
            answer.put("file_url", ServerStandIn.baseUrl() + "/uploads/" + name);
            return answer;
        });
        route("/upload/delete", (req, state) -> {
            String url = req.get("file_url");
            String name = url.substring(url.lastIndexOf('/') + 1);
            return state.files.remove(name) != null ? ServerState.ok() : ServerState.error(-1, "no such file");
        });
        route("/api/client/themes", (req, state) -> {
            // No theme package beyond the one the app ships with.
            JSONObject answer = ServerState.ok();
            answer.put("version_code", 0);
            answer.put("file_url", "");
            return answer;
        });
        route("/api/client/protocol_urls", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("protocol_urls", new JSONArray());
            return answer;
        });
        route("/api/client/upgrade", (req, state) -> {
            // No newer version than the one running: no file to download.
            JSONObject answer = ServerState.ok();
            answer.put("file_url", "");
            answer.put("force_update", 0);
            answer.put("error_reason", "already the latest version");
            return answer;
        });
        ServerStandIn.Route unpaid = (req, state) -> ServerState.error(-1, "payment is not available");
        route("/api/payments", unpaid);
        route("/api/payments/create", unpaid);
        route("/api/app_menus", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("menus", new JSONArray());
            return answer;
        });
        route("/api/banners", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("banners", new JSONArray());
            return answer;
        });
        route("/dns", (req, state) -> {
            JSONObject answer = ServerState.ok();
            answer.put("host", req.get("host"));
            JSONArray ips = new JSONArray();
            ips.add("127.0.0.1");
            answer.put("ips", ips);
            answer.put("expired_at", ServerState.now() + 600);
            return answer;
        });
        route("/resolve", (req, state) -> {
            JSONObject record = new JSONObject();
            record.put("name", req.get("name"));
            record.put("type", 1);
            record.put("TTL", 600);
            record.put("data", "127.0.0.1");
            JSONArray records = new JSONArray();
            records.add(record);
            JSONObject answer = new JSONObject();
            answer.put("Status", 0);
            answer.put("Answer", records);
            return answer;
        });
    }
}
