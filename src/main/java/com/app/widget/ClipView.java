/*
 * Draws the crop overlay: a translucent dark shade everywhere except a centred window, and a white
 * border around that window. The window is computed as in ClipImageView (width minus 100, height
 * equal to that width times bili, 50 px side margins). The overlay therefore matches the image
 * view's clip only when both views have the same size and bili.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
    public Paint paint;

    public float bili = 1;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        int clipWidth = w - 100;
        // Example: for a 1080×1920 view with bili 1, the window spans x 50 to 1030 and y 470 to
        // 1450, and the four shaded rectangles cover everything outside it.
        float clipHeight = clipWidth * bili;
        // 画阴影

        paint.setColor(0xAA000000);
        // 上
        canvas.drawRect(0, 0, w, (h - clipHeight) / 2, paint);
        // 下
        canvas.drawRect(0, (h + clipHeight) / 2, w, h, paint);
        // 左
        canvas.drawRect(0, (h - clipHeight) / 2, 50,
                (h + clipHeight) / 2, paint);
        // 右
        canvas.drawRect(clipWidth + 50, (h - clipHeight) / 2,
                w, (h + clipHeight) / 2, paint);


        // 画图片框
        paint.setColor(0xFFFFFFFF);
        // The border lines run along the window's edges at x 50 and w − 50, so they frame exactly
        // the unshaded area.
        paint.setStrokeWidth(2);
        // 上
        canvas.drawLine(50, (h - clipHeight) / 2, w - 50,
                (h - clipHeight) / 2, paint);
        // 下
        canvas.drawLine(50, (h + clipHeight) / 2, w - 50,
                (h + clipHeight) / 2, paint);
        // 左
        canvas.drawLine(50, (h - clipHeight) / 2, 50,
                (h + clipHeight) / 2, paint);
        // 右
        canvas.drawLine(w - 50, (h - clipHeight) / 2, w - 50,
                (h + clipHeight) / 2, paint);
    }

    /**
     * This does not redraw; the new ratio is used the next time the view draws.
     */
    public void setBili(float bili) {
        this.bili = bili;
    }
}
