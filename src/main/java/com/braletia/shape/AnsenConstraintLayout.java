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
        Xp0();
    }

    @Override
    public ShapeAttributes shapeAttributes() {
        return attributes;
    }

    /** Rebuilds the background after the radii or colours were changed. */
    public void mi2() {
        Xp0();
    }

    /** Sets the selected state; with resetBackground the background is rebuilt too. */
    public void mi2(boolean selected, boolean resetBackground) {
        super.setSelected(selected);
        if (resetBackground) {
            Xp0();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (attributes == null) {
            super.setSelected(selected);
            return;
        }
        mi2(selected, attributes.selectedResetBackground);
    }
}
