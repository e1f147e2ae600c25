package about;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import com.app.base.R;

/**
 * The list of the about screen. The service channels it is refreshed after come with no rows of
 * their own (only the service time and phone the screen shows above it), so it shows none.
 */
public class AboutMeAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public AboutMePresenter presenter;

    public AboutMeAdapter(AboutMePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_share_link_others;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
    }
}
