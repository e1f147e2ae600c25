package com.braletia.shape;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import shape.ShapeAttributes;
import shape2.ShapeDrawableHelper;

/**
 * TextView whose background, text, text colour and compound drawable follow the ShapeView
 * attributes and the selected state.
 */
public class AnsenTextView extends AppCompatTextView {
    public ShapeAttributes attributes;

    public AnsenTextView(Context context) {
        this(context, null);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AnsenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributes = ShapeDrawableHelper.readAttributes(context, attrs);
        updateState();
        resetBackground();
    }

    public void setSolidColor(int color) {
        attributes.solidColor = color;
    }

    public void setStartColor(int color) {
        attributes.startColor = color;
    }

    public void setCenterColor(int color) {
        attributes.centerColor = color;
    }

    public void setEndColor(int color) {
        attributes.endColor = color;
    }

    public void setSelectDrawable(int resId) {
        attributes.selectDrawable = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setUnselectDrawable(int resId) {
        attributes.unselectDrawable = ContextCompat.getDrawable(getContext(), resId);
    }

    /** Rebuilds the background from the current attributes. */
    public void resetBackground() {
        ShapeDrawableHelper.applyBackground(this, attributes);
    }

    /** Sets the selected state; with resetBackground the background is rebuilt too. */
    public void setSelected(boolean selected, boolean resetBackground) {
        super.setSelected(selected);
        updateState();
        if (resetBackground) {
            resetBackground();
        }
    }

    /** Shows the drawable of the current selected state. */
    public void updateDrawable() {
        Drawable drawable = isSelected() ? attributes.selectDrawable : attributes.unselectDrawable;
        if (drawable == null) {
            drawable = attributes.unselectDrawable;
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // drawable_direction: 0 left, 1 top, 2 right, 3 bottom
        Drawable[] drawables = new Drawable[4];
        if (attributes.drawableDirection >= 0 && attributes.drawableDirection < 4) {
            drawables[attributes.drawableDirection] = drawable;
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setSelected(boolean selected) {
        if (attributes == null) {
            super.setSelected(selected);
            return;
        }
        setSelected(selected, attributes.selectedResetBackground);
    }

    private void updateState() {
        boolean selected = isSelected();
        String text = selected && attributes.selectText != null ? attributes.selectText : attributes.text;
        if (text != null) {
            setText(text);
        }
        int textColor = selected && attributes.selectTextColor != 0 ? attributes.selectTextColor : attributes.textColor;
        if (textColor != 0) {
            setTextColor(textColor);
        }
        if (attributes.selectDrawable != null || attributes.unselectDrawable != null) {
            updateDrawable();
        }
    }
}
