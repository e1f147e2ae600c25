package app.pagetransform;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page transformers; isPagingEnabled tells whether the pager keeps its own paging
 * while the transform runs (off unless a transformer turns it on).
 */
public abstract class PageTransformer implements ViewPager.PageTransformer {
    public boolean isPagingEnabled() {
        return false;
    }
}
