package c.m.minedynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import c.m.ScreenTest;
import c.m.m.activity.MineDynamicActivityCMM;

import com.bravatro.assemble.R;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 我的动态: lists the user's own dynamics; a dynamic's 删除, confirmed, deletes it on the server
 * and from the list.
 */
public class CMMMineDynamicWidgetTest extends ScreenTest {

    @Test
    public void listsAndDeletesMyDynamic() throws Exception {
        int myId = Accounts.signUp("13912340701", "Me").getId();
        int feedId = newDynamic(myId, "海边的风");
        MineDynamicActivityCMM activity = open(MineDynamicActivityCMM.class);
        CMMMineDynamicWidget widget = activity.findViewById(R.id.widget);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("海边的风"));

        // find locates the 删除 view inside the first row by its text. Settling afterwards lets the
        // confirm dialog appear before tv_confirm is tapped.
        find(widget.recyclerView.getChildAt(0), "删除").performClick();
        Screen.settle(500);
        assertTrue(Screen.tap(activity, "tv_confirm"));

        synchronized (state()) {
            assertFalse(state().dynamics.containsKey(feedId));
        }
        // The presenter also drops the deleted dynamic, which leaves its list empty because it
        // held only this one.
        assertEquals(0, widget.presenter.getDynamics().size());
    }
}
