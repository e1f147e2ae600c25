// Stand-in for the FloatWindow library (com.yhao.floatwindow, not served by Maven Central): one
// window floating over other apps.
package com.yhao.floatwindow;

import android.view.View;

public interface IFloatWindow {
    boolean isShowing();

    /** The content view given to the builder, else the window's view. */
    View getView();
}
