/*
 * Page records the presenter's callbacks in place of a real screen. The test signs up, adds Bob,
 * asks for the first page and waits until onDataLoaded reports a non-empty list that leaves out
 * the signed-up user. It then checks that sayHello(0) opens the dialog for row 0 and that an index
 * one past the end opens none.
 */
package sayhello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screen.await;

import com.app.model.RuntimeData;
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
 * The say-hello list: its first page lists the other users, and a row's say-hello opens the
 * dialog for that row's user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SayHelloPresenterTest extends ServerTest {

    static class Page extends QuietView implements SayHelloView {
        /**
         * An AtomicReference lets Screen.await block until the load callback has set it.
         */
        AtomicReference<Boolean> empty = new AtomicReference<>();
        /**
         * -1 means no dialog has been asked for yet.
         */
        int dialogFor = -1;

        public void onDataLoaded(boolean isEmpty) { empty.set(isEmpty); }
        public void showSayHelloDialog(int pos, String content) { dialogFor = pos; }
    }

    @Test
    public void firstPageListsOthersAndRowOpensDialog() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13800000081", "Me");
        int myId = me.getId();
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
        // An index equal to the list size is one past the end; dialogFor staying 0 shows the
        // presenter made no dialog call for it.
        presenter.sayHello(presenter.getUsers().size());
        assertEquals(0, page.dialogFor);
    }
}
