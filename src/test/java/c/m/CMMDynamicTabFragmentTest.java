package c.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.m.m.activity.CmmTopicSquareDetailsActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The main screen's 动态 tab: its first page lists the dynamics of others with their text,
 * pictures and avatar (drawn from the server's stored files) under the header, the first row whole
 * on the screen on opening, a dynamic's like and a second tap's unlike reach the server and the
 * count follows, and a row's topic opens that topic's page with its dynamics.
 */
public class CMMDynamicTabFragmentTest extends ScreenTest {

    @Test
    public void feedListsADynamicAndLikesIt() throws Exception {
        int myId = Accounts.signUp("13912341301", "Me").getId();
        int feedId = newDynamic(newUser("13912341302", "Bob"), "湖边的晚霞");
        MainActivity activity = Screen.openMain(MainActivity.TAB_DYNAMIC);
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
        assertEquals("1", likeCount(list));

        Thread.sleep(600); // a second click within 500 ms is dropped
        tapInRow(list, 1, R.id.rl_like); // the second tap unlikes
        for (int i = 0; i < 50 && likeCount(list).equals("1"); i++) {
            Screen.settle(200); // the server's answer, in real time
        }
        synchronized (state()) {
            assertFalse(state().dynamicLikes.contains(myId + ">" + feedId));
        }
        assertEquals("0", likeCount(list));
    }

    private static String likeCount(RecyclerView list) {
        View row = list.getLayoutManager().findViewByPosition(1);
        return ((TextView) row.findViewById(R.id.tv_like)).getText().toString();
    }

    @Test
    public void theFirstRowShowsWholeWithItsPicturesAndAvatar() throws Exception {
        Accounts.signUp("13912341311", "Me");
        int bobId = newUser("13912341312", "Bob");
        int feedId = newDynamic(bobId, "两张风景");
        JSONArray pictures = new JSONArray();
        pictures.add(upload("a.png", 3, 2));
        pictures.add(upload("b.png", 2, 3));
        String avatar = upload("bob.png", 4, 4);
        synchronized (state()) {
            state().dynamics.get(feedId).put("image_urls", pictures);
            state().users.get(bobId).put("avatar_url", avatar);
        }
        MainActivity activity = Screen.openMain(MainActivity.TAB_DYNAMIC);
        RecyclerView list = ((CMMDynamicTabFragment) activity.dynamicFragment).allFragment.recyclerView;

        View row = find(list, "两张风景");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // on opening, under the header, the row lies whole on the 320x470 screen with its time
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(row.getGlobalVisibleRect(shown));
        assertEquals(row.getHeight(), shown.height());
        assertNotNull(find(row, "Bob"));
        assertNotNull(find(row, "刚刚"));
        RecyclerView grid = row.findViewById(R.id.rv_image);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        // the pictures and Bob's avatar are drawn from the stored files
        ImageView avatarView = row.findViewById(R.id.image_avatar);
        for (int i = 0; i < 100 && !(avatarView.getDrawable() instanceof BitmapDrawable && shown(grid, 0) != null
                && shown(grid, 1) != null); i++) {
            Screen.settle(100);
            Thread.sleep(100);
        }
        assertTrue(avatarView.getDrawable() instanceof BitmapDrawable);
        assertEquals("3x2", shown(grid, 0).getWidth() + "x" + shown(grid, 0).getHeight());
        assertEquals("2x3", shown(grid, 1).getWidth() + "x" + shown(grid, 1).getHeight());
    }

    /** The picture that a cell of the grid shows, or null while it loads. */
    private static Bitmap shown(RecyclerView grid, int cell) {
        View v = grid.getChildAt(cell);
        Object d = v == null ? null : ((ImageView) v.findViewById(R.id.iv_image)).getDrawable();
        return d instanceof RoundedDrawable ? ((RoundedDrawable) d).getSourceBitmap() : null;
    }

    @Test
    @Config(qualifiers = "h1280dp")
    public void aRowsTopicOpensTheTopicWithItsDynamics() throws Exception {
        Accounts.signUp("13912341321", "Me");
        int bobId = newUser("13912341322", "Bob");
        newDynamic(bobId, "不在话题里");
        int feedId = newDynamic(bobId, "话题里的一条");
        JSONObject topic;
        synchronized (state()) {
            topic = state().topics.values().iterator().next();
            state().dynamics.get(feedId).put("topic_id", topic.getString("id"));
        }
        MainActivity activity = Screen.openMain(MainActivity.TAB_DYNAMIC);

        assertTrue(tapText(activity, topic.getString("name")));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!opened.getComponent().getClassName().equals(CmmTopicSquareDetailsActivity.class.getName())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        CmmTopicSquareDetailsActivity page = Screen.open(CmmTopicSquareDetailsActivity.class, opened);
        Screen.settle(2000);
        View shown = page.getWindow().getDecorView();
        assertNotNull(find(shown, "1人参与中"));
        assertNotNull(find(shown, "话题里的一条"));
        assertNull(find(shown, "不在话题里"));
    }
}
