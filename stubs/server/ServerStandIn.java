package server;

import com.app.model.net.ServerHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the app's own server: the HTTP api (paths under /api/ and the DNS lookups) that
 * the app reaches through com.app.model.net.HTTPCaller, the stores in package store and the
 * request classes in app.gift. It listens on loopback only, keeps everything it is told in memory
 * (ServerState: users, sessions, dynamics, chats, rooms, gifts ...) and answers from what it holds,
 * in the JSON shape the protocol classes in com.app.model.protocol parse (error_code, error_reason,
 * the bean's own fields). Each area of paths is one file (ClientPaths, UserPaths, FeedPaths,
 * ChatPaths, RoomPaths, GiftPaths, AccountPaths, StorePaths, CorePaths, ChatMorePaths, DialogPaths,
 * VoiceRoomMorePaths, YyPaths for the com.yy screens' client, RankingPaths, SharePaths); a part adds its paths in a
 * file of its own and registers it in start(). The push socket (PushSocket, a websocket on
 * loopback) opens when the app asks for its address (/api/ws/create).
 *
 * The address comes from the app's one setting, com.app.model.net.ServerHost (system property
 * app.server.url, default http://127.0.0.1:8090): start() listens on that port; start(0) takes a
 * free port and points the setting at it, and stop() gives the setting back its earlier value.
 */
public class ServerStandIn {
    private static HttpServer server;
    private static ServerState state;
    private static PushSocket pushSocket;
    /**
     * The setting's value before this start, given back by stop().
     */
    private static String previousUrl;
    private static boolean registering;
    private static final Map<String, Route> routes = new HashMap<>();

    /**
     * One path's answer, built from the request and the stored state.
     */
    public interface Route {
        JSONObject answer(Req req, ServerState state);
    }

    /**
     * Adds or replaces a path's answer. Called after the start (a test giving a path its own
     * answer), it starts this copy of the stand-in first if it isn't running: a Robolectric test
     * runs in a class loader of its own, with its own copy of this class, and so gets a stand-in
     * of its own, which the setting then names.
     */
    public static void route(String path, Route route) {
        if (!registering) {
            try {
                start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        routes.put(path, route);
    }

    /**
     * Another path's answer to the request (a path that posts through that one).
     */
    static JSONObject answer(String path, Req req, ServerState state) {
        return routes.get(path).answer(req, state);
    }

    /**
     * Starts on the port of the base URL setting.
     */
    public static String start() throws IOException {
        return start(URI.create(ServerHost.get()).getPort());
    }

    /**
     * Starts on 127.0.0.1:port (0 = any free port) and returns the base URL, which the app's
     * setting then names.
     */
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl();
        }
        // bound first, so that the paths can name their files' addresses (baseUrl)
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new ServerState();
        routes.clear();
        registering = true;
        ClientPaths.register();
        UserPaths.register();
        FeedPaths.register();
        ChatPaths.register();
        RoomPaths.register();
        GiftPaths.register();
        AccountPaths.register();
        StorePaths.register();
        CorePaths.register();
        ChatMorePaths.register();
        DialogPaths.register();
        VoiceRoomMorePaths.register();
        YyPaths.register();
        RankingPaths.register();
        SharePaths.register();
        registering = false;
        server.createContext("/", ServerStandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        previousUrl = System.getProperty(ServerHost.PROPERTY);
        ServerHost.set(baseUrl());
        return baseUrl();
    }

    public static synchronized void stop() {
        if (pushSocket != null) {
            pushSocket.close();
            pushSocket = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
            ServerHost.set(previousUrl);
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The push socket's address for the session sid (the socket opens on first use), or "" when
     * it can't listen.
     */
    public static synchronized String wsUrl(String sid) {
        try {
            if (pushSocket == null) {
                pushSocket = new PushSocket();
                pushSocket.onOpen = ChatPaths::deliverPending;
            }
            return "ws://127.0.0.1:" + pushSocket.port() + "/ws?sid=" + sid;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The push socket, or null while no client asked for it.
     */
    public static synchronized PushSocket pushSocket() {
        return pushSocket;
    }

    /**
     * Sends a push frame to every session of the user (over the push socket, if one is open);
     * whether an open connection took it.
     */
    public static boolean push(int userId, String type, Object data) {
        PushSocket socket = pushSocket();
        if (socket == null) {
            return false;
        }
        boolean sent = false;
        for (Map.Entry<String, Integer> session : state.sessions.entrySet()) {
            if (session.getValue() == userId) {
                sent |= socket.push(session.getKey(), type, data);
            }
        }
        return sent;
    }

    public static synchronized ServerState state() {
        return state;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), readBody(exchange.getRequestBody()));
            if (req.path.startsWith("/uploads/")) {
                sendFile(exchange, state.files.get(req.path.substring("/uploads/".length())));
                return;
            }
            Route route = routes.get(req.path);
            if (route == null && req.path.matches(".*/\\d+")) {
                // A path ending in an id (/api/user_search/video_category/1) is its list's path
                // with that id.
                int slash = req.path.lastIndexOf('/');
                route = routes.get(req.path.substring(0, slash));
                req.params.putIfAbsent("id", req.path.substring(slash + 1));
            }
            if (route == null) {
                send(exchange, 404, ServerState.error(-1, "no such path: " + req.path));
                return;
            }
            JSONObject answer;
            synchronized (state) {
                answer = route.answer(req, state);
            }
            send(exchange, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, ServerState.error(-1, String.valueOf(e.getMessage())));
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        if (file == null) {
            send(exchange, 404, ServerState.error(-1, "no such file"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    private static void send(HttpExchange exchange, int code, JSONObject answer) throws IOException {
        byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the stand-in until the process ends (port from the setting, or the first argument).
     */
    public static void main(String[] args) throws Exception {
        String url = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("server stand-in on " + url);
        Thread.currentThread().join();
    }
}
