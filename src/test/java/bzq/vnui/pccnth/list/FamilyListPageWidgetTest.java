/*
 * Opens the family square activity directly by intent for users in different situations, then
 * checks what it shows and which activity each tap starts. The families in the other tests belong
 * to newly made patriarchs, so the signed-up user has none of their own; ownFamilyShowsItsCard
 * makes the user the patriarch instead. Started activities are read from the shadow application.
 * Rows of the recommend list are found by laying its first RecyclerView out at phone size.
 */
package bzq.vnui.pccnth.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bzq.vnui.pccnth.R;

import c.m.m.activity.CreateFamilyActivityCMM;
import c.m.m.activity.FamilyDetailActivityCMM;
import c.m.m.activity.FamilyListPageActivityCMM;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The family square: with no family of one's own the family card stays hidden and 创建家族 opens
 * the create page; the recommend tab lists the families, and a row opens that family's page. A
 * member sees the card of their own family and no create button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyListPageWidgetTest extends ServerTest {

    @Test
    public void squareListsFamiliesAndOpensOne() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13911000011", "Finn");
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            // The family belongs to another new user, so the signed-up user has no family of their
            // own.
            state.newFamily("划船社", state.newUser("13911000012", "", "Bob", 1).getIntValue("id"));
        }

        FamilyListPageActivityCMM activity = Screen.open(FamilyListPageActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyListPageActivityCMM.class));
        // With no family of one's own, the family card is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.cl_family_root).getVisibility());
        // The first RecyclerView found depth-first under the view pager is the recommend tab's
        // list.
        RecyclerView list = firstList(activity.findViewById(R.id.viewpager));
        // The rows are read from a list laid out at screen size, as a phone shows it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without a measure and layout pass the list has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1080, 1920);
        View row = null;
        // Walks every adapter position and keeps the row whose tv_nickname is exactly 划船社; a later
        // match replaces an earlier one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if ("划船社".contentEquals(((TextView) item.findViewById(R.id.tv_nickname)).getText())) {
                row = item;
            }
        }
        // Clicking the row must start the family detail activity, checked by its component class
        // name.
        row.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FamilyDetailActivityCMM.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void noFamilyOffersCreate() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13911000016", "Ivy");

        FamilyListPageActivityCMM activity = Screen.open(FamilyListPageActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyListPageActivityCMM.class));
        TextView create = activity.findViewById(R.id.tv_create_family);
        assertEquals(View.VISIBLE, create.getVisibility());
        assertEquals("创建家族", create.getText().toString());
        // Drops the intents started while the page opened, so the next one read comes from the
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(Screen.tap(activity, "tv_create_family"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateFamilyActivityCMM.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void ownFamilyShowsItsCard() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000013", "Gwen");
        ServerState state = ServerStandIn.state();
        synchronized (state) {
            // Here the signed-up user is the patriarch, so the card shows their family.
            state.newFamily("读书会", me.getId());
        }

        FamilyListPageActivityCMM activity = Screen.open(FamilyListPageActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyListPageActivityCMM.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_family_root).getVisibility());
        assertEquals("读书会", ((TextView) activity.findViewById(R.id.tv_family_name)).getText().toString());
        // A new family counts one person, its patriarch.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_person_number)).getText().toString());
        // With a family of one's own, the create button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_create_family).getVisibility());
        // Each of these views must be on screen, not only inflated.
        for (int seen : new int[]{R.id.tv_family_name, R.id.slidingTabLayout, R.id.viewpager}) {
            assertTrue(activity.findViewById(seen).getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    @Test
    public void searchByIdOpensThatFamily() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Accounts.signUp("13911000014", "Hank");
        ServerState state = ServerStandIn.state();
        int familyId;
        synchronized (state) {
            familyId = state.newFamily("钓鱼会", state.newUser("13911000015", "", "Bob", 1).getIntValue("id")).getIntValue("id");
        }

        FamilyListPageActivityCMM activity = Screen.open(FamilyListPageActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyListPageActivityCMM.class));
        // Clears the earlier started intents so the one read below comes from the search.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The top-right view opens a dialog whose edit field takes the family id.
        assertTrue(Screen.tap(activity, "view_top_right"));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText(String.valueOf(familyId));
        assertTrue(Screen.tap(activity, "tv_search"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FamilyDetailActivityCMM.class.getName(), opened.getComponent().getClassName());
        // The detail page gets the family id as a string under the extra key str.
        assertEquals(String.valueOf(familyId), opened.getStringExtra("str"));
    }

    /**
     * Returns the view itself if it is a RecyclerView; otherwise it searches the children in
     * order, depth first, and returns the first one found, or null when the tree has none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
