/*
 * Seeds the server state with a family, a second member and one gift between them, then drives
 * RankingPresenter through three tabs. Dialog's AtomicReferences are filled by the presenter's
 * view callbacks and read with await, so each refresh is waited on before the presenter's lists
 * are checked. Setting a reference back to null before a refresh makes await wait for the new
 * answer rather than return the old one.
 */
package app.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.Screen.await;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ServerStandIn;
import server.ServerState;
import store.WalletStore;
import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.ServerTest;

/**
 * The family ranking dialog's presenter against the server stand-in: with one gift of 20 diamonds
 * from the user to another member in the family, the fortune tab ranks the giver first, the charm
 * tab the receiver, and the love tab holds the pair.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyRankingPresenterTest extends ServerTest {

    /**
     * Stores whatever data the callback receives, so the test can await the asynchronous answer.
     */
    private static <T> RequestDataCallback<T> into(final AtomicReference<T> answer) {
        return new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T data) {
                answer.set(data);
            }
        };
    }

    /**
     * Each reference holds the last isEmpty flag reported for its list; null means nothing has
     * been reported yet.
     */
    static class Dialog extends QuietView implements RankingView {
        AtomicReference<Boolean> ranking = new AtomicReference<>();
        AtomicReference<Boolean> loves = new AtomicReference<>();
        List<TabMenu> tabs;

        public void setEmptyState(boolean isEmpty) { ranking.set(isEmpty); }
        public void setTabs(List<TabMenu> tabs) { this.tabs = tabs; }
        public void onLoveDataLoaded(boolean isEmpty) { loves.set(isEmpty); }
    }

    @Test
    public void tabsRankGiverReceiverAndPair() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13800000031", "Ann");
        int myId = me.getId();
        AtomicReference<Family> family = new AtomicReference<>();
        // The created family comes back through the callback, and its id keys everything that
        // follows.
        WalletStore.getInstance().createFamily("Rowers", "", into(family));
        int familyId = await(family).getId();

        // Bob joins the family and gets a gift of 2 x 10 diamonds from the user there.
        ServerState state = ServerStandIn.state();
        int bobId;
        // Locking the shared state object keeps these writes from interleaving with server work on
        // other threads.
        synchronized (state) {
            bobId = state.newUser("13800000032", "", "Bob", 2).getIntValue("id");
            // The membership key joins the two ids with ">", e.g. family 5 and user 9 give "5>9";
            // the value 3 is stored as it stands.
            state.familyMembers.put(familyId + ">" + bobId, 3);
            JSONObject sent = new JSONObject();
            // Amount 10 times num 2 gives the 20 that the fortune tab later shows as the giver's
            // rank value.
            sent.put("amount", 10);
            sent.put("num", 2);
            sent.put("from_user_id", myId);
            sent.put("user_id", bobId);
            sent.put("scene", "/api/families/send_gift");
            state.giftsSent.add(sent);
        }

        Dialog dialog = new Dialog();
        RankingPresenter presenter = new RankingPresenter(dialog);
        presenter.setRankingType(familyId);
        presenter.setCurrentTab(RankingPresenter.TAB_FORTUNE);
        presenter.refreshData();
        // False means the fortune list came back non-empty.
        assertFalse(await(dialog.ranking));
        assertEquals(myId, presenter.getUserList().get(0).getId());
        assertEquals("20", presenter.getUserList().get(0).getRank_value_text());
        // The dialog is given three tabs, matching the three the test visits.
        assertEquals(3, dialog.tabs.size());

        // Cleared so the await below waits for the charm tab's answer instead of returning the
        // fortune tab's flag.
        dialog.ranking.set(null);
        presenter.setCurrentTab(RankingPresenter.TAB_CHARM);
        presenter.refreshData();
        // Only arrival is awaited here; the receiver must lead the charm list.
        await(dialog.ranking);
        assertEquals(bobId, presenter.getUserList().get(0).getId());

        presenter.setCurrentTab(RankingPresenter.TAB_LOVE);
        presenter.refreshData();
        // The love tab reports through onLoveDataLoaded, so loves is awaited instead of ranking;
        // the one gift yields a single pair, giver on the left and receiver on the right.
        assertFalse(await(dialog.loves));
        assertEquals(1, presenter.getLoveList().size());
        assertEquals("Ann", presenter.getLoveList().get(0).getLeft_nickname());
        assertEquals("Bob", presenter.getLoveList().get(0).getRight_nickname());
    }
}
