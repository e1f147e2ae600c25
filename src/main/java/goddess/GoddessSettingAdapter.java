/*
 * Shows each menu entry from the presenter's tab list as a row with its title, and a tap hands
 * that entry to the presenter's openTab. The row count and the entries are both read from the
 * presenter when rows are bound, so the adapter keeps no list of its own.
 */
package goddess;

import android.view.View;

import com.app.model.protocol.bean.TabMenu;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import c.m.p2pvideo.R;

/**
 * The extra menu rows of the goddess settings page: the menu's title; a tap opens its url.
 */
public class GoddessSettingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public GoddessSettingPresenter presenter;

    public GoddessSettingAdapter(GoddessSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getTabList().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_goddess_menu_others;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final TabMenu menu = presenter.getTab(position);
        // A position the presenter can't resolve leaves the row unbound.
        if (menu == null) {
            return;
        }
        holder.setText(R.id.tv_title, menu.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openTab(menu);
            }
        });
    }
}
