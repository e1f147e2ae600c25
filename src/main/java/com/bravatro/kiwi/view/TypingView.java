/*
 * Draws a three-dot typing indicator in which one dot at a time is drawn at bigRadius and the
 * others at smallRadius, with the large dot moving one place every delayMilliseconds. start sets
 * running and asks for a redraw; each onDraw then moves dotIndex and schedules the next redraw
 * with postInvalidateDelayed. stop clears running, so the next onDraw draws nothing and schedules
 * nothing. start and stop also show and hide the view.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravatro.kiwi.R;

public class TypingView extends View {
    public Paint paint;

    public float bigRadius;
    public float smallRadius;
    public float viewWidth;
    public float viewHeight;
    public float paddingLeft;

    public long delayMilliseconds;//点跳动的间隔时间

    public volatile boolean running;
    public volatile int dotIndex = 0;

    public TypingView(Context context) {
        super(context);
        init();
    }

    public TypingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TypingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public synchronized void start() {
        // A second start while running does nothing, so two redraw chains never run at once.
        if (!running) {
            running = true;
            postInvalidate();
            setVisibility(VISIBLE);
        }
    }

    public final void init() {
        running = false;
        this.bigRadius = getResources().getDimension(R.dimen.big_radius);
        this.smallRadius = getResources().getDimension(R.dimen.small_radius);
        this.viewWidth = getResources().getDimension(R.dimen.view_width);
        this.viewHeight = getResources().getDimension(R.dimen.view_height);
        this.paddingLeft = getResources().getDimension(R.dimen.item_padding_left);
        this.delayMilliseconds = 500L;

        // The paint is built only once, black and anti-aliased.
        if (paint == null) {
            paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(0xff000000);
        }
    }

    public synchronized void stop() {
        if (running) {
            running = false;
            postInvalidate();
            setVisibility(GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        if (running) {
            // The index moves before drawing, so from 0 the first frame enlarges dot 1, then 2,
            // then 0.
            dotIndex++;
            if (dotIndex < 0 || dotIndex > 2) {
                dotIndex = 0;
            }
            float distance = 2.0f * bigRadius;
            for (int i = 0; i < 3; i++) {

                float radius = smallRadius;
                if (i == dotIndex) {
                    radius = bigRadius;
                }

                // Dot centers are 4 times bigRadius apart, after an offset of (viewWidth minus 10
                // times bigRadius) divided by 2, plus paddingLeft. With bigRadius 4, viewWidth 60
                // and paddingLeft 0, the centers fall at x 10, 26 and 42, at half the view height.
                canvas.drawCircle(i * (2.0f * bigRadius + distance) + ((viewWidth - 2.0f * bigRadius * 3 - distance * 2) / 2.0f) + paddingLeft, viewHeight / 2, radius, paint);
            }
            postInvalidateDelayed(delayMilliseconds);
        }
    }

    public void setBigRadius(float radius) {
        bigRadius = radius;
    }

    public void setSmallRadius(float radius) {
        smallRadius = radius;
    }

    public void setPaddingLeft(float padding) {
        paddingLeft = padding;
    }

    public void setDelayMilliseconds(long millisecond) {
        delayMilliseconds = millisecond;
    }

    public void setPaintColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }
}
