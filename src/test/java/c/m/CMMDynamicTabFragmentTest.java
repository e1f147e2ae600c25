package c.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The main screen's 动态 tab: its first page lists the dynamics of others, and a dynamic's like
 * reaches the server.
 */
public class CMMDynamicTabFragmentTest extends ScreenTest {

    @Test
    public void feedListsADynamicAndLikesIt() throws Exception {
        int myId = Accounts.signUp("13912341301", "Me").getId();
        int feedId = newDynamic(newUser("13912341302", "Bob"), "湖边的晚霞");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("str", MainActivity.TAB_DYNAMIC);
        MainActivity activity = Screen.open(MainActivity.class, intent);
        CMMDynamicTabFragment tab = (CMMDynamicTabFragment) activity.dynamicFragment;

        // the page's placeholder views leave the list no height on the test's small screen
        RecyclerView list = tab.allFragment.recyclerView;
        list.scrollToPosition(1); // past the header
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("湖边的晚霞", tab.allFragment.presenter.getDynamics().get(0).getContent());
        View row = find(list, "Bob");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.rl_like).performClick();
        Screen.settle(3000);

        synchronized (state()) {
            assertTrue(state().dynamicLikes.contains(myId + ">" + feedId));
        }
    }
}
