/*
 * Text view that, on its first draw, pads itself so the leftover space is split equally on both
 * sides of its text and compound drawables. onDraw measures the text width and the height of a
 * layout at that width, then subtracts both from the space inside the compound padding. Half of
 * each remainder becomes horizontal or vertical padding, depending on which compound drawables are
 * set, and needsPadding stops this from repeating. The constructors follow Kotlin's
 * default-argument pattern.
 */
package com.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.braletia.shape.AnsenTextView;

public final class DrawTextView extends AnsenTextView {

    /**
     * Becomes false after the first draw computes padding; setting it back to true makes the next
     * draw compute it again.
     */
    public boolean needsPadding = true;

    /**
     * getCompoundDrawables returns left, top, right and bottom in that order, so index 3 is the
     * bottom drawable.
     */
    private final Drawable getBottomDrawable() {
        return getCompoundDrawables()[3];
    }

    private final Drawable getEndDrawable() {
        return getCompoundDrawables()[2];
    }

    private final Drawable getStartDrawable() {
        return getCompoundDrawables()[0];
    }

    private final Drawable getTopDrawable() {
        return getCompoundDrawables()[1];
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Paint paint = getPaint();
        float textWidth = paint.measureText(getText().toString());
        // Space inside the compound padding, which already accounts for the drawables and their
        // spacing.
        int vHeight = getBottom() - getTop() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        int hWidth = getRight() - getLeft() - getCompoundPaddingEnd() - getCompoundPaddingStart();
        // Can be negative when the text is wider than the available width.
        int xSpace = hWidth - (int) textWidth;
        int ySpace;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lays the text out at exactly its measured width to get its height; each newline in
            // the text adds a line and height.
            StaticLayout builder = StaticLayout.Builder.obtain(getText(), 0, getText().length(), getPaint(), (int) textWidth).build();
            Intrinsics.checkNotNullExpressionValue(builder, "StaticLayout.Builder.obt\u2026t()\n            ).build()");
            ySpace = vHeight - builder.getHeight();
        } else {
            // Unlike the builder branch, this one passes the view's line spacing, so the computed
            // height can differ between API levels.
            ySpace = vHeight - new StaticLayout(getText(), getPaint(), (int) textWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false).getHeight();
        }
        if (this.needsPadding) {
            if (getStartDrawable() != null || getEndDrawable() != null) {
                // Replaces left and right padding with half the free width, e.g. width 300 and
                // text 200 give 50 on each side.
                int paddingEnd = xSpace / 2;
                setPadding(paddingEnd, getPaddingTop(), paddingEnd, getPaddingBottom());
            }
            if (getTopDrawable() != null || getBottomDrawable() != null) {
                // Keeps the start and end padding the step above may have just set, e.g. height
                // 120 and layout height 40 give 40 at top and bottom.
                int temp = ySpace / 2;
                setPadding(getPaddingStart(), temp, getPaddingEnd(), temp);
            }
            // Without this, every draw would recompute padding from sizes that already include the
            // padding set here.
            this.needsPadding = false;
        }
        super.onDraw(canvas);
    }

    /**
     * Kotlin default-argument bridge in which mask bit 2 substitutes null for attrs and bit 4
     * substitutes -1 for defStyleAttr.
     */
    public DrawTextView(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker defaultsMarker) {
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? -1 : defStyleAttr);
    }

    public DrawTextView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps attrs and replaces the style attribute with -1.
        this(context, attributeSet, 0, 4, null);
    }

    public DrawTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public DrawTextView(Context context) {
        // Mask 6 replaces both attrs and the style attribute with their defaults.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }
}
