/*
 * Checks the auction results page with results and without. `open` builds the intent with a long
 * userId and the name 小明. One route answers two results for toUserId "1" and an empty list for any
 * other id. The same test opens the page for user 1 and then for user 9, waiting on the list count
 * and on the empty view's visibility respectively.
 */
package com.yy.leopard.business.audioroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
 * 拍卖成绩: the user's auction results load from the server into the list; with none the empty
 * view says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuctionResultsActivityTest {

    private AuctionResultsActivity open(long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionResultsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", "小明");
        return Screen.open(AuctionResultsActivity.class, intent);
    }

    @Test
    public void showsResultsOrTheEmptyView() {
        // Registered before either page opens, so both pages' requests meet this one route.
        ServerStandIn.route("/audioRoom/auctionResult", (req, state) -> JSON.parseObject(
                "1".equals(req.get("toUserId"))
                        ? "{\"code\":0,\"data\":{\"status\":0,\"hasNext\":0,\"auctionResultList\":["
                        + "{\"userId\":2,\"nickName\":\"B\",\"relationName\":\"CP\",\"price\":99},"
                        + "{\"userId\":3,\"nickName\":\"C\",\"relationName\":\"师徒\",\"price\":50}]}}"
                        : "{\"code\":0,\"data\":{\"status\":0,\"hasNext\":0,\"auctionResultList\":[]}}"));

        AuctionResultsActivity withResults = open(1);
        // The title is checked before any waiting, so it comes from the intent's name, not from
        // the server.
        assertTrue(Screen.describe(withResults).contains("小明的拍卖成绩"));
        RecyclerView list = withResults.findViewById(R.id.recycler_view);
        // Two rows for the two entries, B at 99 and C at 50.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // With rows present, the empty view is gone.
        assertEquals(View.GONE, withResults.findViewById(R.id.layout_empty).getVisibility());

        AuctionResultsActivity empty = open(9);
        // Waits on visibility rather than the item count, because an empty list has zero items
        // both before and after the answer.
        waitFor(() -> empty.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_empty).getVisibility());
        // The empty view's text is checked as well, not only its visibility.
        assertTrue(Screen.describe(empty).contains("暂无拍卖成绩"));
    }

    /** Lets the screen's requests to the server answer: runs the main looper until done, 10 s of app time at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 20 rounds of 500 ms of app time, stopping as soon as the condition holds.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Screen.settle(500);
        }
    }
}
