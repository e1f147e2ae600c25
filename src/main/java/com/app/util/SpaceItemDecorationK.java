package com.app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a horizontal row: space after every item but the last, edge before
 * the first and after the last.
 */
public class SpaceItemDecorationK extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;

    public SpaceItemDecorationK(Context context, int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.set(position == 0 ? edge : 0, 0, position == count - 1 ? edge : space, 0);
    }
}
