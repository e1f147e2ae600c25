/*
 * Extends HtmlTextView so a single-line marquee keeps scrolling: it always reports itself focused,
 * which Android's TextView marquee needs, while refusing real focus on each touch.
 */
package com.bravatro.kiwi.view.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.app.views.HtmlTextView;

public class ScrollTextView extends HtmlTextView {
    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Dropping focusability before dispatch stops touches from taking focus; isFocused still
        // answers true for the marquee.
        setFocusable(false);
        setFocusableInTouchMode(false);
        return super.dispatchTouchEvent(event);
    }

    public void configureMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
    }
}
