package c.m.m.topic_square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiProvider;
import c.m.ScreenTest;
import c.m.m.activity.CmmTopicSquareDetailsActivity;

import com.app.model.protocol.bean.TopicSquare;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 话题详情: opened through the router with a topic, lists that topic's dynamics only, over the
 * topic's background, under a header with its back control.
 */
public class TopicSquareDetailsWidgetTest extends ScreenTest {

    @Test
    public void listsTheTopicsDynamics() throws Exception {
        int authorId = newUser("13933000701", "Author");
        int inTopic = newDynamic(authorId, "周末去露营");
        newDynamic(authorId, "今天加班");
        synchronized (state()) {
            state().dynamics.get(inTopic).put("topic_id", "77");
        }
        Accounts.signUp("13933000702", "Me");
        TopicSquare topic = new TopicSquare();
        topic.setId(77);
        topic.setName("露营");
        ApiProvider.getPrimaryApi().getFunctionRouter().openTopic(topic);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CmmTopicSquareDetailsActivity activity = Screen.open(CmmTopicSquareDetailsActivity.class, next);

        String shown = Screen.describe(activity);
        assertTrue(shown, shown.contains("周末去露营"));
        assertFalse(shown, shown.contains("今天加班"));
        // the topic's background lies under the list, not over the page
        View bg = activity.findViewById(R.id.view_topic_bg);
        assertEquals(0, ((ViewGroup) bg.getParent()).indexOfChild(bg));
        // the header's bar: the back control whole on the screen, the topic's name under it
        View back = activity.findViewById(R.id.iv_title_back);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(back.getGlobalVisibleRect(seen) && seen.height() == back.getHeight());
        int[] backAt = new int[2];
        int[] nameAt = new int[2];
        back.getLocationOnScreen(backAt);
        activity.findViewById(R.id.tv_title_name).getLocationOnScreen(nameAt);
        assertTrue(nameAt[1] >= backAt[1] + back.getHeight());
    }
}
