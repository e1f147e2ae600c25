/*
 * Supplies an animation Interpolator with two curves, plus static helpers for refresh-style
 * scrolling. isTopAt and isBottomAt decide whether content is really at an edge by descending to
 * the visible child under a touch point. They use isPointInChild to translate coordinates and
 * honour srl_tag markers that pin a child. Other helpers scroll or fling common scrolling widgets,
 * measure a view's natural height, convert between px and dp, and classify views as scrollable or
 * as scroll containers.
 */
package app.refresh;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.kernel.R;

public class ScrollInterpolator implements Interpolator {
    /**
     * Holds 0; any mode other than MODE_DECELERATE, including this one, selects the viscous-fluid
     * curve.
     */
    public static int MODE_DEFAULT;
    /**
     * Interpolator mode with a quadratic deceleration curve.
     */
    public static int MODE_DECELERATE = 1;
    public static final float sSpringScale;
    public static final float sSpringOffset;


    static {
        // viscousFluid(1) is about 0.99942, so the scale of about 1.00058 stretches the curve to
        // end exactly at 1. The offset is only the leftover rounding error, near 0.
        sSpringScale = 1.0F / viscousFluid(1.0F);
        sSpringOffset = 1.0F - sSpringScale * viscousFluid(1.0F);
    }

    public int mode;


    /**
     * Creates a new interpolator.
     *
     * @param mode Either {@link #MODE_DECELERATE}
     *             or {@link #MODE_DEFAULT} otherwise.
     */
    public ScrollInterpolator(int mode) {
        this.mode = mode;
    }

