/*
 * Makes a single-line marquee that repeats forever. TextView only runs a marquee while the view is
 * selected or focused, so the constructor selects it and isFocused reports the flag instead of
 * real focus.
 */
package com.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways when it does not fit, without needing the focus.
 */
public class MarqueeTextView extends AppCompatTextView {
    private boolean focused = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the scroll without end.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /** false stops the scrolling */
    public void setFocused(boolean focused) {
        this.focused = focused;
        setSelected(focused);
    }

    @Override
    public boolean isFocused() {
        // Reporting true while focus is elsewhere keeps the marquee running; setFocused(false)
        // turns off both this and selection.
        return focused;
    }
}
