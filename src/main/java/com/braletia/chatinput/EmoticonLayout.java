/*
 * Builds a paged emoticon picker from EmoticonUtil's map. The emoticons are cut into pages of
 * PAGE_SIZE, and each page becomes a 7-column GridView whose adapter gets that page's list. The
 * pages go into a ViewPager with a CirclePageIndicator below it. Cell clicks go to the callback,
 * either as a delete or as the tapped emoticon; with no callback they are ignored. release drops
 * the callback and the pager's adapter.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;
import com.braletia.chatinput.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.chatinput2.EmoticonAdapter;
import app.chatinput2.EmoticonPagerAdapter;

/**
 * Emoticon panel: pages of emoticons, each page ending with a delete key, and dots for the pages.
 */
public class EmoticonLayout extends LinearLayout {
    /** 3 rows of 7, the last cell of each page being the delete key. */
    public static final int COLUMNS = 7;
    /**
     * 7 * 3 - 1 = 20 emoticons per page, which leaves the 21st cell for the delete key.
     */
    public static final int PAGE_SIZE = COLUMNS * 3 - 1;
    public EmoticonCallback callback;
    public ViewPager viewPager;
    public CirclePageIndicator indicator;

    public EmoticonLayout(Context context) {
        this(context, null);
    }

    public EmoticonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // A height of 0 with weight 1 gives the pager all the height the indicator leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        indicator = new CirclePageIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Pages are built in the constructor, so the emoticon map is read here; calling buildPages
        // again rebuilds them from a fresh read.
        buildPages();
    }

    public void setCallback(EmoticonCallback callback) {
        this.callback = callback;
    }

    public void buildPages() {
        Map<String, Emoticon> map = EmoticonUtil.getEmoticonMap(getContext());
        // Page order follows the map's value order. A null map gives an empty list and so zero
        // pages.
        List<Emoticon> emoticons = map == null ? new ArrayList<Emoticon>() : new ArrayList<>(map.values());
        // This is ceiling division: 45 emoticons give (45 + 19) / 20 = 3 pages, the last holding
        // 5; 0 emoticons give 0 pages.
        int pageCount = (emoticons.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        GridView[] pages = new GridView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // Each page gets its own copy of its slice. For the third of 45 emoticons that is
            // 40..45.
            final List<Emoticon> page = new ArrayList<>(emoticons.subList(i * PAGE_SIZE, Math.min((i + 1) * PAGE_SIZE, emoticons.size())));
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(COLUMNS);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setAdapter(new EmoticonAdapter(getContext(), page));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The callback is read at click time, so one set after the pages are built
                    // still gets clicks.
                    if (callback == null) {
                        return;
                    }
                    // The cell after the page's emoticons is the delete key.
                    if (position == page.size()) {
                        // On a last page of 5 emoticons, the delete key is at position 5, not 20.
                        callback.onDeleteClick();
                    } else {
                        callback.onEmoticonClick(page.get(position));
                    }
                }
            });
            pages[i] = gridView;
        }
        viewPager.setAdapter(new EmoticonPagerAdapter(pages));
        indicator.setViewPager(viewPager);
    }

    public void release() {
        callback = null;
        // Clearing the adapter lets go of the pages built by buildPages.
        viewPager.setAdapter(null);
    }

    public interface EmoticonCallback {
        void onDeleteClick();

        void onEmoticonClick(Emoticon emoticon);
    }
}
