package com.app.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

/**
 * GridLayoutManager that survives RecyclerView's "inconsistency detected" crash when a list's
 * data changes under a running layout: the layout is skipped and comes again on the next pass.
 */
public class WGridLayoutManager extends GridLayoutManager {

    public WGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MLog.e("WGridLayoutManager", e.getMessage());
        }
    }
}
