package com.app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the items of a list or grid: space around every item, plus extra space above
 * the first and below the last item. The first headerCount items (a list's header rows) get no gap.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int top;
    private final int bottom;
    private final int headerCount;

    public SpaceItemDecoration(int space, int top, int bottom) {
        this(space, top, bottom, 0);
    }

    public SpaceItemDecoration(int space, int top, int bottom, int headerCount) {
        this.space = space;
        this.top = top;
        this.bottom = bottom;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < headerCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int count = state.getItemCount();
        outRect.set(space, space + (position == headerCount ? top : 0), space,
                space + (position == count - 1 ? bottom : 0));
    }
}
