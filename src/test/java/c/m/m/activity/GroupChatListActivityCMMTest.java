/*
 * Checks that the group chat list lists a group created in the server state. It also checks that
 * tapping that group's row adds the signed-up user to the group's members and starts
 * GroupChatActivityCMM. The list is opened by casting the router to WebLoginActivityBase and
 * calling showOnlineList.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import module.groupchat.views.list.GroupChatListWidget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 群聊列表, opened through the router: it lists the groups on the server, and tapping one enters
 * it on the server and opens its chat.
 */
public class GroupChatListActivityCMMTest extends ScreenTest {

    @Test
    public void listsTheGroupsAndEntersOne() throws Exception {
        int myId = Accounts.signUp("13934000401", "Joiner").getId();
        int groupId;
        synchronized (state()) {
            groupId = state().newGroup("夜猫子群").getIntValue("id");
        }

        ((app.gift.WebLoginActivityBase) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showOnlineList();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupChatListActivityCMM activity = Screen.open(GroupChatListActivityCMM.class, intent);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("夜猫子群"));

        GroupChatListWidget widget = activity.findViewById(R.id.widget);
        // Row 0 is expected to be the group just created, and the row is tapped at its own view.
        tapInRow(widget.recyclerView, 0, 0);
        synchronized (state()) {
            // Membership is kept as "group>user" strings; for example, group 7 and user 12 give
            // "7>12".
            assertTrue(state().groupMembers.contains(groupId + ">" + myId));
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupChatActivityCMM.class.getName(), next.getComponent().getClassName());
    }
}
