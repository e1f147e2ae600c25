/*
 * The test signs up a user and installs a handler on the server for the medal path, answering with
 * one tab, a user block whose medal_num is 2 and two owned medals. It then asks the router to show
 * that user's medals, takes the activity intent that Robolectric recorded, and opens MedalActivity
 * with it. Finally it checks the header count and the medals held by the first tab's fragment
 * presenter.
 */
package medal.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import c.m.m.activity.MedalActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.module.medal.R;

import medal.fragment.MedalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * A user's medal wall opened from the router: its header counts the medals, and each category tab
 * lists that category's medals. (The stand-in has no medals of its own, so the server here
 * answers the medal path with one category of two medals.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MedalTabWidgetTest extends ServerTest {

    /**
     * Each medal is marked is_possess true, so both count as owned.
     */
    private static JSONObject medal(int id, String name) {
        JSONObject medal = new JSONObject();
        medal.put("id", id);
        medal.put("name", name);
        medal.put("is_possess", true);
        return medal;
    }

    @Test
    public void tabListsTheUsersMedals() throws Exception {
        // Runtime data is initialised against the test application before anything reads the app
        // config or the router from it.
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000131", "Quinn");
        // The single tab's url points at the same path with a type query. The two medals asserted
        // at the end, in order, come from this answer's medals array.
        ServerStandIn.route("/api/medals", (req, state) -> {
            JSONObject answer = ServerState.ok();
            JSONObject tab = new JSONObject();
            tab.put("title", "荣誉");
            tab.put("url", "/api/medals?type=honor");
            JSONArray tabs = new JSONArray();
            tabs.add(tab);
            answer.put("tabs", tabs);
            JSONObject user = new JSONObject();
            user.put("nickname", "Quinn");
            user.put("medal_num", 2);
            answer.put("user_info", user);
            JSONArray medals = new JSONArray();
            medals.add(medal(1, "守护之星"));
            medals.add(medal(2, "人气王"));
            answer.put("medals", medals);
            return answer;
        });

        // showUserReset starts an activity instead of returning a view, so getNextStartedActivity
        // retrieves the intent it fired, and that intent opens the screen.
        UserForm form = new UserForm();
        form.userid = me.getId();
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.showUserReset(form);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MedalActivity activity = Screen.open(MedalActivity.class, intent);

        MedalTabWidget widget = activity.findViewById(R.id.widget);
        // The header is built from medal_num: 2 yields "已获得2枚勋章".
        assertEquals("已获得2枚勋章", ((TextView) widget.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(1, widget.tabMenus.size());
        // The one tab from the answer is index 0 of tabMenus, and its fragment is expected to be a
        // MedalFragment.
        MedalFragment tab = (MedalFragment) widget.tabMenus.get(0).getFragment();
        assertEquals(2, tab.presenter.getMedals().size());
        assertEquals("守护之星", tab.presenter.getMedals().get(0).getName());
    }
}
