/*
 * Empty RelativeLayout subclass that adds no behaviour; only the three-argument constructor calls
 * init, which does nothing.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

@Deprecated
public class GuideView extends RelativeLayout {


    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Final and empty, so subclasses cannot add setup here.
     */
    public final void init() {

    }

}
