/*
 * Runs EditInfoPresenter against an account signed up on the server set up by ServerTest, with
 * Page as its view. The test loads the rows and edits the nickname through getChangedParams,
 * checking isModified both ways. It then saves and awaits the page's finish before reading the
 * stored user from ServerState.
 */
package editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screen.await;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.ServerTest;

/**
 * The edit-profile page's presenter: rows from the user, an edit set back to the old value is no
 * change, and saving sends the edits to the server and closes the page with its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EditInfoPresenterTest extends ServerTest {

    static class Page extends QuietView implements EditInfoView {
        /**
         * await reads this reference; TRUE means finish has run.
         */
        AtomicReference<Boolean> finished = new AtomicReference<>();
        boolean resultSet;

        public void onItemClick(int position) { }
        public void showCompletePercent(String text) { }
        /**
         * Records that the presenter set the page's result before closing it.
         */
        public void setActivityResult2() { resultSet = true; }
        public void finish() { finished.set(true); }
    }

    @Test
    public void editsAreSavedAndPageCloses() throws Exception {
        // Initializes RuntimeData with the application before the account is created.
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13800000071", "Ann");
        User user = me;

        Page page = new Page();
        EditInfoPresenter presenter = new EditInfoPresenter(page);
        presenter.setParamUser(user);
        presenter.loadData();
        // Row 1 is the nickname row, and the presenter's current position is also 1.
        EditInfoB nickname = presenter.getItem(1);
        assertTrue(nickname.isNickName());
        assertEquals(1, presenter.getCurrentPosition());

        presenter.getChangedParams().put("nickname", "Annie");
        assertTrue(presenter.isModified());
        // Putting the loaded content back makes isModified false, so a change equal to the loaded
        // value counts as no change.
        presenter.getChangedParams().put("nickname", nickname.getContent());
        assertFalse(presenter.isModified());

        presenter.getChangedParams().put("nickname", "Annie");
        presenter.saveInfo();
        // Blocks until the save's answer closes the page.
        assertEquals(Boolean.TRUE, await(page.finished));
        assertTrue(page.resultSet);
        ServerState state = ServerStandIn.state();
        // ServerState is read while holding its lock.
        synchronized (state) {
            assertEquals("Annie", state.user(user.getId()).getString("nickname"));
        }
    }
}
