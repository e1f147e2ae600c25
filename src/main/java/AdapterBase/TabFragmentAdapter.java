package AdapterBase;

import androidx.fragment.app.FragmentManager;

/**
 * The tab pager adapter under this package's name: the same as adapter.TabFragmentAdapter.
 */
public class TabFragmentAdapter extends adapter.TabFragmentAdapter {

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
