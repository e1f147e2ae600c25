/*
 * Grid layout manager whose smooth scrolling uses a custom scroller with a fixed per-pixel
 * duration and a centering fit. smoothScrollToPosition may cut the speed value tenfold when the
 * view is far down the list. It then builds a GridSmoothScroller that reads pixelSpeed from the
 * enclosing manager, starts it and restores the default value. Exceptions during child layout are
 * swallowed.
 */
package com.app.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Milliseconds per pixel handed to the scroller, where smaller values scroll faster; a 1000 px
     * scroll at 0.001 is timed at about 1 ms.
     */
    public float pixelSpeed = 0.001f;


    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Divides the speed by 10 only when the last visible position is beyond 40, e.g. 0.001 becomes
     * 0.0001.
     */
    public void reduceSpeedFactor() {
        if (findLastVisibleItemPosition() > 40) {
            pixelSpeed /= 10;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from laying out children is caught and ignored, so it does not propagate
        // to RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {

        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        reduceSpeedFactor();
        RecyclerView.SmoothScroller smoothScroller = new GridSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Resets the value so the tenfold cut applies to this request only and does not compound
        // across calls.
        pixelSpeed = 0.001f;
    }

    public class GridSmoothScroller extends LinearSmoothScroller {

        public GridSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Ignores display density and returns the enclosing manager's current pixelSpeed.
            return getPixelSpeed(CustomGridLayoutManager.this);// 不缩小滚动效果会很快
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the shift that aligns the two centers and ignores snapPreference, e.g. view
            // 0..100 and box 200..400 give 300 - 50 = 250.
            int center = viewStart + (viewEnd - viewStart) / 2;
            int childCenter = boxStart + (boxEnd - boxStart) / 2;
            return childCenter - center;
        }

        @Override
        public int getVerticalSnapPreference() {
            // Reports start as the vertical preference, although calculateDtToFit above never
            // reads it.
            return SNAP_TO_START;
        }


        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the manager so the scroller gets the grid's direction vector toward the
            // target.
            return CustomGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }

    public static float getPixelSpeed(CustomGridLayoutManager grid) {
        return grid.pixelSpeed;
    }
}
