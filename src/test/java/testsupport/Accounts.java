package testsupport;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import server.ServerState;
import store.AccountStore;

/** Test harness: signs a new user up through the app's account store, which logs that user in. */
public final class Accounts {
    private Accounts() {
    }

    /** Registers the mobile number (password "secret") and waits for the answer; null if refused. */
    public static User signUp(String mobile, String nickname) throws InterruptedException {
        Map<String, String> form = new HashMap<>();
        form.put("mobile", mobile);
        form.put("password", "secret");
        form.put("nickname", nickname);
        AtomicReference<User> me = new AtomicReference<>();
        AccountStore.getInstance().register(form, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                me.set(user);
            }
        });
        User user = Screen.await(me);
        return user != null && user.isErrorNone() ? user : null;
    }

    /** The user, on a second phone, posts the fields to the path on the stand-in over HTTP. */
    public static void peerPosts(User from, String path, String fields) throws java.io.IOException {
        String sid;
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            sid = state.login(state.user(from.getId())).getString("sid");
        }
        HttpURLConnection post = (HttpURLConnection) new URL(ServerStandIn.baseUrl() + path).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("sid=" + sid + "&" + fields).getBytes(StandardCharsets.UTF_8));
        org.junit.Assert.assertEquals(200, post.getResponseCode());
    }
}
