/*
 * Robolectric tests that drive VisitorActivity against routes answered by ServerStandIn. Each test
 * registers the JSON a path returns, opens the screen with Screen.open, then polls with waitFor
 * until the list's adapter reaches the expected count. Clicks are checked through the Intent
 * recorded on the application's shadow and through the form that ApiProvider holds under
 * "intent_form". The visitor_lasttime preference is zeroed just before destroy, so the value read
 * afterwards is the one written while the activity is torn down.
 */
package com.yy.leopard.business.space.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.ShareUtil;
import com.app.model.form.UserForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import app.api.ApiProvider;
import c.m.m.activity.EditInfoActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;
import server.ServerStandIn;
import testsupport.Screen;

import static org.robolectric.Shadows.shadowOf;

/**
 * 谁看过我: the visitors load into the list and a tap opens the visitor's page (the app's user
 * page), and leaving the page records the newest visit seen; 更换头像 opens the app's edit-info screen on its avatar tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VisitorActivityTest {

    /**
     * Two visitors and no shade, so the list holds exactly the two visitor rows and the empty
     * layout stays hidden.
     */
    @Test
    public void listsVisitorsAndOpensTheirSpace() {
        // The visitors come newest first, with accessTime 1000 and 900, so 1000 is the newest
        // visit that destroy is expected to record.
        ServerStandIn.route("/visitor/list", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"userCount\":2,\"shadeStatus\":0,\"accessUserList\":["
                        + "{\"userId\":21,\"nickname\":\"小红\",\"age\":22,\"accessTime\":1000},"
                        + "{\"userId\":22,\"nickname\":\"小兰\",\"age\":23,\"accessTime\":900}]}}"));

        VisitorActivity activity = Screen.open(VisitorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls because the adapter fills only after the request's answer has been delivered on
        // the main looper.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // With visitors present, the empty-state layout must be gone and not merely invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty).getVisibility());
        // Checks that the first visitor's nickname appears in what Screen.describe reports for the
        // screen.
        assertTrue(Screen.describe(activity).contains("小红"));

        // Row 0 holds userId 21, the first entry of accessUserList.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity pops the Intent that the click started on the application
        // context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivityCMM.class.getName(), next.getComponent().getClassName());
        // The tapped visitor's id reaches the user page as a UserForm read from ApiProvider's
        // "intent_form" extra.
        assertEquals(21, ((UserForm) ApiProvider.getPrimaryApi().getExtra("intent_form", false)).userid);

        // Reset first, so the assertion below cannot pass on a value left by an earlier test.
        ShareUtil.saveLong("visitor_lasttime", 0);
        // Drives onDestroy directly through the instrumentation instead of finishing the activity.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
        assertEquals(1000, ShareUtil.getLong("visitor_lasttime")); // leaving records the newest visit seen
    }

    /**
     * With shadeStatus 1, visitors and recommendations share one list: three visitors, a header
     * and one recommended user make five rows.
     */
    @Test
    public void shadedVisitorsStayAboveTheRecommendedUsers() {
        // The answer lists accessTime 3000, 2000 and 1000 in that order, so after the reversal row
        // 0 is userId 23.
        ServerStandIn.route("/visitor/list", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"data\":{\"status\":0,\"userCount\":3,\"shadeStatus\":1,\"describe\":\"%s\",\"accessUserList\":["
                        + "{\"userId\":21,\"accessTime\":3000},{\"userId\":22,\"accessTime\":2000},{\"userId\":23,\"accessTime\":1000}],"
                        + "\"recommendUserList\":[{\"userId\":31,\"nickname\":\"小绿\"}]}}"));
        com.app.model.RuntimeData.getInstance().setUser(JSON.parseObject("{\"sex\":1}", // recommendations are for men
                com.app.model.protocol.bean.User.class, com.alibaba.fastjson.parser.Feature.SupportNonPublicField));

        VisitorActivity activity = Screen.open(VisitorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Cleared as soon as the rows are built, so later tests do not inherit this user.
        com.app.model.RuntimeData.getInstance().setUser(null);
        assertEquals(23, activity.getMData().get(0).getUserId()); // the shade reverses the visitors only
        assertEquals(1, activity.getMData().get(3).getItemType()); // the recommendation header stays below them

        // Unlike the first test, 3000 is not expected here; the row on top after the reversal,
        // userId 23, has accessTime 1000.
        ShareUtil.saveLong("visitor_lasttime", 0);
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
        assertEquals(1000, ShareUtil.getLong("visitor_lasttime")); // the visit above the layer
    }

    /**
     * No route is registered; only the upload button's navigation and the page it opens are
     * checked.
     */
    @Test
    public void uploadAvatarOpensTheEditInfoAvatarTip() {
        VisitorActivity activity = Screen.open(VisitorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class));
        activity.findViewById(R.id.tv_upload_avatar).performClick();
        // The edit page is started for a result, so it is read from the activity's shadow and not
        // from the application's.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditInfoActivityCMM.class.getName(), next.intent.getComponent().getClassName());
        // The request code must be exactly 1000.
        assertEquals(1000, next.requestCode);
        // Opening the edit screen with the recorded Intent checks that this Intent alone makes it
        // show CMMAvatarTipDialog.
        android.app.Activity edit = Screen.open(EditInfoActivityCMM.class, next.intent);
        assertTrue(Screen.describe(edit).contains("c.m.editinfo.CMMAvatarTipDialog"));
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // The condition is tested before each 500 ms round, so it returns at once when already
        // true. After the 20th round it returns without failing, and the caller's assertion then
        // reports the miss.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
