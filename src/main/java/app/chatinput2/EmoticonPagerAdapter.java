/*
 * Pages a fixed array of pre-built GridViews in a ViewPager, adding and removing the same view
 * objects as pages come and go. update tells each page's adapter to refresh its contents.
 */
package app.chatinput2;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class EmoticonPagerAdapter extends PagerAdapter {

    public final GridView[] pages;

    public EmoticonPagerAdapter(final GridView[] pages) {
        this.pages = pages;
    }

    public GridView getPage(final int position) {
        return pages[position];
    }

    /**
     * Only detaches the view; the GridView stays in the array and is reattached as it is when the
     * page returns.
     */
    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView(pages[position]);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public int getItemPosition(final Object object) {
        // The default keeps every page in place, so the pager's own notifyDataSetChanged does not
        // rebuild pages; update refreshes their contents instead.
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // The page view itself is the key returned by instantiateItem, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        ((ViewPager) container).addView(pages[position]);
        return pages[position];
    }

    public void update() {
        if (pages != null && pages.length > 0) {
            for (int i = 0; i < pages.length; i++) {
                ListAdapter listAdapter = pages[i].getAdapter();
                // Only BaseAdapter offers notifyDataSetChanged; any other ListAdapter is skipped.
                if (listAdapter != null && listAdapter instanceof BaseAdapter) {
                    ((BaseAdapter) listAdapter).notifyDataSetChanged();
                }
            }
        }
    }
}
