package c.m.commonwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import c.m.ScreenTest;
import c.m.m.activity.CommondWordsActivityCMM;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 常用语: the page lists the user's words from the server; the swipe menu's 删除 deletes a word on
 * the server, and tapping a word hands it back to the caller; the system's words can't be deleted;
 * the editor under the list adds a word (保存) to the list, the page staying, an empty one is refused.
 */
public class CMMCommonWordsWidgetTest extends ScreenTest {

    /** The user's words on the server, with these added. */
    private static List<JSONObject> words(int userId, boolean system, String... contents) {
        synchronized (state()) {
            List<JSONObject> words = state().fastWords.computeIfAbsent(userId, k -> new ArrayList<>());
            for (String content : contents) {
                JSONObject word = new JSONObject();
                word.put("id", state().newId());
                word.put("content", content);
                word.put("is_system", system);
                words.add(word);
            }
            return words;
        }
    }

    @Test
    public void listsDeletesAndPicksAWord() throws Exception {
        int myId = Accounts.signUp("13912340201", "Me").getId();
        List<JSONObject> words = words(myId, false, "在吗", "晚安");
        CommondWordsActivityCMM activity = open(CommondWordsActivityCMM.class);
        CMMCommonWordsWidget widget = activity.findViewById(R.id.widget);
        String shown = Screen.describe(activity);
        assertTrue(shown, shown.contains("在吗") && shown.contains("晚安"));

        // the first row's swipe menu item: 删除
        widget.recyclerView.smoothOpenRightMenu(0);
        View delete = find(widget.recyclerView.getChildAt(0), activity.getString(R.string.delete));
        ((View) delete.getParent()).performClick();
        Screen.settle(3000);
        synchronized (state()) {
            assertEquals(1, words.size());
            assertEquals("晚安", words.get(0).getString("content"));
        }
        assertEquals(1, widget.presenter.getWords().size());

        widget.recyclerView.getChildAt(0).performClick();
        assertEquals("晚安", shadowOf(activity).getResultIntent().getStringExtra("str"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsAWord() throws Exception {
        int myId = Accounts.signUp("13912340221", "Me").getId();
        CommondWordsActivityCMM activity = open(CommondWordsActivityCMM.class);
        assertTrue(Screen.tap(activity, "btn_top_right"));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_commondwords)).setText("早上好");
        Thread.sleep(600); // a second tap within 500 ms is dropped
        assertTrue(Screen.tap(activity, "btn_top_right"));
        Screen.settle(2000);
        synchronized (state()) {
            assertEquals("早上好", state().fastWords.get(myId).get(0).getString("content"));
        }
        assertFalse(activity.isFinishing());
        String shown = Screen.describe(activity);
        assertTrue(shown, shown.contains("早上好"));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_commondwords)).getText().toString());
    }

    @Test
    public void systemWordHasNoDelete() throws Exception {
        words(Accounts.signUp("13912340211", "Me").getId(), true, "欢迎来聊");
        CommondWordsActivityCMM activity = open(CommondWordsActivityCMM.class);
        CMMCommonWordsWidget widget = activity.findViewById(R.id.widget);

        assertEquals(1, widget.presenter.getWords().size());
        assertNull(find(widget.recyclerView.getChildAt(0), activity.getString(R.string.delete)));
    }
}
