/*
 * Loads the auction relation page for user 5 against a routed server answer and checks the
 * rendered screen. The route returns two labels only when toUserId is "5" and an empty list
 * otherwise, so seeing two rows also proves the page sent the right user. `waitFor` drives the
 * main looper until the adapter holds both labels. The test then settles once more and searches
 * the screen's text description.
 */
package com.yy.leopard.business.audioroom;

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
 * 拍卖关系: the user's relations load from the server under their labels, each label with its
 * own row of users.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuctionRelationActivityTest {

    @Test
    public void showsRelationsUnderTheirLabels() {
        ServerStandIn.route("/audioRoom/auctionRelation", (req, state) -> JSON.parseObject("5".equals(req.get("toUserId"))
                ? "{\"code\":0,\"data\":{\"status\":0,\"relationLabelList\":["
                        + "{\"labelName\":\"CP\",\"relationList\":[{\"userId\":6,\"nickName\":\"小兰\",\"relationName\":\"CP\"}]},"
                        + "{\"labelName\":\"师徒\",\"relationList\":[]}]}}"
                : "{\"code\":0,\"data\":{\"status\":0,\"relationLabelList\":[]}}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionRelationActivity.class);
        // The id goes in as a long extra; the route compares its string form with "5".
        intent.putExtra("userId", 5L);
        intent.putExtra("userName", "小明");
        AuctionRelationActivity activity = Screen.open(AuctionRelationActivity.class, intent);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Two rows match the two labels: the 师徒 label, though it has no users, still gets its own
        // row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        Screen.settle(500);
        String screen = Screen.describe(activity);
        assertTrue(screen, screen.contains("小明的拍卖关系"));
        assertTrue(screen, screen.contains("师徒"));
        // The user line joins the nickname and relation name with two spaces, as in "小兰  CP".
        assertTrue(screen, screen.contains("小兰  CP"));
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Up to 20 rounds of 500 ms; the condition is checked before each round, so one that
        // already holds costs no settling.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
