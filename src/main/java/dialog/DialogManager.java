/*
 * setData copies the given urls into the adapter's own list, replacing the old ones, and redraws
 * every row; a null list leaves it empty.
 */
package dialog;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import k.i.w.i.m.user_tag_m.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag pictures of a user's nameplate row, one picture (url) per item, in list order.
 */
public class DialogManager extends BaseRecyclerAdapter<BaseViewHolder> {

    public final List<String> tags = new ArrayList<>();

    public void setData(List<String> data) {
        tags.clear();
        if (data != null) {
            tags.addAll(data);
        }
        // A full refresh is used, as the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_user_nameplate_tag;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // position stays within tags, since the item count is its size.
        holder.displayImage(R.id.iv_tag, tags.get(position));
    }
}
