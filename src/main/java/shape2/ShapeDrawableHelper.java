/*
 * Turns ShapeView XML attributes into GradientDrawable backgrounds. readAttributes copies the
 * styled values into a ShapeAttributes holder. applyBackground copies the view's selected flag
 * into that holder, sets its pressed flag before each build, and installs a StateListDrawable.
 * buildGradientDrawable reads fill, gradient, stroke, shape and corners from the holder and treats
 * 0 as unset. When strokeDirection is set, buildLayerDrawable and applyStrokeInset wrap the result
 * in a layer whose insets push the stroke past the sides that strokeDirection leaves out.
 */
package shape2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.braletia.shape.R;

import shape.ShapeAttributes;

public class ShapeDrawableHelper {

    /**
     * 读取ShapeView属性
     */
    public static ShapeAttributes readAttributes(Context context, AttributeSet attrs) {
        ShapeAttributes attributes = new ShapeAttributes();
        // Colours and sizes missing from XML read as 0, and buildGradientDrawable takes 0 as not
        // set, so an explicit colour value of 0 behaves like leaving it out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);

        attributes.solidColor = ta.getColor(R.styleable.ShapeView_solid_color, 0);
        attributes.selectSolidColor = ta.getColor(R.styleable.ShapeView_select_solid_color, 0);
        attributes.pressedSolidColor = ta.getColor(R.styleable.ShapeView_pressed_solid_color, 0);

        attributes.startColor = ta.getColor(R.styleable.ShapeView_start_color, 0);
        attributes.centerColor = ta.getColor(R.styleable.ShapeView_center_color, 0);
        attributes.endColor = ta.getColor(R.styleable.ShapeView_end_color, 0);

        attributes.selectStartColor = ta.getColor(R.styleable.ShapeView_select_start_color, 0);
        attributes.selectCenterColor = ta.getColor(R.styleable.ShapeView_select_center_color, 0);
        attributes.selectEndColor = ta.getColor(R.styleable.ShapeView_select_end_color, 0);

        attributes.pressedStartColor = ta.getColor(R.styleable.ShapeView_pressed_start_color, 0);
        attributes.pressedCenterColor = ta.getColor(R.styleable.ShapeView_pressed_center_color, 0);
        attributes.pressedEndColor = ta.getColor(R.styleable.ShapeView_pressed_end_color, 0);

        // Defaults to 1, which indexToOrientation maps to LEFT_RIGHT.
        attributes.colorOrientation = ta.getInt(R.styleable.ShapeView_color_orientation, 1);

        attributes.strokeColor = ta.getColor(R.styleable.ShapeView_stroke_color, 0);
        attributes.selectStrokeColor = ta.getColor(R.styleable.ShapeView_select_stroke_color, 0);
        attributes.strokeWidth = ta.getDimension(R.styleable.ShapeView_stroke_width, 0);
        attributes.selectStrokeWidth = ta.getDimension(R.styleable.ShapeView_select_stroke_width, 0);
        
        // 0 means no direction, so the stroke goes on every side through the plain gradient. Any
        // other value selects the layered path in applyBackground, and applyStrokeInset reads it
        // as side bits.
        attributes.strokeDirection = ta.getInt(R.styleable.ShapeView_stroke_direction, 0);
        attributes.dashWidth = ta.getDimension(R.styleable.ShapeView_dash_width, 0);
        attributes.dashGap = ta.getDimension(R.styleable.ShapeView_dash_gap, 0);

        attributes.cornersRadius = ta.getDimension(R.styleable.ShapeView_corners_radius, 0);

        attributes.topLeftRadius = ta.getDimension(R.styleable.ShapeView_top_left_radius, 0);
        attributes.topRightRadius = ta.getDimension(R.styleable.ShapeView_top_right_radius, 0);
        attributes.bottomLeftRadius = ta.getDimension(R.styleable.ShapeView_bottom_left_radius, 0);
        attributes.bottomRightRadius = ta.getDimension(R.styleable.ShapeView_bottom_right_radius, 0);

        // Passed straight to GradientDrawable.setShape, where 0 is RECTANGLE, 1 OVAL, 2 LINE and 3
        // RING.
        attributes.shapeType = ta.getInt(R.styleable.ShapeView_shape_view, 0);
        attributes.scaleType = ta.getInt(R.styleable.ShapeView_scale_type, 0);
        attributes.strokeSpace = ta.getDimension(R.styleable.ShapeView_stroke_space, 0);

        attributes.text = ta.getString(R.styleable.ShapeView_text);
        attributes.selectText = ta.getString(R.styleable.ShapeView_select_text);
        attributes.textColor = ta.getColor(R.styleable.ShapeView_text_color, 0);
        attributes.selectTextColor = ta.getColor(R.styleable.ShapeView_select_text_color, 0);

        ta.getDimensionPixelSize(R.styleable.ShapeView_text_size, 0);
        ta.getDimensionPixelSize(R.styleable.ShapeView_select_text_size, 0);

        attributes.unselectDrawable = ta.getDrawable(R.styleable.ShapeView_unselect_drawable);
        attributes.selectDrawable = ta.getDrawable(R.styleable.ShapeView_select_drawable);
        attributes.drawableDirection = ta.getInt(R.styleable.ShapeView_drawable_direction, 0);

        attributes.borderGradient = ta.getBoolean(R.styleable.ShapeView_border_gradient, false);
        attributes.textGradient = ta.getBoolean(R.styleable.ShapeView_text_gradient, false);
        // The only boolean read here whose default is true.
        attributes.selectedResetBackground = ta.getBoolean(R.styleable.ShapeView_selected_reset_background, true);

        // Must come after the last read, because the TypedArray may not be used once recycled.
        ta.recycle();
        return attributes;
    }

