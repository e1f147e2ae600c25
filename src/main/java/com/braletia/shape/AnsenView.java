package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import shape.ShapeAttributes;
import shape2.ShapeDrawableHelper;

/**
 * Plain View with a background built from the ShapeView attributes.
 */
public class AnsenView extends View {
    public ShapeAttributes attributes;

    public AnsenView(Context context) {
        this(context, null);
    }

    public AnsenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = ShapeDrawableHelper.readAttributes(context, attrs);
        resetBackground();
    }

    public void setStartColor(int color) {
        attributes.startColor = color;
    }

    public void setEndColor(int color) {
        attributes.endColor = color;
    }

    /** Rebuilds the background from the current attributes. */
    public void resetBackground() {
        ShapeDrawableHelper.applyBackground(this, attributes);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (attributes != null && attributes.selectedResetBackground) {
            resetBackground();
        }
    }
}
