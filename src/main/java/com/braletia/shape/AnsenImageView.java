/*
 * Picks its image from the selected state and the two drawables in the shape attributes. It builds
 * its background from the same attributes and clips its drawing to rounded corners when
 * cornersRadius is positive. setSelected swaps the image and, when selectedResetBackground is set,
 * also rebuilds the background.
 */
package com.braletia.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import shape.ShapeAttributes;
import shape2.ShapeDrawableHelper;

/**
 * ImageView with rounded corners (corners_radius) that shows select_drawable or unselect_drawable
 * for its selected state, over a background built from the ShapeView attributes.
 */
public class AnsenImageView extends AppCompatImageView {
    public ShapeAttributes attributes;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public AnsenImageView(Context context) {
        this(context, null);
    }

    public AnsenImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnsenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributes = ShapeDrawableHelper.readAttributes(context, attrs);
        updateDrawable();
        ShapeDrawableHelper.applyBackground(this, attributes);
    }

    public void setRadius(float radius) {
        // Takes effect at the next draw; nothing here requests one.
        attributes.cornersRadius = radius;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // attributes is null until this class's constructor has read it, so a call before then
        // only sets the state.
        if (attributes == null) {
            return;
        }
        updateDrawable();
        if (attributes.selectedResetBackground) {
            ShapeDrawableHelper.applyBackground(this, attributes);
        }
    }

    private void updateDrawable() {
        // A selected view without selectDrawable falls back to unselectDrawable. With neither set,
        // the current image is left as it is.
        if (isSelected() && attributes.selectDrawable != null) {
            setImageDrawable(attributes.selectDrawable);
        } else if (attributes.unselectDrawable != null) {
            setImageDrawable(attributes.unselectDrawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = attributes == null ? 0 : attributes.cornersRadius;
        if (radius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // The background is drawn before onDraw, so this clip rounds only the image, not the
            // background.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
