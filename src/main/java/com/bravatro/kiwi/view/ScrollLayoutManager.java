/*
 * A LinearLayoutManager that can switch off vertical scrolling, discards exceptions thrown while
 * laying out children, and reports each completed layout pass to an optional listener.
 */
package com.bravatro.kiwi.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用来代替LayoutManager实现布局完成时监听，以及不可以滚动
 *
 */
public class ScrollLayoutManager extends LinearLayoutManager {

    public interface LayoutCompletedListener {
        void onCompleted(RecyclerView.State state);
    }

    /**
     * Only vertical scrolling checks this flag; horizontal scrolling is unaffected.
     */
    public boolean scrollEnabled = true;
    public LayoutCompletedListener listener;


    public ScrollLayoutManager(Context context) {
        super(context);
    }

    public ScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout pass is discarded here instead of reaching
        // RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // 忽略布局异常
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // The listener is optional and is called after the base class has finished its own
        // completion step.
        if (listener != null) {
            listener.onCompleted(state);
        }
    }
}
