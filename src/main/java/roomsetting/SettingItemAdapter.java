package roomsetting;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;

import lantaren.LantaRenDetailBean;

/**
 * The voice room settings sheet: section titles and setting items (icon, selected icon when the
 * setting is on, name); a tap on an item reaches the click listener with (holder, item, position,
 * view).
 */
public class SettingItemAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_ITEM = 2;

    public List<LantaRenDetailBean> items = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    public Function4 onItemClickListener;

    /** Shows the list itself (the settings sheet refills it in place for each role and mode). */
    public void setItems(List<LantaRenDetailBean> list) {
        items = list != null ? list : new ArrayList<LantaRenDetailBean>();
    }

    @SuppressWarnings("rawtypes")
    public void setOnItemClickListener(Function4 listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isTitle() ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getItemLayout(int viewType) {
        return viewType == TYPE_TITLE ? R.layout.item_room_setting_title : R.layout.item_room_setting;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_room_setting;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindItem(final BaseViewHolder holder, final int position) {
        final LantaRenDetailBean item = items.get(position);
        holder.setText(R.id.tv_name, item.getName());
        if (item.isTitle()) {
            return;
        }
        int icon = item.isSelect() && item.getImgSelect() != 0 ? item.getImgSelect() : item.getImg();
        if (icon > 0) {
            holder.setImageResource(R.id.iv_icon, icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.invoke(holder, item, position, v);
                }
            }
        });
    }
}
