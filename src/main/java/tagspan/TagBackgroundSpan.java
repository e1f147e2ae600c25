/*
 * Draws a text range as a pill: getSize reserves the text width plus one radius of padding per
 * side, and draw fills a rounded rectangle over the line's full height, then draws the text.
 */
package tagspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a small tag: a rounded background of one colour (corner radius in px) with
 * the text in another colour.
 */
public class TagBackgroundSpan extends ReplacementSpan {

    public final int backgroundColor;
    public final float radius;
    public final int textColor;

    public TagBackgroundSpan(int backgroundColor, float radius, int textColor) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, text 40 px wide with radius 6 reserves 52 px; fm is untouched, so the line
        // height stays the same.
        return Math.round(paint.measureText(text, start, end) + 2 * radius);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The shared paint's colour is saved and restored at the end, so later text keeps its
        // colour.
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * radius;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius, y, paint);
        paint.setColor(oldColor);
    }
}
