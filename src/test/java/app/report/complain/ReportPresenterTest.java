/*
 * Submits complaints through ReportPresenter with a Page view that records only the success
 * callback, then inspects the reports list kept in ServerStandIn's state. The first test awaits
 * success and reads the newest report. The second adds a picture whose path has no file, lets the
 * looper settle, and checks that neither a success nor a report for that user appears.
 */
package app.report.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screen.await;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The complaint page's presenter: a complaint about a user, with the picked reason, reaches the
 * server as one report and the page hears it went through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportPresenterTest extends ServerTest {

    /**
     * Only onReportSuccess is recorded; the other view callbacks stay empty because these tests
     * check no list changes.
     */
    static class Page extends QuietView implements ReportView {
        AtomicReference<Boolean> reported = new AtomicReference<>();

        public void onReportSuccess() { reported.set(true); }
        public void onEmptyChanged(boolean empty) { }
        public void onItemClick(int pos) { }
        public void delete(int pos) { }
    }

    @Test
    public void complaintAboutAUserIsRecorded() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13800000051", "Me");

        Page page = new Page();
        ReportPresenter presenter = new ReportPresenter(page);
        // The form names the user complained about; its id 4242 comes back as the string "4242" in
        // the report's user_id.
        UserForm about = new UserForm();
        about.setUserid(4242);
        presenter.form = about;
        // Option 1 is stored in the report as complain_type "1".
        presenter.selectOption(1);
        presenter.submitReport("spam", 0, "");

        assertEquals(Boolean.TRUE, await(page.reported));
        List<JSONObject> reports = ServerStandIn.state().reports;
        // The newest report is the last one in the list, so earlier entries from other tests on
        // the same state do not matter.
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals("4242", report.getString("user_id"));
        assertEquals("1", report.getString("complain_type"));
        assertEquals("spam", report.getString("content"));
    }

    @Test
    public void complaintWhosePictureFailsToUploadIsNotSent() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        Accounts.signUp("13771003005", "Me");

        Page page = new Page();
        ReportPresenter presenter = new ReportPresenter(page);
        UserForm about = new UserForm();
        about.setUserid(4243);
        presenter.form = about;
        presenter.selectOption(1);
        // The path points at no existing file, so the picture cannot be uploaded.
        LocalMedia picture = new LocalMedia(); // deleted after it was picked
        picture.setPath("/sdcard/DCIM/gone.jpg");
        picture.setRealPath(picture.getPath());
        presenter.getSelectedMedia().add(picture);
        presenter.submit("spam", 0);
        // No success is expected, so there is nothing to await; settling for 3000 ms gives the
        // upload and any follow-up request time to run.
        Screen.settle(3000);

        // Null means onReportSuccess never ran.
        assertNull(page.reported.get());
        // Reading under the state's lock keeps another thread from changing the list during the
        // stream; filtering by user id 4243 ignores reports from other tests.
        synchronized (ServerStandIn.state()) {
            assertTrue(ServerStandIn.state().reports.stream().noneMatch(r -> "4243".equals(r.getString("user_id"))));
        }
    }
}
