package c.m.dynamicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.api.ApiProvider;
import c.m.ScreenTest;
import c.m.m.activity.DynamicDetailActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/** 动态详情: opened from the router with a dynamic, shows its text; a comment typed and sent posts. */
public class CMMDynamicDetailWidgetTest extends ScreenTest {

    @Test
    public void showsTheDynamicAndPostsAComment() throws Exception {
        int authorId = newUser("13933000301", "Author");
        int feedId = newDynamic(authorId, "山顶的日出");
        int myId = Accounts.signUp("13933000302", "Me").getId();
        ApiProvider.getPrimaryApi().getFunctionRouter().openFeedDetail(String.valueOf(feedId));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DynamicDetailActivityCMM activity = Screen.open(DynamicDetailActivityCMM.class, next);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("山顶的日出"));

        ((EditText) activity.findViewById(R.id.et_content)).setText("真美");
        activity.findViewById(R.id.tv_send).performClick();
        Screen.settle(3000);

        JSONObject posted = null;
        synchronized (state()) {
            for (JSONObject comment : state().comments.values()) {
                if ("真美".equals(comment.getString("content"))) posted = comment;
            }
        }
        assertEquals(myId, posted.getIntValue("user_id"));
        assertEquals(feedId, posted.getIntValue("feed_id"));
    }
}
