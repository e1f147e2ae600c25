package shadow;

/**
 * How a ShadowDrawable draws: shadow colour and blur radius, its offset, the corner radius and the
 * sides that get a shadow (hex digits 0x1000 left, 0x0100 top, 0x0010 right, 0x0001 bottom).
 */
public class ShadowConfig {

    public static final int SIDE_LEFT = 0x1000;
    public static final int SIDE_TOP = 0x0100;
    public static final int SIDE_RIGHT = 0x0010;
    public static final int SIDE_BOTTOM = 0x0001;

    public int shadowColor;
    public int shadowRadius;
    public int offsetX;
    public int offsetY;
    public int cornerRadius;
    public int shadowSide = SIDE_LEFT | SIDE_TOP | SIDE_RIGHT | SIDE_BOTTOM;

    public ShadowConfig setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowConfig setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowConfig setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public ShadowConfig setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public ShadowConfig setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ShadowConfig setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }
}
