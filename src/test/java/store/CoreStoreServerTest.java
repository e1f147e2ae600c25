package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screen.await;

import android.os.Looper;

import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import app.api.ApiProvider;
import app.base.LauncherPresenter;
import app.base.view.SplashView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.ServerTest;

/**
 * Requests through the app's own net code (store → HTTPCaller → okhttp) reach the server
 * stand-in on loopback, and its answers come back parsed into the protocol classes: the
 * launcher's start-up request (LauncherPresenter → CoreStore.fetchClientConfig) and the account
 * session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CoreStoreServerTest extends ServerTest {

    /**
     * What the Application does at start (AppNavigator.setupRuntime): the runtime data, whose
     * server url is the setting the stand-in pointed at itself.
     */
    @Before
    public void initRuntime() {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
    }

    private static <T> RequestDataCallback<T> into(final AtomicReference<T> answer) {
        return new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T data) {
                answer.set(data);
            }
        };
    }

    /**
     * The splash screen the launcher's presenter reports to: it only counts the move to main.
     */
    static class Splash extends QuietView implements SplashView {
        final AtomicReference<Boolean> toMain = new AtomicReference<>();

        public void toMain() { toMain.set(true); }
        public boolean isPermissionDialogShown() { return false; }
    }

    @Test
    public void launcherStartUpRequestIsAnsweredAndParsed() throws Exception {
        Splash splash = new Splash();
        LauncherPresenter launcher = new LauncherPresenter(splash);
        // Past the minimum splash time, so main opens as soon as the config is there.
        launcher.startTime = System.currentTimeMillis() - 10_000L;
        launcher.start();

        assertEquals(Boolean.TRUE, await(splash.toMain));
        ClientConfigP config = (ClientConfigP) ApiProvider.getPrimaryApi().getData("auth_version", false);
        assertEquals(0, config.getError());
        assertEquals(ServerStandIn.state().users.size(), config.getUser_num());
    }

    @Test
    public void registeredSessionCarriesLaterRequests() throws Exception {
        User registered = Accounts.signUp("13800000001", "Ann");
        assertTrue(registered.isErrorNone());

        // The profile request carries the new session (common field sid) and reads back what the
        // registration stored.
        AtomicReference<User> profile = new AtomicReference<>();
        AccountStore.getInstance().getMyProfile(into(profile));
        assertEquals("Ann", await(profile).getNickname());
        assertEquals(registered.getId(), AccountStore.getInstance().getCurrentUser().getId());
        assertTrue(RuntimeData.getInstance().getLoginStatus());
        assertEquals(registered.getSid(), RuntimeData.getInstance().getSid());

        Map<String, String> device = new HashMap<>();
        device.put("oaid", "oaid-1");
        AtomicReference<GeneralResultP> uploaded = new AtomicReference<>();
        AccountStore.getInstance().uploadDeviceInfo(device, into(uploaded));
        assertTrue(await(uploaded).isErrorNone());
        assertEquals("oaid-1", ServerStandIn.state().reports.get(ServerStandIn.state().reports.size() - 1).getString("oaid"));
    }

    @Test
    public void chatSentToTheUserIsPushedOverTheAppsSocket() throws Exception {
        User me = Accounts.signUp("13800000002", "Me");
        assertTrue(me.isErrorNone());

        // The bus asks the account api for the socket address (getCometUrl) and connects to it.
        AtomicReference<List<?>> pushed = new AtomicReference<>();
        EventBus2.getInstance().register(EventBus2.MODELS.get("chat"), "chat", true, new BatchCallback() {
            public void onStatus(int status) { }
            public void onBatch(String tag, List response) {
                // the assistant's welcome (account 1), waiting since sign-up, comes on its own
                if (((Chat) response.get(response.size() - 1)).getSender().getId() != 1) pushed.set(new ArrayList<Object>(response));
            }
        });
        EventBus2.getInstance().start();
        for (int i = 0; i < 500 && (ServerStandIn.pushSocket() == null || ServerStandIn.pushSocket().connections() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Another user writes to the app's user.
        ServerState state = ServerStandIn.state();
        String sender;
        synchronized (state) {
            sender = state.login(state.newUser("13800000003", "", "Bob", 1)).getString("sid");
        }
        HttpURLConnection post = (HttpURLConnection) new URL(ServerStandIn.baseUrl() + "/api/chats/create").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("sid=" + sender + "&user_id=" + me.getId() + "&content_type=text&content=hi")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        List<?> chats = await(pushed);
        EventBus2.getInstance().disconnect();
        Chat chat = (Chat) chats.get(chats.size() - 1);
        assertEquals("{\"content\":\"hi\"}", chat.getContent());
        assertEquals("Bob", chat.getSender().getNickname());
    }
}
