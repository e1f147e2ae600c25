package c.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import c.m.createdynamic.CMMCreateDynamicWidget;
import c.m.m.activity.CreateDynamicActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The topic sheet of 发布动态: 添加话题 lists the server's topics; picking one shows it on the page
 * and gives the dynamic its topic, and the topic's delete takes it off again.
 */
public class KiwiTopicListDialogTest extends ScreenTest {

    @Test
    public void pickedTopicGoesOnTheDynamic() throws Exception {
        Accounts.signUp("13912340501", "Me");
        JSONObject topic;
        synchronized (state()) {
            topic = state().topics.values().iterator().next();
        }
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);

        assertTrue(Screen.tap(activity, "tv_add_topic"));
        assertTrue(widget.topicDialog.isShowing());
        assertTrue(tapText(activity, topic.getString("name")));
        assertFalse(widget.topicDialog.isShowing());
        assertEquals(topic.getString("name"), widget.tvTopic.getText().toString());
        assertEquals(topic.getString("id"), widget.presenter.topicId);

        assertTrue(Screen.tap(activity, "tv_delete"));
        assertEquals(View.VISIBLE, widget.tvAddTopic.getVisibility());
        assertEquals("", widget.presenter.topicId);
    }
}
