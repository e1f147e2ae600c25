/*
 * Holds one guide page's layout id, padding and clickable child ids, and inflates that layout into
 * the overlay when show is called. The view is inflated once and kept, so later show calls reuse
 * it, and clicks on the listed children go to whatever clickListener is set at click time.
 */
package com.app.views.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;

public abstract class GuidePage {

    /**
     * 页面布局ID
     */
    public int layoutId;

    /**
     * 布局view
     */
    public View view;

    /**
     * 边距
     */
    public int padding;



    /**
     * 需要响应点击事件的子view id
     */
    public final LinkedHashSet<Integer> clickableIds;

    /**
     * 引导点击监听
     */
    public OnGuideClickListener clickListener;


    public GuidePage(int layoutId) {
        this(layoutId, 0);
    }

    public GuidePage(int layoutId, int padding) {
        this.padding = padding;
        this.layoutId = layoutId;
        clickableIds = new LinkedHashSet<>();
    }

    public static OnGuideClickListener getClickListener(GuidePage guidePage) {
        return guidePage.clickListener;
    }


    public void addPadding(int padding) {
        this.padding += padding;
    }

    public boolean hasClickableIds() {
        return !clickableIds.isEmpty();
    }


    public void setClickListener(OnGuideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show(Highlights.HighlightInfo highlightInfo, ViewGroup parent) {
        if (view == null) {
            // Passing the parent supplies its layout params, while the actual attaching is done by
            // the addView below.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        ViewCompat2.ViewAdjuster.adjust(view);
        parent.addView(view);
        view.setVisibility(View.INVISIBLE);

        // The set keeps insertion order and holds no duplicate ids; ids not found in the layout
        // are skipped.
        for (Integer viewId : clickableIds) {
            View target = view.findViewById(viewId);
            if (target != null) {
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the click happens, so setClickListener after
                        // show still takes effect.
                        if (getClickListener(GuidePage.this) != null) {
                            getClickListener(GuidePage.this).onClick(v);
                        }
                    }
                });
            }
        }
    }

    public interface OnGuideClickListener {
        void onClick(View v);
    }
}
