// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// a confirm popup whose centre holds wheels sharing one look.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker extends ConfirmPopup<View> {
    protected float lineSpaceMultiplier = 2.0f;
    protected int textColor = 0xFF333333;
    protected WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();

    public WheelPicker(Activity activity) {
        super(activity);
    }

    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDividerColor(int color) {
        dividerConfig.setVisible(true);
        dividerConfig.setColor(color);
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        dividerConfig = config == null ? new WheelView.DividerConfig().setVisible(false) : config;
    }

    /**
     * Only line spacing, text colour and the divider are applied here; the library's WheelPicker
     * also applies its text size, offset, cycling and other wheel settings.
     */
    protected WheelView createWheelView() {
        WheelView wheelView = new WheelView(activity);
        wheelView.setLineSpaceMultiplier(lineSpaceMultiplier);
        wheelView.setTextColor(textColor);
        wheelView.setDividerConfig(dividerConfig);
        return wheelView;
    }
}
