/*
 * Replaces the AppBarLayout behavior's internal fling scroller with its own OverScroller, set by
 * reflection, so it can stop a running fling. Each nested pre-scroll first aborts that fling, and
 * a non-touch scroll stops once the bar is fully expanded. Only the (Context, AttributeSet)
 * constructor installs the scroller; with the no-arg constructor the field stays null.
 */
package com.sh.commonviews.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * AppBarLayout fling 拦截
 */

public class FlingBehavior extends AppBarLayout.Behavior {
    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public OverScroller scroller;

    /**
     * Runs once: a second call returns early. It looks for a field named "scroller" three
     * superclasses above the runtime class and sets it to this scroller. Any reflection failure is
     * only printed, and then the base class goes on using its own scroller.
     */
    public final void initScroller(Context context) {
        if (scroller != null) {
            return;
        }
        scroller = new OverScroller(context);
        Class<?> viewOffsetBehaviorClass;
        try {
            viewOffsetBehaviorClass = getClass().getSuperclass().getSuperclass().getSuperclass();
            Field mScrollerField = viewOffsetBehaviorClass.getDeclaredField("scroller");
            mScrollerField.setAccessible(true);
            mScrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // A new finger or fling scroll cancels any fling animation still running on the shared
        // scroller.
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }

        // 非触摸滚动且完全展开时停止嵌套滚动
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
