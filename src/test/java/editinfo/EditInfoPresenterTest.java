package editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.EditInfoB;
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
 * The edit-profile page's presenter: rows from the user, an edit set back to the old value is no
 * change, and saving sends the edits to the server and closes the page with its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EditInfoPresenterTest {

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

    static class Page implements EditInfoView {
        AtomicReference<Boolean> finished = new AtomicReference<>();
        boolean resultSet;

        public void onItemClick(int position) { }
        public void showCompletePercent(String text) { }
        public void setActivityResult2() { resultSet = true; }
        public void finish() { finished.set(true); }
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
    public void editsAreSavedAndPageCloses() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000071");
        form.put("password", "secret");
        form.put("nickname", "Ann");
        AtomicReference<User> me = new AtomicReference<>();
        AccountStore.getInstance().register(form, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                me.set(user);
            }
        });
        User user = await(me);

        Page page = new Page();
        EditInfoPresenter presenter = new EditInfoPresenter(page);
        presenter.setParamUser(user);
        presenter.loadData();
        EditInfoB nickname = presenter.getItem(1);
        assertTrue(nickname.isNickName());
        assertEquals(1, presenter.getCurrentPosition());

        presenter.getChangedParams().put("nickname", "Annie");
        assertTrue(presenter.isModified());
        presenter.getChangedParams().put("nickname", nickname.getContent());
        assertFalse(presenter.isModified());

        presenter.getChangedParams().put("nickname", "Annie");
        presenter.saveInfo();
        assertEquals(Boolean.TRUE, await(page.finished));
        assertTrue(page.resultSet);
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            assertEquals("Annie", state.user(user.getId()).getString("nickname"));
        }
    }
}
