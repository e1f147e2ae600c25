package voicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screen.await;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
 * The voice room's muted-users list: it loads the room's muted users from the server, and
 * removing a row lifts that user's mute on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManagePresenterTest extends ServerTest {

    /**
     * Holds the latest reported values as AtomicReferences that start as null, the state await
     * reads as not yet answered.
     */
    static class Page extends QuietView implements ManageView {
        AtomicReference<Boolean> empty = new AtomicReference<>();
        AtomicReference<Boolean> finished = new AtomicReference<>();

        public void updateEmptyState(boolean isShowEmpty) { empty.set(isShowEmpty); }

        @Override
        public void requestDataFinish() { finished.set(true); }
    }

    @Test
    public void loadMoreAfterLastPageAddsNoRows() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        // signUp returns null when the server refuses, so a refused sign-up ends the test here
        // with a NullPointerException.
        int myId = Accounts.signUp("13772300001", "Me").getId();
        ServerState state = ServerStandIn.state();
        int roomId;
        synchronized (state) {
            JSONArray muted = new JSONArray();
            muted.add(state.newUser("13772300002", "", "Bob", 2).getIntValue("id"));
            roomId = state.newId();
            state.rooms.put(roomId, new JSONObject().fluentPut("id", roomId).fluentPut("user_id", myId).fluentPut("forbidden_ids", muted));
        }
        Page page = new Page();
        ManagePresenter presenter = new ManagePresenter(page);
        // The test expects this pair of settings to make the presenter load the room's muted
        // users.
        presenter.setFamilyAndRoom(0, roomId);
        presenter.setSelectTag("banned_manage");
        presenter.loadFirstPage();
        // FALSE means the one muted user gave the list a row.
        assertEquals(Boolean.FALSE, await(page.empty));

        // Cleared so that await waits for the finish of loadNextPage and not the value left by the
        // first load.
        page.finished.set(null);
        presenter.loadNextPage();
        assertEquals(Boolean.TRUE, await(page.finished));
        // One muted user fits on the first page, so the next page adds nothing and the count stays
        // at 1.
        assertEquals(1, presenter.getUsers().size());
    }

    @Test
    public void mutedUsersLoadAndUnmute() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13800000061", "Me");
        int myId = me.getId();
        ServerState state = ServerStandIn.state();
        int bobId;
        JSONObject room = new JSONObject();
        synchronized (state) {
            bobId = state.newUser("13800000062", "", "Bob", 2).getIntValue("id");
            JSONArray muted = new JSONArray();
            muted.add(bobId);
            room.put("id", 7001);
            room.put("user_id", myId);
            room.put("forbidden_ids", muted);
            state.rooms.put(7001, room);
        }

        Page page = new Page();
        ManagePresenter presenter = new ManagePresenter(page);
        presenter.setFamilyAndRoom(0, 7001);
        presenter.setSelectTag("banned_manage");
        presenter.loadFirstPage();
        assertEquals(Boolean.FALSE, await(page.empty));
        assertEquals(1, presenter.getUsers().size());
        assertEquals(bobId, presenter.getUser(0).getId());

        // Cleared so the TRUE awaited next comes from the update that follows the removal.
        page.empty.set(null);
        // Removing row 0, Bob, takes the list from 1 row to 0, which should report the empty
        // state.
        presenter.remove(0);
        assertEquals(Boolean.TRUE, await(page.empty));
        assertTrue(presenter.getUsers().isEmpty());
        synchronized (state) {
            assertFalse(room.getJSONArray("forbidden_ids").contains(bobId));
        }
    }
}
