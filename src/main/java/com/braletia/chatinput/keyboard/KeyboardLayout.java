/*
 * Detects the soft keyboard from the window's visible frame on each global layout pass. It reports
 * only changes between shown and hidden, passing the keyboard's height when shown. The layout
 * listener is added when the view is attached and removed when it is detached, so reports come
 * only while the view is in a window.
 */
package com.braletia.chatinput.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Watches the window's visible frame and tells its listener when the soft keyboard shows or hides.
 */
public class KeyboardLayout extends FrameLayout {
    public KeyboardListener keyboardListener;
    public boolean keyboardShown;
    private final Rect frame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getWindowVisibleDisplayFrame(frame);
            int screenHeight = getRootView().getHeight();
            // This is the space below the visible frame. A root height of 2000 and a frame bottom
            // of 1200 give 800, which is more than 2000 / 4 = 500, so the keyboard counts as
            // shown.
            int keyboardHeight = screenHeight - frame.bottom;
            // Less than a quarter of the screen is taken as the navigation bar, not a keyboard.
            boolean shown = keyboardHeight > screenHeight / 4;
            // keyboardShown starts false, so a first pass with no keyboard reports nothing.
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(shown, shown ? keyboardHeight : 0);
                }
            }
        }
    };

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean isShown, int keyboardHeight);
    }
}
