/*
 * Tests DynamicPresenter, with Feed as its view, against server data created through ServerTest
 * helpers: a signed-up user, a second user Bob, and one dynamic by Bob. refreshData loads the
 * first page, and the test finds Bob's dynamic by id. It then follows Bob through changeFollow and
 * checks both the presenter's row and ServerState.follows.
 */
package fenmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screen.await;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import dynamic.feed.DynamicListView;
import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.ServerTest;

/**
 * The feed tab's presenter: the first page of the feed comes from the server, and following a
 * dynamic's author from the more menu reaches the server and marks the author's rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DynamicPresenterTest extends ServerTest {

    static class Feed extends QuietView implements DynamicListView {
        /**
         * Set from showLike's isNeedRefreshAll; awaiting it marks that the load has reported.
         */
        AtomicReference<Boolean> empty = new AtomicReference<>();
        AtomicReference<String> toast = new AtomicReference<>();

        public void showDynamic(Dynamic dynamic) { }
        public void showTabMenus(List<TabMenu> tabMenus) { }
        public void showLike(boolean isNeedRefreshAll, int position) { empty.set(isNeedRefreshAll); }
        public void showComment(boolean isNeedRefreshAll, int position) { }
        public void setRefreshing(boolean refreshing) { }
        public void showFollow(boolean isNeedRefreshAll, int position) { }
        public void showDynamicDetail(Dynamic mDynamic) { }
        /**
         * String.valueOf turns a null message into "null", so even a null toast sets the
         * reference.
         */
        public void showToast(String message) { toast.set(String.valueOf(message)); }
    }

    @Test
    public void feedLoadsAndAuthorIsFollowed() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13800000091", "Me");
        int myId = me.getId();
        ServerState state = ServerStandIn.state();
        // newUser and newDynamic return the ids that the search and assertions below rely on.
        int bobId = newUser("13800000092", "Bob");
        int feedId = newDynamic(bobId, "hello");

        Feed feed = new Feed();
        DynamicPresenter presenter = new DynamicPresenter(feed);
        presenter.refreshData("/api/feeds");
        // The loaded page reports through showLike with isNeedRefreshAll false.
        assertEquals(Boolean.FALSE, await(feed.empty));
        // Dynamic ids are strings, so feedId is compared as text; position stays -1 if no row
        // matches.
        int position = -1;
        for (int i = 0; i < presenter.getDynamics().size(); i++) {
            if (String.valueOf(feedId).equals(presenter.getDynamic(i).getId())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        User bob = presenter.getDynamic(position).getUser();
        assertEquals(bobId, bob.getId());

        presenter.changeFollow(bob);
        // The toast marks that the follow request has answered.
        await(feed.toast);
        assertTrue(presenter.getDynamic(position).getUser().isFollowing());
        synchronized (state) {
            // Follows are kept as "follower>followee" strings, for example "5>6".
            assertTrue(state.follows.contains(myId + ">" + bobId));
        }
    }
}
