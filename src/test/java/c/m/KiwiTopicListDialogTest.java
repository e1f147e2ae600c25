package c.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import c.m.createdynamic.CMMCreateDynamicWidget;
import c.m.m.activity.CreateDynamicActivityCMM;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.R;

import org.junit.Test;

import server.ServerStandIn;
import server.ServerState;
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
        ServerStandIn.route("/api/feeds/new", (req, state) -> {
            JSONObject topic = new JSONObject();
            topic.put("id", 5);
            topic.put("name", "周末爬山");
            JSONArray talks = new JSONArray();
            talks.add(topic);
            JSONObject answer = ServerState.ok();
            answer.put("talks", talks);
            return answer;
        });
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);

        assertTrue(Screen.tap(activity, "tv_add_topic"));
        assertTrue(widget.topicDialog.isShowing());
        assertTrue(tapText(activity, "周末爬山"));
        assertFalse(widget.topicDialog.isShowing());
        assertEquals("周末爬山", widget.tvTopic.getText().toString());
        assertEquals("5", widget.presenter.topicId);

        assertTrue(Screen.tap(activity, "tv_delete"));
        assertEquals(View.VISIBLE, widget.tvAddTopic.getVisibility());
        assertEquals("", widget.presenter.topicId);
    }
}