    /**
     * 应用背景
     */
    public static void applyBackground(View view, ShapeAttributes attributes) {
        // Does nothing if either argument is null, and the view keeps its current background.
        if (view == null || attributes == null) return;

        // 更新选中状态
        attributes.selected = view.isSelected();

        if (attributes.hasPressedState()) {
            // 构建 StateListDrawable（有按下状态时）
            StateListDrawable stateListDrawable = new StateListDrawable();

            // 默认状态 Drawable
            attributes.pressed = false;  // 默认状态
            GradientDrawable normalDrawable = buildGradientDrawable(attributes);

            // 按下状态 Drawable
            attributes.pressed = true;   // 按下状态
            // The pressed flag stays true on the holder after this method returns.
            GradientDrawable pressedDrawable = buildGradientDrawable(attributes);
            
            // 添加状态
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            // Added after the pressed entry because StateListDrawable uses the first matching
            // state set, and an empty set matches every state. In the other order the pressed
            // drawable would never show.
            stateListDrawable.addState(new int[]{}, normalDrawable);  // 默认状态
            view.setBackground(stateListDrawable);
        } else {
            // 没有按下状态时，仍使用 StateListDrawable
            StateListDrawable stateListDrawable = new StateListDrawable();

            // Only this branch honours strokeDirection. With a pressed state, both drawables use
            // the plain gradient.
            if (attributes.strokeDirection != 0) {
                // 指定了描边方向
                Drawable layerDrawable = buildLayerDrawable(attributes);
                // buildLayerDrawable already returns a StateListDrawable, so this nests one state
                // list inside another.
                stateListDrawable.addState(new int[]{}, layerDrawable);
            } else {
                // 默认状态 Drawable
                GradientDrawable normalDrawable = buildGradientDrawable(attributes);
                stateListDrawable.addState(new int[]{}, normalDrawable);
            }
            view.setBackground(stateListDrawable);
        }
    }


    /**
     * 构建 LayerDrawable
     */
    public static Drawable buildLayerDrawable(ShapeAttributes attributes) {
        // 创建StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        
        // A single layer at index 0, which applyStrokeInset adjusts.
        Drawable[] layers = new Drawable[1];
        GradientDrawable shapeDrawable = buildGradientDrawable(attributes);
        layers[0] = shapeDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        applyStrokeInset(layerDrawable, attributes);
        
        // 添加默认状态
        stateListDrawable.addState(new int[]{}, layerDrawable);
        // Typed as Drawable but always a StateListDrawable holding the layer under the default
        // state.
        return stateListDrawable;
    }


    /**
     * 按描边方向设置图层内边距，未指定的边把描边移出可见区域
     */
    public static void applyStrokeInset(LayerDrawable layerDrawable, ShapeAttributes attributes) {
        // The float width is truncated, e.g. 2.7 px gives an inset of 2.
        int strokeWidth = (int) attributes.strokeWidth();

        // A side keeps inset 0, and so its stroke, only if every bit of its mask is set: left 0x3,
        // top 0x30, right 0x5, bottom 0x50. For 0x33, left and top get 0, while right (0x33 & 5 =
        // 1) and bottom (0x33 & 0x50 = 0x10) get -strokeWidth and extend past the bounds by that
        // width. Left and right share bit 0x1.
        int strokeDirection = attributes.strokeDirection;

        // 四个方向独立判断
        int leftInset = (strokeDirection & 3) == 3 ? 0 : -strokeWidth;
        int topInset = (strokeDirection & 0x30) == 0x30 ? 0 : -strokeWidth;
        int rightInset = (strokeDirection & 5) == 5 ? 0 : -strokeWidth;
        int bottomInset = (strokeDirection & 0x50) == 0x50 ? 0 : -strokeWidth;

        layerDrawable.setLayerInset(0, leftInset, topInset, rightInset, bottomInset);
    }

