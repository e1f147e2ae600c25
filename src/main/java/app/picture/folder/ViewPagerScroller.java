/*
 * Replaces a ViewPager's private mScroller with an MScroller through reflection when constructed,
 * keeping the instance for getScroller.
 */
package app.picture.folder;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.widget.MScroller;

import java.lang.reflect.Field;

public class ViewPagerScroller {

    public MScroller scroller;
    public ViewPager viewPager;

    public ViewPagerScroller(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.injectScroller();
    }

    // 通过反射替换 ViewPager 内部的 mScroller
    public final void injectScroller() {
        this.scroller = new MScroller(viewPager.getContext());
        try {
            // On any reflection failure the error is printed and the pager keeps its own scroller,
            // yet getScroller still returns the new MScroller.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MScroller getScroller() {
        return scroller;
    }
}
