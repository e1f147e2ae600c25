package c.m;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
 * The main screen's 动态 tab: its first page lists the dynamics of others with their text, and a
 * dynamic's like reaches the server.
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

        RecyclerView list = tab.allFragment.recyclerView;
        list.scrollToPosition(1); // past the header
        Screen.settle(500);
        View row = find(list, "Bob");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // beside the listed dynamic neither the empty view nor the gift panel shows
        assertFalse(tab.allFragment.getView().findViewById(R.id.rl_empty).isShown());
        assertFalse(tab.allFragment.getView().findViewById(R.id.giftview).isShown());
        row.findViewById(R.id.rl_like).performClick();
        Screen.settle(3000);
        assertNotNull(find(row, "湖边的晚霞")); // the row shows the dynamic's text

        synchronized (state()) {
            assertTrue(state().dynamicLikes.contains(myId + ">" + feedId));
        }
    }
}
