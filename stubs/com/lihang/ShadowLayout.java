// Stand-in for ShadowLayout (com.lihang, not served by Maven Central): a frame whose shadow can be
// left off on a side; the top side is the one the app switches.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private boolean topShow = true;

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopShow(boolean topShow) {
        this.topShow = topShow;
        setElevation(topShow ? getResources().getDisplayMetrics().density * 4 : 0);
    }

    public boolean isTopShow() {
        return topShow;
    }
}
