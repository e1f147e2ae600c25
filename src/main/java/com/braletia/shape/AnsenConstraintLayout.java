/*
 * Reads the shape attributes once in the constructor and builds the background from them. On a
 * selection change the background is rebuilt too when the attributes' selectedResetBackground flag
 * is set. The two-argument setSelected lets a caller make that choice per call.
 */
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import shape.ShapeAttributes;
import shape2.ShapeDrawableHelper;

/**
 * ConstraintLayout with a background built from the ShapeView attributes and the selected state.
 */
public class AnsenConstraintLayout extends ConstraintLayout implements ShapeLayout {
    public ShapeAttributes attributes;

    public AnsenConstraintLayout(Context context) {
        this(context, null);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = ShapeDrawableHelper.readAttributes(context, attrs);
        resetBackground();
    }

    @Override
    public ShapeAttributes shapeAttributes() {
        return attributes;
    }

    /** Sets the selected state; with resetBackground the background is rebuilt too. */
    public void setSelected(boolean selected, boolean resetBackground) {
        super.setSelected(selected);
        if (resetBackground) {
            resetBackground();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // attributes is assigned only after the super constructor returns, so a call arriving
        // before that only sets the state.
        if (attributes == null) {
            super.setSelected(selected);
            return;
        }
        setSelected(selected, attributes.selectedResetBackground);
    }
}
