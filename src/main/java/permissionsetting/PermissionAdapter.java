/*
 * Binds an array of setting names to a recycler list, one numbered row each, in the shared item
 * layout.
 */
package permissionsetting;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import oto.ndqt.hzlqbq.R;

/**
 * The settings of the permission-setting screen, one chip each, in order.
 */
public class PermissionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final String[] items;

    public PermissionAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_permission_setting;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Numbering starts at one: position 0 holding "Camera" shows "1.Camera". A null array
        // gives zero rows, so this never runs then.
        holder.setText(R.id.tv_item, (position + 1) + "." + items[position]);
    }
}
