package com.braletia.shape;

import android.view.View;

import shape.ShapeAttributes;
import shape2.ShapeDrawableHelper;

/**
 * The shape layouts (AnsenLinearLayout, AnsenRelativeLayout, AnsenConstraintLayout): their
 * ShapeView attributes are set one by one, then resetBackground rebuilds the background from them.
 */
public interface ShapeLayout {

    /** The layout's ShapeView attributes. */
    ShapeAttributes shapeAttributes();

    default void setSolidColor(int color) {
        shapeAttributes().solidColor = color;
    }

    default void setStartColor(int color) {
        shapeAttributes().startColor = color;
    }

    default void setCenterColor(int color) {
        shapeAttributes().centerColor = color;
    }

    default void setEndColor(int color) {
        shapeAttributes().endColor = color;
    }

    default void setTopLeftRadius(float radius) {
        shapeAttributes().topLeftRadius = radius;
    }

    default void setTopRightRadius(float radius) {
        shapeAttributes().topRightRadius = radius;
    }

    default void setBottomLeftRadius(float radius) {
        shapeAttributes().bottomLeftRadius = radius;
    }

    default void setBottomRightRadius(float radius) {
        shapeAttributes().bottomRightRadius = radius;
    }

    /** Rebuilds the background from the current attributes. */
    default void resetBackground() {
        ShapeDrawableHelper.applyBackground((View) this, shapeAttributes());
    }
}
