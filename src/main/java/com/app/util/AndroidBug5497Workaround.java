/*
 * Shrinks the activity's content child to the visible window height while the soft keyboard covers
 * part of the screen, and restores full height when it closes. The constructor takes the first
 * child of the android.R.id.content frame and registers a global layout listener on it. Every
 * layout pass then calls possiblyResizeChildOfContent, which measures the visible frame with
 * computeUsableHeight and acts only when that height has changed. The activity's content view must
 * already be set, or there is no child to take.
 */
package com.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决edittext在软键盘下高度自适应问题
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The instance is not stored anywhere; the anonymous layout listener holds a reference to
        // it, which keeps it reachable while the view tree keeps that listener.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass that reports a nonzero visible height always triggers
     * a resize.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        //getViewTreeObserver ：树状结构观察
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当布局发生变化时
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }


    private void possiblyResizeChildOfContent() {
        //计算出可见高度
        int usableHeightNow = computeUsableHeight();

        // Example: a root of 2000 px with 1100 px visible gives a difference of 900, which is
        // above 2000/4 = 500, so the child gets height 1100. A visible height of 1900 with a 100
        // px navigation bar gives a difference of 100, so the child gets the full 2000.
        if (usableHeightNow != usableHeightPrevious) {
            //获取 View 顶级视图
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            //考虑到虚拟导航栏的情况（虚拟导航栏情况下：rootViewHeight=usableHeightNow+navigationbarHeight）
            int heightDifference = rootViewHeight - usableHeightNow;

            //此处可简单的理解为：键盘弹起时的可见区域大小，不一定是显示器像素的1/4,但是可以基本得到达到此目的
            if (heightDifference > (rootViewHeight / 4)) {
                //键盘弹起时
                frameLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                // 键盘收起时
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            // Recorded after the resize, so the layout pass caused by requestLayout sees the same
            // visible height and does nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        //返回应用程序窗口在屏幕上的矩形(保存在r). 相当于获取可见区域高度
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
