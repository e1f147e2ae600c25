package app.report.complain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import store.AccountStore;

/**
 * The complaint page's presenter: a complaint about a user, with the picked reason, reaches the
 * server as one report and the page hears it went through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportPresenterTest {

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

    static class Page implements ReportView {
        AtomicReference<Boolean> reported = new AtomicReference<>();

        public void onReportSuccess() { reported.set(true); }
        public void onEmptyChanged(boolean empty) { }
        public void onItemClick(int pos) { }
        public void delete(int pos) { }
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
    public void complaintAboutAUserIsRecorded() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000051");
        form.put("password", "secret");
        AtomicReference<User> me = new AtomicReference<>();
        AccountStore.getInstance().register(form, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                me.set(user);
            }
        });
        await(me);

        Page page = new Page();
        ReportPresenter presenter = new ReportPresenter(page);
        UserForm about = new UserForm();
        about.setUserid(4242);
        presenter.form = about;
        presenter.selectOption(1);
        presenter.submitReport("spam", 0, "");

        assertEquals(Boolean.TRUE, await(page.reported));
        List<JSONObject> reports = ServerStandIn.state().reports;
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals("4242", report.getString("user_id"));
        assertEquals("1", report.getString("complain_type"));
        assertEquals("spam", report.getString("content"));
    }
}
