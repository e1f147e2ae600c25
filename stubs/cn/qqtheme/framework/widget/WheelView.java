// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// a wheel of items, here drawn by the platform NumberPicker; reports the selected index.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.WheelItem;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends FrameLayout {
    private final NumberPicker picker;
    private final List<Object> items = new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;
    private int textColor = 0xFF333333;
    private float lineSpaceMultiplier = 2.0f;
    private DividerConfig dividerConfig = new DividerConfig();

    public WheelView(Context context) {
        super(context);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                if (onItemSelectListener != null && newVal < items.size()) {
                    onItemSelectListener.onSelected(newVal);
                }
            }
        });
        setItems(new ArrayList<>());
    }

    public final void setItems(List<?> list) {
        setItems(list, 0);
    }

    public final void setItems(List<?> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            names[i] = item instanceof WheelItem ? ((WheelItem) item).getName() : String.valueOf(item);
        }
        // NumberPicker checks displayed values against the range, so clear them first
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index >= 0 && index < names.length ? index : 0);
    }

    public int getSelectedIndex() {
        return picker.getValue();
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index <= picker.getMaxValue()) {
            picker.setValue(index);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        // NumberPicker only takes a text color from Android 10 on, so older devices keep the
        // platform color here, unlike the library's wheel, which paints its own text in this
        // color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        }
    }

    /**
     * Only stored in this stub; the library's wheel sizes its rows by this factor.
     */
    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config == null ? new DividerConfig().setVisible(false) : config;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Only visibility and thickness reach the picker; divider color and ratio are not used
            // here, unlike the library's wheel.
            picker.setSelectionDividerHeight(dividerConfig.visible ? Math.max(1, (int) dividerConfig.thick) : 0);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /** Look of the line around the selected item. */
    public static class DividerConfig {
        boolean visible = true;
        int color = 0xFF83CDE6;
        float thick = 1;
        float ratio = 0.1f;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }
}
