/*
 * Linear layout manager with the same smooth-scroll behavior as the grid manager. Its per-pixel
 * speed comes from the manager's pixelSpeed field, is cut tenfold past position 40 and is reset
 * after each start. Its scroller centers the target instead of snapping it to an edge.
 */
package com.app.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinerLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per pixel for the scroller; lower values scroll faster, e.g. 500 px at 0.001 is
     * timed at about 0.5 ms.
     */
    public float pixelSpeed = 0.001f;


    public CustomLinerLayoutManager(Context context) {
        super(context);
    }

    public CustomLinerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Applies only when the last visible position exceeds 40, e.g. 0.001 becomes 0.0001.
     */
    public void reduceSpeedFactor() {
        if (findLastVisibleItemPosition() > 40) {
            pixelSpeed /= 10;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        reduceSpeedFactor();
        RecyclerView.SmoothScroller smoothScroller = new LinerSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Restores the default so repeated requests do not keep shrinking the value.
        pixelSpeed = 0.001f;
    }

    public class LinerSmoothScroller extends LinearSmoothScroller {

        public LinerSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Returns the manager's field directly, independent of screen density.
            return getPixelSpeed(CustomLinerLayoutManager.this);// 不缩小滚动效果会很快
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Offset between the centers of the two ranges, e.g. view 0..60 and box 100..300 give
            // 200 - 30 = 170.
            int center = viewStart + (viewEnd - viewStart) / 2;
            int childCenter = boxStart + (boxEnd - boxStart) / 2;
            return childCenter - center;
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }


        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return CustomLinerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }

    public static float getPixelSpeed(CustomLinerLayoutManager grid) {
        return grid.pixelSpeed;
    }
}
