package c.m.m.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.GroupChat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 成员列表, opened through the router with the group: it lists the group's members; in edit mode
 * (a finger on the right top word, 送礼物) 移除 on a member's row puts that member out of the group on the server.
 */
public class GroupMembersActivityCMMTest extends ScreenTest {

    @Test
    public void listsTheMembersAndRemovesOne() throws Exception {
        int myId = Accounts.signUp("13934000501", "Owner").getId();
        int bobId = newUser("13934000502", "Bob");
        GroupChat group = new GroupChat();
        synchronized (state()) {
            group.setId(state().newGroup("夜猫子群", bobId).getIntValue("id"));
        }

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.showGroupChat(group);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupMembersActivityCMM activity = Screen.open(GroupMembersActivityCMM.class, intent);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("Bob"));

        Screen.finger(activity.findViewById(com.bravatro.assemble.R.id.btn_top_right));
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("移除"));
        tapInRow(activity.widget.recyclerView, 0, com.bravatro.assemble.R.id.tv_action);
        synchronized (state()) {
            assertFalse(state().groupMembers.contains(group.getId() + ">" + bobId));
        }
    }
}
