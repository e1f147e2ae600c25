package app.usertransition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screen.await;

import app.api.ApiProvider;

import com.app.model.RuntimeData;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.ServerTest;

/**
 * The swiped user cards' presenter: it takes the list a list page left under its key, loops the
 * pages over it, pages on from the list's own api url, and following the user on a page reaches
 * the server and the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FollowUserListPresenterTest extends ServerTest {

    static class Cards extends QuietView implements FollowableUserListView {
        AtomicReference<Boolean> shown = new AtomicReference<>();
        AtomicReference<Integer> followed = new AtomicReference<>();

        public void onFollowed(int position) { followed.set(position); }
        public void showProfile(int position) { }
        public void showEmpty(boolean empty) { shown.set(empty); }
        public void openChat(int position) { }
        public void close() { }
    }

    @Test
    public void handedOnListLoopsPagesOnAndFollows() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13800000041", "Me");
        int myId = me.getId();
        ServerState state = ServerStandIn.state();
        int bobId;
        synchronized (state) {
            bobId = state.newUser("13800000042", "", "Bob", 2).getIntValue("id");
        }

        // What a list page leaves before it opens the cards: the list (not loaded from the server
        // yet, with its api url) under a key, and the key.
        User bob = new User();
        bob.setId(bobId);
        List<User> users = new ArrayList<>();
        users.add(bob);
        UserListP handedOn = new UserListP();
        handedOn.setUsers(users);
        handedOn.setApiUrl("/api/user_search/video_category/1");
        ApiProvider.getPrimaryApi().putExtra("CMMP2pRecommendFragment", handedOn);

        Cards cards = new Cards();
        FollowUserListPresenter presenter = new FollowUserListPresenter(cards);
        presenter.load("CMMP2pRecommendFragment");
        assertEquals(Boolean.FALSE, cards.shown.get());
        assertEquals(bobId, presenter.getUser(1073741823).getId());

        cards.shown.set(null);
        presenter.loadMore();
        await(cards.shown);
        // The list's url answers every other user: Bob once more, the user not.
        assertTrue(presenter.getUsers().size() > 1);
        for (User user : presenter.getUsers()) {
            assertTrue(user.getId() != myId);
        }
        assertEquals("/api/user_search/video_category/1", presenter.getUserListProtocol().getApiUrl());

        presenter.follow(0);
        assertEquals(Integer.valueOf(0), await(cards.followed));
        assertTrue(state.follows.contains(myId + ">" + bobId));
    }
}
