/*
 * Builds the flow layout with a two-item adapter and a tag listener. It then checks that a tag
 * view reports its own index and that notifyDataChanged re-creates the child views from the
 * current list. The list is mutable and shared with the adapter, so adding to it and notifying is
 * the whole update path.
 */
package com.braletia.chatinput.tagflow;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tag panel (report reasons, useful expressions): a tap gives the tag's position, and a data
 * change rebuilds the tags from the items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UsefulExpressionsLayoutTest {

    @Test
    public void tapGivesPositionAndChangeRebuildsTags() {
        UsefulExpressionsLayout layout = new UsefulExpressionsLayout(RuntimeEnvironment.getApplication());
        final List<String> items = new ArrayList<>(Arrays.asList("你好", "在吗"));
        // DialogManager serves here as the TagAdapter base; only createView is supplied, making
        // one TextView per item.
        TagAdapter<String> adapter = new DialogManager<String>(items) {
            @Override
            public View createView(FlowLayout parent, int position, String bean) {
                TextView view = new TextView(parent.getContext());
                view.setText(bean);
                return view;
            }
        };
        layout.setAdapter(adapter);
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals; -1 means no tap arrived.
        final int[] tapped = {-1};
        layout.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                tapped[0] = position;
                return true;
            }
        });

        layout.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);

        items.add("晚安");
        adapter.notifyDataChanged();
        // Three children after the add, which shows the tags were rebuilt from the list rather
        // than kept from before.
        assertEquals(3, layout.getChildCount());
        assertEquals("晚安", ((TextView) layout.getChildAt(2)).getText().toString());
    }
}
