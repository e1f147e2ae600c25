package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.api.ApiProvider;
import c.m.ScreenTest;

import com.alibaba.fastjson.JSONObject;
import com.app.model.form.UserForm;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/** 举报: a user reported with a reason and an explanation reaches the server, and 同时拉黑 blocks them. */
public class ReportActivityCMMTest extends ScreenTest {

    @Test
    public void reportReachesTheServer() throws Exception {
        int badId = newUser("13933000401", "Spammer");
        int meId = Accounts.signUp("13933000402", "Me").getId();
        // 举报 is asked for from a screen showing the user, here the chat with them.
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(badId);
        ChatActivityCMM chat = Screen.open(ChatActivityCMM.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        UserForm form = new UserForm();
        form.userid = badId;
        ApiProvider.getPrimaryApi().getFunctionRouter().reportUser(form);
        Intent next = shadowOf(chat).getNextStartedActivityForResult().intent;
        ReportActivityCMM activity = Screen.open(ReportActivityCMM.class, next);

        assertTrue(tapText(activity, "广告"));
        ((EditText) activity.findViewById(R.id.et_explain)).setText("一直发广告");
        activity.findViewById(R.id.tv_report).performClick();
        Screen.settle(3000);

        JSONObject report = lastReport("/api/users/report");
        assertEquals(String.valueOf(badId), report.getString("user_id"));
        assertEquals("1", report.getString("complain_type"));
        assertEquals("一直发广告", report.getString("content"));
        // 同时拉黑 starts ticked: the reported user is on the reporter's black list.
        assertTrue(state().blocks.contains(meId + ">" + badId));
        // No picture was chosen, so none failed to upload: the app shows the server's answer.
        assertTrue(Screen.toasted("举报成功"));
    }
}
