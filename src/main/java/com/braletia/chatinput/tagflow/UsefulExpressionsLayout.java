/*
 * Turns each item of a TagAdapter into a child tag view and rebuilds them all whenever the adapter
 * reports a change. setAdapter registers this layout as the adapter's change listener and builds
 * the tags at once.
 */
package com.braletia.chatinput.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout whose tags come from a TagAdapter; a tap on a tag goes to the OnTagClickListener.
 */
public class UsefulExpressionsLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    public TagAdapter adapter;
    public OnTagClickListener onTagClickListener;

    public UsefulExpressionsLayout(Context context) {
        this(context, null);
    }

    public UsefulExpressionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged() {
        removeAllViews();
        // Every rebuild drops all old tag views and asks the adapter for fresh ones, so no view is
        // reused.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captured per tag so each click reports its own index. The click listener is looked
            // up at click time, so a listener set later still receives clicks.
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, UsefulExpressionsLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
