package sayhello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import server.ServerState;
import store.AccountStore;

/**
 * The say-hello list: its first page lists the other users, and a row's say-hello opens the
 * dialog for that row's user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SayHelloPresenterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    static class Page implements SayHelloView {
        AtomicReference<Boolean> empty = new AtomicReference<>();
        int dialogFor = -1;

        public void onDataLoaded(boolean isEmpty) { empty.set(isEmpty); }
        public void showSayHelloDialog(int pos, String content) { dialogFor = pos; }
        public void startRequestData() { }
        public void requestDataFail(String message) { }
        public void requestDataFinish() { }
        public void showProgress() { }
        public void showProgress(int messageId, boolean cancelable, boolean canceledOnTouchOutside) { }
        public void hideProgress() { }
        public void netUnable() { }
        public void netUnablePrompt() { }
        public void showToast(int messageId) { }
        public void showToast(String message) { }
    }

    @Test
    public void firstPageListsOthersAndRowOpensDialog() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000081");
        form.put("password", "secret");
        AtomicReference<User> me = new AtomicReference<>();
        AccountStore.getInstance().register(form, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                me.set(user);
            }
        });
        int myId = await(me).getId();
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            state.newUser("13800000082", "", "Bob", 2);
        }

        Page page = new Page();
        SayHelloPresenter presenter = new SayHelloPresenter(page);
        presenter.getFirstPage();
        assertEquals(Boolean.FALSE, await(page.empty));
        for (User user : presenter.getUsers()) {
            assertTrue(user.getId() != myId);
        }
        presenter.sayHello(0);
        assertEquals(0, page.dialogFor);
        presenter.sayHello(presenter.getUsers().size());
        assertEquals(0, page.dialogFor);
    }
}
