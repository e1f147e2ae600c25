/*
 * A LinearLayoutManager for a chat list that can turn off vertical scrolling through
 * scrollEnabled, reports each finished layout pass to an optional LayoutListener, and
 * smooth-scrolls to a position at a speed tied to screen density. Exceptions from the parent's
 * layout pass, and IndexOutOfBoundsException from horizontal scrolling, are caught here instead of
 * reaching RecyclerView.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

public class ChatScrollLayoutManager extends LinearLayoutManager {

    public boolean scrollEnabled = true;
    /**
     * Optional; null means layout completions are not reported.
     */
    public LayoutListener scrollListener;

    public interface LayoutListener {
        void onLayoutFinished(RecyclerView.State state);
    }


    public ChatScrollLayoutManager(Context context) {
        super(context);
    }

    public void setScrollListener(LayoutListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean canScrollVertically() {
        //下句话的意思是，当scrollEnabled为true的时候，试用父类的判断（是否能竖直滚动），如果为false则不能滚动。
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any exception from the parent's layout pass is caught and dropped.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {

        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Runs after the parent's completion work, so the listener sees the finished layout state.
        if (scrollListener != null) {
            scrollListener.onLayoutFinished(state);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MLog.e("ansen", "scrollHorizontallyBy, IndexOutOfBoundsException");
            e.printStackTrace();
        }

        // Reached only after the caught exception; 0 reports that no pixels were scrolled.
        return 0;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // Negative positions are ignored and start no scroller.
        if (position < 0) {
            return;
        }

        // 平滑滚动到指定的item
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics) {

                // Milliseconds per pixel. Example: at 440 dpi, 200/440 ≈ 0.45 ms, so 1000 px takes
                // about 455 ms; denser screens get less time per pixel.
                return 200f / displayMetrics.densityDpi;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }
}
