package com.sh.commonviews.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于实现一页的时间设计，且一页的时间可灵活配置
 */
public class LoopPageLayoutManager extends LinearLayoutManager {
    /**
     * Scroll time per pixel is speedFactor / densityDpi. For example, 25 at 160 dpi is about 0.156
     * ms per pixel, so 1000 px takes about 156 ms. A larger value gives a slower scroll.
     */
    public float speedFactor = 25;

    public LoopPageLayoutManager(Context context) {
        this(context, HORIZONTAL, false);
        setItemPrefetchEnabled(false);
    }

    public LoopPageLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setItemPrefetchEnabled(false);
    }

    /**
     * Creates a LinearLayoutManager.
     *
     * @param context       Current context, will be used to access resources.
     * @param orientation   Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                      #VERTICAL}.
     * @param reverseLayout When set to true, layouts from end to start.
     * @param speedFactor   Scroll speed factor, only used when greater than 10.
     */
    public LoopPageLayoutManager(Context context, int orientation, boolean reverseLayout, float speedFactor) {
        super(context, orientation, reverseLayout);
        // Values of 10 or less are ignored and the default of 25 is kept.
        if (speedFactor > 10)
            this.speedFactor = speedFactor;
        setItemPrefetchEnabled(false);
    }

    public LoopPageLayoutManager(Context context, int orientation, float speedFactor) {
        this(context, orientation, false, speedFactor);
        setItemPrefetchEnabled(false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speedFactor / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Each item fills the RecyclerView, which gives one item per page.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }
}
