// Stand-in for SmartRefreshHorizontal (com.scwang.smart:refresh-layout-horizontal, not served by
// Maven Central): the SmartRefreshLayout of the real kernel library with all its refresh and
// load-more calls; it keeps the kernel's pull direction instead of turning it sideways.
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {
    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
