/*
 * Checks the family management page, always reached as a user reaches it: the router opens the
 * family page, a tap on 更多 starts the management page, and that started intent is opened. A helper
 * creates a signed-up patriarch with a new family for each test. The tests check the default
 * application setting, the auto-approve setting stored as join_mode "0" on the server and read
 * back by a fresh page, the page each entry starts, and that a member sees none of the three
 * manager rows.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.api.ApiProvider;

import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 家族管理, opened from the family's page (更多) by its patriarch: it opens and shows how
 * applications are taken (a new family's are reviewed), 自动通过 picked is stored with the family
 * and read back, and each entry, found by its word, opens the page it names.
 */
public class FamilyManagementActivityCMMTest extends ScreenTest {

    @Test
    public void opensFromTheFamilyPage() throws Exception {
        int familyId = patriarchsFamily("13934000601");
        FamilyManagementActivityCMM activity = openManagement(familyId);

        assertFalse(activity.isFinishing());
        // A new family takes applications by review, shown as the manager_auth text.
        assertEquals(activity.getString(R.string.manager_auth),
                ((TextView) activity.findViewById(R.id.tv_apply_setting)).getText().toString());
    }

    @Test
    public void autoAdoptIsStoredAndReadBack() throws Exception {
        int familyId = patriarchsFamily("13934000602");
        FamilyManagementActivityCMM activity = openManagement(familyId);

        // The setting is changed in two taps: one opens the choices and the second picks
        // auto_adopt.
        assertTrue(tapText(activity, "申请设置"));
        assertTrue(tapText(activity, activity.getString(R.string.auto_adopt)));
        // Waits until the server's join_mode reads "0", which is how auto-approve is stored.
        assertTrue(Screen.until(() -> {
            synchronized (state()) {
                return "0".equals(state().families.get(familyId).getString("join_mode"));
            }
        }));
        // A second page, opened the same way, must show auto_adopt, which it can only have read
        // back from the family's stored setting.
        FamilyManagementActivityCMM again = openManagement(familyId);
        assertEquals(activity.getString(R.string.auto_adopt),
                ((TextView) again.findViewById(R.id.tv_apply_setting)).getText().toString());
    }

    @Test
    public void eachEntryOpensThePageItNames() throws Exception {
        int familyId = patriarchsFamily("13934000603");
        FamilyManagementActivityCMM activity = openManagement(familyId);

        // Each pair holds an entry's word and the page class that entry must start.
        String[][] entries = {{"家族审核", FamilyApplyActivityCMM.class.getName()},
                {"修改昵称", FamilyUpdateActivityCMM.class.getName()},
                {"加入条件", FamilyJoinConditionActivityCMM.class.getName()},
                {"黑名单", FamilyBlackActivityCMM.class.getName()},
                {"转移家族", FamilyMembersActivityCMM.class.getName()}};
        for (String[] entry : entries) {
            assertTrue(entry[0], tapText(activity, entry[0]));
            // Each tap's start is read straight away, so every entry is checked against its own
            // started intent.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(entry[0], entry[1], opened.getComponent().getClassName());
        }
    }

    @Test
    public void memberSeesNoManagerRows() throws Exception {
        int familyId = patriarchsFamily("13934000604");
        int memberId = Accounts.signUp("13934000605", "Member").getId();
        synchronized (state()) {
            // The value 3 in familyMembers marks an accepted member, the same value an accepted
            // application gets.
            state().familyMembers.put(familyId + ">" + memberId, 3);
        }
        FamilyManagementActivityCMM activity = openManagement(familyId);

        for (int row : new int[]{R.id.rl_apply_setting, R.id.rl_family_join_condition, R.id.rl_black_list}) {
            // All three manager rows must be GONE, not merely empty.
            assertEquals(android.view.View.GONE, activity.findViewById(row).getVisibility());
        }
    }

    /** Signs the patriarch up and gives them a family; its id. */
    private static int patriarchsFamily(String mobile) throws Exception {
        // Clears the current activity so the router's start lands on the application, where
        // getNextStartedActivity finds it.
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        int myId = Accounts.signUp(mobile, "Patriarch").getId();
        synchronized (state()) {
            return state().newFamily("帆船会", myId).getIntValue("id");
        }
    }

    /**
     * Goes through the family page and its iv_more button rather than opening the management page
     * directly, so the extras the page needs come from that path.
     */
    private static FamilyManagementActivityCMM openManagement(int familyId) {
        ApiProvider.getPrimaryApi().getFunctionRouter().openFamily(String.valueOf(familyId));
        FamilyDetailActivityCMM detail = Screen.open(FamilyDetailActivityCMM.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screen.tap(detail, "iv_more"));
        return Screen.open(FamilyManagementActivityCMM.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
