/*
 * Draws a spinner of dotCount radial strokes with rounded ends around the view centre, each stroke
 * in a shade between a light and a dark grey that moves one position per tick. onSizeChanged
 * derives the centre, stroke length and stroke width from the measured size. onAttachedToWindow
 * starts the ticker, which re-posts itself every 80 ms to bump tick and request a redraw, and
 * onDetachedFromWindow removes it. onDraw reads tick to choose each stroke's colour.
 */
package k.i.w.i.m.ads.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.msdk.adapter.util.UIUtils;

public class LoadingView extends View {
    /**
     * dotStrokeWidth holds 2 dp as a raw 2; the constructor converts it to pixels, and
     * onSizeChanged converts 2 dp again rather than reusing it.
     */
    public float halfWidth, radius, centerX, centerY, dotStrokeWidth = 2f;
    public float lineStartX, lineEndX; // 线段起点和终点的横坐标
    public Paint paint;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotStrokeWidth = UIUtils.dp2px(context, dotStrokeWidth);
        paint.setStrokeWidth(dotStrokeWidth);
    }


    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public int startColor = Color.parseColor("#EEEEEE"),
        endColor = Color.parseColor("#111111");

    public int dotCount = 10;
    /**
     * With 10 dots this is 36 degrees. It is computed once when the field is initialised, so
     * assigning dotCount later does not change it.
     */
    public float angleStep = 360f / dotCount;
    public int tick = 0;

    public void startAnimation() {
        // Removing first keeps repeated calls, such as detach and re-attach, from running two
        // loops and doubling the speed.
        removeCallbacks(ticker);
        postDelayed(ticker, 80);
    }

    public Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick++;
            postInvalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // The runnable re-posts itself, so the loop continues until removeCallbacks stops it.
            postDelayed(ticker, 80);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = dotCount - 1; i >= 0; i--) {
            // Math.abs keeps the modulo below from going negative for an ordinary negative sum.
            int offset = Math.abs(tick + i);
            // Fraction runs from 0.1 to 1.0, so no stroke is fully startColor. For example, with
            // tick=3, i=0 gives (3+1)/10=0.4 and i=9 gives (12%10+1)/10=0.3.
            float fraction = (offset % dotCount + 1) * 1.0f / dotCount;
            int color = (int) colorEvaluator.evaluate(fraction, startColor, endColor);
            paint.setColor(color);

            float startX = lineStartX;
            float endX = lineEndX;
            canvas.drawLine(startX, centerY, endX, centerY, paint);
            canvas.drawCircle(lineStartX, centerY, dotStrokeWidth / 2, paint);
            canvas.drawCircle(lineEndX, centerY, dotStrokeWidth / 2, paint);

            // Every stroke is drawn along the same horizontal line, and the canvas is turned
            // around the centre between strokes. After dotCount turns, the total rotation is 360
            // degrees.
            canvas.rotate(angleStep, centerX, centerY);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The integer division happens before the cast, so a width of 101 gives 50.
        halfWidth = (float) (getMeasuredWidth() / 2);
        // For a width of 200: halfWidth=100, radius=40, lineStartX=100+40=140,
        // lineEndX=140+33.3=173.3.
        radius = halfWidth / 2.5f;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        dotStrokeWidth = UIUtils.dp2px(getContext(), 2.0f);
        paint.setStrokeWidth(dotStrokeWidth);
        lineStartX = centerX + radius;
        lineEndX = lineStartX + halfWidth / 3.0f;
    }
}
