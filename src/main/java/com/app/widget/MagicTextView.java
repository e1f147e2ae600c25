package com.app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose letters carry an outline (the gift count "x3" over any background): the text is
 * drawn once stroked in the stroke colour, then filled in its own colour.
 */
public class MagicTextView extends AppCompatTextView {
    private int strokeColor = 0xFF7A3A00;
    private float strokeWidth;

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setStroke(float width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            setTextColorQuietly(ColorStateList.valueOf(strokeColor));
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            setTextColorQuietly(textColors);
        }
        super.onDraw(canvas);
    }

    private boolean quiet;

    /** changes the colour for one drawing pass without asking for another layout or redraw */
    private void setTextColorQuietly(ColorStateList colors) {
        quiet = true;
        setTextColor(colors);
        quiet = false;
    }

    @Override
    public void invalidate() {
        if (!quiet) super.invalidate();
    }

    @Override
    public void requestLayout() {
        if (!quiet) super.requestLayout();
    }
}
