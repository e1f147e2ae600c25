package testsupport;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.ServerStandIn;
import server.ServerState;

/**
 * Test harness: the test class runs against a fresh server stand-in, started before it, stopped
 * after; users and dynamics put on it.
 */
public abstract class ServerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    /** A user on the server (not logged in here); its id. */
    public static int newUser(String mobile, String nickname) {
        synchronized (ServerStandIn.state()) {
            return ServerStandIn.state().newUser(mobile, "", nickname, 2).getIntValue("id");
        }
    }

    /** A stored picture of that size on the server stand-in, as an upload leaves it; its address. */
    public static String upload(String name, int width, int height) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (ServerStandIn.state()) {
            ServerStandIn.state().files.put(name, png.toByteArray());
        }
        return ServerStandIn.baseUrl() + "/uploads/" + name;
    }

    /** A text dynamic of the user on the server; its id. */
    public static int newDynamic(int userId, String content) {
        synchronized (ServerStandIn.state()) {
            int id = ServerStandIn.state().newId();
            JSONObject feed = new JSONObject();
            feed.put("id", id);
            feed.put("user_id", userId);
            feed.put("content", content);
            feed.put("type", "text");
            feed.put("image_urls", new JSONArray());
            feed.put("created_at", ServerState.now());
            ServerStandIn.state().dynamics.put(id, feed);
            return id;
        }
    }
}