    /**
     * 是否真的滚动到头部
     */
    public static boolean isTopAt(@NonNull View view, PointF p) {
        // An invisible view is never treated as scrolled, so it falls through to the child checks
        // below.
        if (view.canScrollVertically(-1) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        // The point is in this view's local coordinates. Children are tried from last to first,
        // topmost drawn first, and the first visible one containing the point decides the result.
        if (view instanceof ViewGroup && p != null) {
            ViewGroup mV = (ViewGroup) view;
            PointF pf = new PointF();
            for (int i = mV.getChildCount(); i > 0; i--) {
                View child = mV.getChildAt(i - 1);
                if (isPointInChild(mV, child, p.x, p.y, pf)) {
                    Object tag = child.getTag(R.id.srl_tag);
                    if ("fixed".equals(tag) || "fixed-bottom".equals(tag)) {
                        return false;
                    } else {
                        // The point is shifted into the child's coordinates for the recursive call
                        // and shifted back afterwards, so the caller's PointF ends unchanged.
                        p.offset(pf.x, pf.y);
                        boolean topAt = isTopAt(child, p);
                        p.offset(-pf.x, -pf.y);
                        return topAt;
                    }
                }
            }
        }
        // Reached for non-ViewGroups, a null point, or when no visible child contains the point.
        return true;
    }

    /**
     * 是否真的滚动到底部
     */
    public static boolean isBottomAt(@NonNull View view, PointF p, boolean isAutoLoad) {
        if (view.canScrollVertically(1)
                && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        // A view that scrolls by itself is not descended, since its own scroll state already
        // answers the question; a ScrollIgnoreMarker group is still descended.
        if (view instanceof ViewGroup
                && p != null && !isScrollableView(view)) {
            ViewGroup mV = (ViewGroup) view;
            PointF pf = new PointF();

            for (int i = mV.getChildCount(); i > 0; i--) {
                View child = mV.getChildAt(i - 1);
                if (isPointInChild((ViewGroup) view, child, p.x, p.y, pf)) {
                    Object tag = child.getTag(R.id.srl_tag);
                    if ("fixed".equals(tag) || "fixed-top".equals(tag)) {
                        return false;
                    } else {
                        p.offset(pf.x, pf.y);
                        boolean bottomAt = isBottomAt(child, p, isAutoLoad);
                        p.offset(-pf.x, -pf.y);
                        return bottomAt;
                    }
                }
            }
        }
        // Equivalent to isAutoLoad || view.canScrollVertically(-1). With auto-load off, content
        // that cannot scroll up, such as a list shorter than the view or one still at its top, is
        // not treated as at the bottom.
        return !(!isAutoLoad && !view.canScrollVertically(-1));
    }

    public static boolean isPointInChild(@NonNull View parent, @NonNull View child, float px, float py, PointF p) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Adding the parent's scroll and subtracting the child's left and top turns parent-local
        // coordinates into child-local ones; translation and scaling are not applied. Example:
        // scrollY 100, child top 300 and py 250 give 50, which is inside if the child is taller
        // than 50.
        float[] point = new float[]{px, py};
        point[0] += (float) (parent.getScrollX() - child.getLeft());
        point[1] += (float) (parent.getScrollY() - child.getTop());
        // Bounds are half-open, so a point exactly on the right or bottom edge counts as outside.
        boolean isIn = point[0] >= 0.0F && point[1] >= 0.0F && point[0] < (float) child.getWidth() && point[1] < (float) child.getHeight();
        if (isIn && p != null) {
            // p receives the offset to add to parent-local coordinates, which isTopAt and
            // isBottomAt apply before recursing.
            p.set(point[0] - px, point[1] - py);
        }
        return isIn;
    }


    /**
     * System display density, read once when the class loads.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static float pxToDp(int pxValue) {
        return (float) pxValue / density;
    }

    public static int dpToPx(float dipValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: at density 3,
        // 10.2dp gives 31.1 and then 31. Negative values truncate toward zero instead.
        return (int) (dipValue * density + 0.5F);
    }

    public static void scrollListBy(@NonNull AbsListView list, int y) {
        // Before KitKat there is no AbsListView.scrollListBy, so a ListView is repositioned by
        // moving its first visible item up by y, and other lists use a zero-duration
        // smoothScrollBy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            list.scrollListBy(y);
        } else {
            if (list instanceof ListView) {
                int index = list.getFirstVisiblePosition();
                // An empty list or one with no laid-out child has nothing to move, so the call is
                // silently ignored.
                if (index == -1) {
                    return;
                }
                View firstChild = list.getChildAt(0);
                if (firstChild == null) {
                    return;
                }

                int newTop = firstChild.getTop() - y;
                ((ListView) list).setSelectionFromTop(index, newTop);
            } else {
                list.smoothScrollBy(y, 0);
            }
        }
    }

    public static void flingView(View view, int velocityY) {
        if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof AbsListView) {
            // AbsListView.fling exists only from Lollipop, so older lists are not flung; views of
            // unlisted types are ignored as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((AbsListView) view).fling(velocityY);
            }
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }

    public static int measureHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Missing layout params are treated as match-parent width and wrap-content height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a zero, unspecified parent spec, a fixed width becomes EXACTLY that width, while
        // match or wrap width is left unspecified.
        int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int height = lp.height;
        // Only a positive fixed height constrains the measure; anything else is measured
        // unspecified, which yields the content's natural height.
        if (height > 0) {
            height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        // This overwrites the view's current measured size.
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    public static boolean isScrollableView(View content) {
        // The marker interface opts a view out even when it is also one of the scrolling types.
        if (content instanceof app.refresh.api.ScrollIgnoreMarker) {
            return false;
        } else
            return content instanceof AbsListView
                    || content instanceof ScrollView
                    || content instanceof ScrollingView
                    || content instanceof WebView
                    || content instanceof NestedScrollingChild;

    }

    public static boolean isScrollContainer(View content) {
        // The marker opt-out wins here too; otherwise ViewPagers and nested-scrolling parents
        // count alongside the scrollable types.
        if (content instanceof app.refresh.api.ScrollIgnoreMarker) {
            return false;
        } else
            return isScrollableView(content)
                    || content instanceof ViewPager
                    || content instanceof NestedScrollingParent;
    }


    public static float viscousFluid(float x) {
        // The input is stretched by 8, so input 0.125 is the switch point. Below it, x - (1 -
        // e^-x) starts slowly from 0; above it, the curve rises exponentially toward 1.
        x *= 8.0F;
        if (x < 1.0F) {
            x -= 1.0F - (float) Math.exp((double) (-x));
        } else {
            // This is e^-1, the first piece's value at x = 1, so the two pieces meet without a
            // jump. Example: input 0.5 gives x 4, then 1 - e^-3 ≈ 0.950, then ≈ 0.968.
            float start = 0.36787945F;
            x = 1.0F - (float) Math.exp((double) (1.0F - x));
            x = start + (1.0F - start) * x;
        }

        return x;
    }

    @Override
    public float getInterpolation(float input) {
        // Quadratic ease-out 1 - (1 - t)^2; input 0.5 gives 0.75.
        if (this.mode == MODE_DECELERATE) {
            input = 1.0F - input;
            return 1.0F - input * input;
        } else {
            input = sSpringScale * viscousFluid(input);
            // Adding the offset only to positive values keeps input 0 mapped to exactly 0.
            return input > 0.0F ? input + sSpringOffset : input;
        }
    }
}