    /**
     * 构建当前状态的GradientDrawable
     */
    public static GradientDrawable buildGradientDrawable(ShapeAttributes attributes) {
        GradientDrawable drawable = new GradientDrawable();

        // 颜色渐变或纯色
        int startColor = attributes.startColor();
        int centerColor = attributes.centerColor();
        int endColor = attributes.endColor();
        int solidColor = attributes.solidColor();

        // A gradient needs both a start and an end colour; the centre colour is optional. E.g.
        // start red, end blue and centre 0 gives a two-colour gradient. Without both ends the
        // solid colour is used, and with none set there is no fill.
        if (startColor != 0 && endColor != 0) {
            if (centerColor != 0) {
                // 三色渐变（存在中间颜色）
                drawable.setColors(new int[]{startColor, centerColor, endColor});
            } else {
                // 双色渐变（不存在中间颜色）
                drawable.setColors(new int[]{startColor, endColor});
            }
            // Applied only to gradients, so solid fills ignore colorOrientation.
            drawable.setOrientation(indexToOrientation(attributes.colorOrientation));
        } else if (solidColor != 0) {
            drawable.setColor(solidColor);
        }

        // 描边
        int strokeColor = attributes.strokeColor();
        float strokeWidth = attributes.strokeWidth();
        float dashWidth = attributes.dashWidth();
        float dashGap = attributes.dashGap();
        // A stroke needs both a colour and a width. It is dashed only when dash width and gap are
        // both nonzero; otherwise it is solid.
        if (strokeColor != 0 && strokeWidth != 0) {
            if (dashWidth != 0 && dashGap != 0) {
                drawable.setStroke((int) strokeWidth, strokeColor, dashWidth, dashGap);
            } else {
                drawable.setStroke((int) strokeWidth, strokeColor);
            }
        }

        // 形状
        drawable.setShape(attributes.shapeType);

        // 圆角
        if (attributes.strokeDirection != 0) {
            // With a stroke direction the corner settings are skipped, so no radius is applied.
            return drawable;
        }
        float topLeftRadius = attributes.topLeftRadius;
        float topRightRadius = attributes.topRightRadius;
        float bottomLeftRadius = attributes.bottomLeftRadius;
        float bottomRightRadius = attributes.bottomRightRadius;

        // Any nonzero per-corner radius takes priority over cornersRadius, and corners left at 0
        // stay square.
        if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {
            // setCornerRadii takes x,y pairs clockwise from top-left, so bottom-right comes before
            // bottom-left.
            drawable.setCornerRadii(new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
            });
        } else {
            float corners = attributes.cornersRadius;
            // Only a positive uniform radius is applied; 0 or a negative value leaves square
            // corners.
            if (corners > 0) {
                drawable.setCornerRadius(corners);
            }
        }

        return drawable;
    }

    // Orientation 转换
    public static GradientDrawable.Orientation indexToOrientation(int index) {
        // Maps 1 to 8 to the eight orientations. 0 and any other out-of-range index fall back to
        // LEFT_RIGHT, the same as 1.
        if (index == 1) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (index == 2) {
            return GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (index == 3) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (index == 4) {
            return GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (index == 5) {
            return GradientDrawable.Orientation.TR_BL;
        } else if (index == 6) {
            return GradientDrawable.Orientation.BR_TL;
        } else if (index == 7) {
            return GradientDrawable.Orientation.BL_TR;
        } else if (index == 8) {
            return GradientDrawable.Orientation.TL_BR;
        }
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }

    public static int orientationToIndex(GradientDrawable.Orientation orientation) {
        // Inverse of indexToOrientation, e.g. TR_BL gives 5 and 5 maps back to TR_BL. An unlisted
        // value, including null, gives 1.
        if (orientation == GradientDrawable.Orientation.LEFT_RIGHT) {
            return 1;
        } else if (orientation == GradientDrawable.Orientation.RIGHT_LEFT) {
            return 2;
        } else if (orientation == GradientDrawable.Orientation.TOP_BOTTOM) {
            return 3;
        } else if (orientation == GradientDrawable.Orientation.BOTTOM_TOP) {
            return 4;
        } else if (orientation == GradientDrawable.Orientation.TR_BL) {
            return 5;
        } else if (orientation == GradientDrawable.Orientation.BR_TL) {
            return 6;
        } else if (orientation == GradientDrawable.Orientation.BL_TR) {
            return 7;
        } else if (orientation == GradientDrawable.Orientation.TL_BR) {
            return 8;
        }
        return 1;
    }


}
