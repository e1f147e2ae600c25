/*
 * Binds the shared PopupItem list to rows that show each item's text, a divider hidden on the last
 * row, and a click handler. Clicks are turned back into positions and passed to the
 * ItemClickListener, which ListPopup implements.
 */
package app.popup;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public List<PopupItem> items = new ArrayList<>();
    public int layoutId = R.layout.item_easy_popu;
    public ItemClickListener itemClickListener;
    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }
    /**
     * Keeps the caller's list reference rather than a copy, so it sees later changes to that list.
     */
    public PopupListAdapter(@NonNull List<PopupItem> items, ItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        PopupItem item;
        try {
            // A position outside the list leaves the row unbound instead of throwing.
            item = items.get(position);
        } catch (Exception e) {
            return;
        }
        holder.setVisibleOrInvisible(R.id.v_line, !isLastItem(position));
        holder.setText(R.id.tv_text, item.getText());
        holder.setItemClickListener(clickListener, position);
    }

    @Override
    public int getDefaultLayout() {
        return getLayoutId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the row position from the tag stored under the clicked view's own id; it must
            // be an Integer or the cast fails.
            itemClickListener.onItemClick(v, (Integer) (v.getTag(v.getId())));
        }
    };
}
