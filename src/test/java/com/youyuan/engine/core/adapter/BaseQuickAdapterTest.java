/*
 * Checks how BaseQuickAdapter places a header before its items. NamesAdapter records each item
 * that `convert` receives. The test then creates and binds a holder for every row in turn, as a
 * RecyclerView would. Finally it compares the recorded items and the count of load-more calls.
 */
package com.youyuan.engine.core.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * With a header row the items move down one row: the rows after the header bind the items in
 * order, and the load-more request comes with the last item, not the last row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseQuickAdapterTest {

    static class NamesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Collects items in the order `convert` receives them, so "ab" means the two item rows
         * bound "a" then "b", with the header skipped.
         */
        final StringBuilder bound = new StringBuilder();

        NamesAdapter() {
            // The item list is a mutable copy of two entries; with one header the adapter reports
            // three rows.
            super(android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b")));
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            bound.append(item);
        }
    }

    @Test
    public void headerShiftsItemRowsAndLoadMoreFollowsLastItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        NamesAdapter adapter = new NamesAdapter();
        // A one-element array lets the lambda increment a counter that the test reads afterwards.
        final int[] loadMore = {0};
        adapter.setOnLoadMoreListener(() -> loadMore[0]++, null);
        adapter.addHeaderView(new TextView(activity));

        // Two items plus one header gives 3 rows, and row 0 has the header type.
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        for (int row = 0; row < adapter.getItemCount(); row++) {
            BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(row));
            adapter.bindViewHolder(holder, row);
        }

        assertEquals("ab", adapter.bound.toString());
        // Across three binds the listener fires exactly once.
        assertEquals(1, loadMore[0]);
    }
}
