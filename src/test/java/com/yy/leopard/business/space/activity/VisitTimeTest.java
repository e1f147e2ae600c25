package com.yy.leopard.business.space.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.yy.leopard.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 谁看过我: a visit shows when it was made, as the server stored it when the visitor viewed the
 * profile (just now: 刚刚).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VisitTimeTest extends ServerTest {

    /** A fresh stand-in: a test class before may have left its own visitor list on the running one. */
    @BeforeClass
    public static void freshServer() throws Exception {
        ServerStandIn.stop();
        ServerStandIn.start(0);
    }

    @Test
    public void visitShowsItsTime() throws Exception {
        User ann = Accounts.signUp("13933300102", "Ann");
        User bob = Accounts.signUp("13933300101", "Bob");
        long before = System.currentTimeMillis();
        Accounts.peerPosts(ann, "/api/users/info", "user_id=" + bob.getId()); // Ann (a second phone) views Bob's profile

        VisitorActivity activity = Screen.open(VisitorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) {
            Screen.settle(500);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        long at = activity.getMData().get(0).getAccessTime();
        assertTrue(at >= before && at <= System.currentTimeMillis());
        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_access_time);
        assertEquals("刚刚", time.getText().toString());
    }
}
