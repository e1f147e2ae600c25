/*
 * Feeds a ViewPager from two parallel lists, fragments and titles, which give each page and its
 * tab title position by position. setTabs fills both lists from TabMenu entries, while addFragment
 * appends one pair. bind attaches this adapter to the pager and the sliding tab strip; after that,
 * notifyDataChanged refreshes both. A page whose fragment is no longer listed is reported as
 * removed through getItemPosition, so the pager drops it.
 */
package adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.TabMenu;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over server tab menus: each TabMenu carries its fragment and title. Pages can also be
 * added one by one with a title.
 */
public class FamilyPagerAdapter extends FragmentStatePagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public List<TabMenu> tabs = new ArrayList<>();
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;

    public FamilyPagerAdapter(FragmentManager fm) {
        // Only the visible page's fragment is resumed; the others are held back at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void bind(ViewPager viewPager, SlidingTabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        viewPager.setAdapter(this);
        if (tabLayout != null) {
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * The fragment already held for a tab with the same url, or null.
     */
    public Fragment findFragment(TabMenu tabMenu) {
        if (tabMenu == null) return null;
        for (TabMenu tab : tabs) {
            // Tabs are matched by url alone, and the first match wins; two null urls also count as
            // equal.
            if (TextUtils.equals(tab.getUrl(), tabMenu.getUrl())) {
                return tab.getFragment();
            }
        }
        return null;
    }

    public void setTabs(List<TabMenu> tabMenus) {
        tabs = tabMenus == null ? new ArrayList<TabMenu>() : tabMenus;
        fragments.clear();
        titles.clear();
        for (TabMenu tab : tabs) {
            fragments.add(tab.getFragment());
            titles.add(tab.getTitle());
        }
        notifyDataChanged();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        // Unlike setTabs, this neither touches tabs nor notifies; the caller must call
        // notifyDataChanged.
        titles.add(title);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
        // The tab strip is refreshed only while it is bound to a pager that uses this adapter.
        if (tabLayout != null && viewPager != null && viewPager.getAdapter() == this) {
            tabLayout.notifyDataSetChanged();
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void release() {
        fragments.clear();
        titles.clear();
        tabs = new ArrayList<>();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        // A fragment still listed reports its new index; for example, one moved from position 2 to
        // position 0 reports 0.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
