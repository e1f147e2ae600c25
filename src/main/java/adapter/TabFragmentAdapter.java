package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager with their tab titles, in the order they were added.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    /**
     * Title of the page whose fragment class name starts with the given name, or null.
     */
    public CharSequence getTitle(String name) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass().getSimpleName().startsWith(name)) {
                return titles.get(i);
            }
        }
        return null;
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
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
