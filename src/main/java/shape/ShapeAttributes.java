/*
 * Holds the parsed attributes of one shaped view plus its selected and pressed flags. The colour
 * getters resolve a value for the current flags, so after changing selected or pressed the caller
 * reads them again. A colour of 0 counts as unset, so a fully transparent selected or pressed
 * colour is never chosen.
 */
package shape;

import android.graphics.drawable.Drawable;

/**
 * The ShapeView attributes of one view, with its current selected/pressed state. The state
 * getters answer the pressed value when pressed and one is set, else the selected value when
 * selected and one is set, else the plain value.
 */
public class ShapeAttributes {

    public int solidColor, selectSolidColor, pressedSolidColor;
    public int startColor, centerColor, endColor;
    public int selectStartColor, selectCenterColor, selectEndColor;
    public int pressedStartColor, pressedCenterColor, pressedEndColor;
    public int colorOrientation;
    public int strokeColor, selectStrokeColor;
    public int strokeDirection;
    public int shapeType;
    public int scaleType;
    public int textColor, selectTextColor;
    public int drawableDirection;
    public float strokeWidth, selectStrokeWidth;
    public float dashWidth, dashGap;
    public float cornersRadius;
    public float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    public float strokeSpace;
    public String text, selectText;
    public Drawable unselectDrawable, selectDrawable;
    public boolean borderGradient, textGradient, selectedResetBackground;
    public boolean selected, pressed;

    public boolean hasPressedState() {
        // Looks only at the four pressed colours, whether solid or gradient.
        return pressedSolidColor != 0 || pressedStartColor != 0 || pressedCenterColor != 0 || pressedEndColor != 0;
    }

    /**
     * With both pressed and selected true, a press value of 0 and a non-zero select value, the
     * select value is returned; press wins only when it is non-zero.
     */
    private int pick(int plain, int select, int press) {
        if (pressed && press != 0) return press;
        if (selected && select != 0) return select;
        return plain;
    }

    public int solidColor() {
        return pick(solidColor, selectSolidColor, pressedSolidColor);
    }

    public int startColor() {
        return pick(startColor, selectStartColor, pressedStartColor);
    }

    public int centerColor() {
        return pick(centerColor, selectCenterColor, pressedCenterColor);
    }

    public int endColor() {
        return pick(endColor, selectEndColor, pressedEndColor);
    }

    public int strokeColor() {
        // The pressed value is fixed at 0, so the stroke colour changes on select but never on
        // press.
        return pick(strokeColor, selectStrokeColor, 0);
    }

    public float strokeWidth() {
        // Width ignores pressed, and a selected width of 0 falls back to strokeWidth.
        return selected && selectStrokeWidth != 0 ? selectStrokeWidth : strokeWidth;
    }

    public float dashWidth() {
        return dashWidth;
    }

    public float dashGap() {
        return dashGap;
    }
}
