package com.yy.leopard.business.space.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Screen;

/**
 * 任务中心: the tasks load and show under their group titles, in the order of the group list,
 * tasks without a group under 福利任务.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ManTaskCenterActivityTest {

    @Test
    public void groupsTheTasks() {
        ServerStandIn.route("/task/allList", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"groupNameList\":[\"福利任务\",\"每日任务\"],"
                        + "\"taskInfoView\":[{\"businessType\":1,\"taskList\":["
                        + "{\"taskId\":1,\"taskName\":\"签到\",\"groupName\":\"每日任务\"},"
                        + "{\"taskId\":2,\"taskName\":\"完善资料\"},"
                        + "{\"taskId\":3,\"taskName\":\"发动态\",\"groupName\":\"每日任务\"}]}],"
                        + "\"taskAdList\":[]}}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManTaskCenterActivity.class);
        ManTaskCenterActivity activity = Screen.open(ManTaskCenterActivity.class, intent);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // 福利任务 title + 完善资料, then 每日任务 title + its two tasks
        assertEquals(5, list.getAdapter().getItemCount());
        String screen = Screen.describe(activity);
        assertTrue(screen.indexOf("福利任务") < screen.indexOf("完善资料"));
        assertTrue(screen.indexOf("完善资料") < screen.indexOf("每日任务"));
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
