/*
 * Draws a rounded rectangle twice in the same fill colour: first with a shadow layer, then plain
 * on top, so only the blurred shadow shows beyond the shape. The rectangle is the bounds shrunk by
 * the shadow radius on each side chosen in ShadowConfig, leaving room for the shadow there.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded background of one colour with a soft shadow on the chosen sides (ShadowConfig); the
 * last two arguments move the shadow further in x and y.
 */
public class ShadowDrawable extends Drawable {

    public final ShadowConfig config;
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final int extraX;
    public final int extraY;

    public ShadowDrawable(ShadowConfig config, int backgroundColor, int extraX, int extraY) {
        this.config = config;
        this.extraX = extraX;
        this.extraY = extraY;
        shadowPaint.setColor(backgroundColor);
        // The shadow offset is the config's offset plus the extra one; offsetY 4 with extraY 2
        // moves the shadow 6 down.
        shadowPaint.setShadowLayer(config.shadowRadius, config.offsetX + extraX, config.offsetY + extraY, config.shadowColor);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int inset = config.shadowRadius;
        // For bounds 0,0,100,50 with radius 8 and shadowSide LEFT|BOTTOM, rect becomes 8,0,100,42.
        rect.set(bounds.left + ((config.shadowSide & ShadowConfig.SIDE_LEFT) != 0 ? inset : 0),
                bounds.top + ((config.shadowSide & ShadowConfig.SIDE_TOP) != 0 ? inset : 0),
                bounds.right - ((config.shadowSide & ShadowConfig.SIDE_RIGHT) != 0 ? inset : 0),
                bounds.bottom - ((config.shadowSide & ShadowConfig.SIDE_BOTTOM) != 0 ? inset : 0));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, config.cornerRadius, config.cornerRadius, shadowPaint);
        canvas.drawRoundRect(rect, config.cornerRadius, config.cornerRadius, backgroundPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the shadow and the rounded corners leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
