/*
 * Reserves space after each item in getItemOffsets and paints the line into exactly that space in
 * onDraw, so the two must agree on size and side. Any orientation other than
 * LinearLayoutManager.VERTICAL is treated as horizontal. The last item gets a line too, since
 * every child is offset and painted.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour between the items of a list: under each item for a VERTICAL list,
 * right of each item for a HORIZONTAL one. The line is 1 px unless a width in dp is given.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerItemDecoration(Context context, int orientation, int color) {
        this(context, orientation, color, 0);
    }

    public DividerItemDecoration(Context context, int orientation, int color, float sizeDp) {
        this.orientation = orientation;
        // The dp width is rounded to whole pixels and kept at least 1: 0.5dp at density 3 gives
        // round(1.5) = 2 px, while 0.2dp at density 2 gives round(0.4) = 0, which is raised to 1.
        this.size = sizeDp > 0 ? Math.max(1, Math.round(sizeDp * context.getResources().getDisplayMetrics().density)) : 1;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts below the child's bottom margin, in the gap the offset reserved,
                // and spans the parent's width inside its padding.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
