/*
 * Builds the edit box's background from the shape attributes read in the constructor;
 * resetBackground rebuilds it after those attributes change.
 */
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import shape.ShapeAttributes;
import shape2.ShapeDrawableHelper;

/**
 * EditText with a background built from the ShapeView attributes.
 */
public class AnsenEditText extends AppCompatEditText {
    public ShapeAttributes attributes;

    public AnsenEditText(Context context) {
        this(context, null);
    }

    public AnsenEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle gives this view the usual EditText look when no style
        // is given, as a plain EditText would get.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AnsenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributes = ShapeDrawableHelper.readAttributes(context, attrs);
        resetBackground();
    }

    /** Rebuilds the background from the current attributes. */
    public void resetBackground() {
        ShapeDrawableHelper.applyBackground(this, attributes);
    }
}
