/*
 * Binds a list of room modes into grid cells and keeps a single selection by storing it in each
 * mode's is_selected flag. A tap clears the flag on every mode, sets it on the tapped one and
 * reports that mode to the listener. The adapter does not redraw itself after a tap, so redrawing
 * is left to the listener; the buy dialog does this.
 */
package com.module.lantaren.dialog.setting.buymode;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.RoomMode;
import com.module.lantaren.R;

import java.util.List;

import listener.NormalClickListener;

public class RoomModeAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public List<RoomMode> modes;
    public OnModeSelectListener modeListener;

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final RoomMode mode = modes.get(position);
        // A null entry returns early, so the recycled cell keeps whatever it showed last.
        if (mode == null) return;

        AnsenTextView titleView = (AnsenTextView) holder.findView(R.id.tv_title);
        AnsenTextView priceView = (AnsenTextView) holder.findView(R.id.tv_price);
        AnsenRelativeLayout container = (AnsenRelativeLayout) holder.findView(R.id.container);

        priceView.setText(String.valueOf(mode.getPrice()));
        titleView.setText(mode.getTitle());
        // Both branches set all three views, so a recycled cell never keeps a highlight from an
        // earlier mode.
        if (mode.isIs_selected()) {
            titleView.setSelected(true, true);
            priceView.setSelected(true, true);
            container.setSelected(true);
        } else {
            titleView.setSelected(false, true);
            priceView.setSelected(false, true);
            container.setSelected(false);
        }

        holder.setItemClickListener(itemClickListener, position);
    }

    @Override
    public int getItemCount() {
        // Before the first update the list is null, so the grid shows zero cells.
        return modes == null ? 0 : modes.size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_lantaren_room_buy_mode;
    }

    public NormalClickListener itemClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read from the tag stored under the view's own id. The cast requires
            // that tag to be an Integer.
            int index = (Integer) v.getTag(v.getId());

            RoomMode mode = modes.get(index);
            // Clearing every flag first keeps at most one mode selected. For example, tapping
            // index 2 after index 0 leaves only index 2 flagged.
            for (RoomMode mode1 : modes) {
                mode1.setIs_selected(false);
            }
            mode.setIs_selected(true);

            if (modeListener != null) {
                modeListener.onModeSelected(mode);
            }
        }
    };

    public void update(List<RoomMode> modes) {
        // The list is kept by reference, so the flag changes made on click are visible to whoever
        // passed it in.
        this.modes = modes;
        notifyDataSetChanged();
    }

    public interface OnModeSelectListener {
        void onModeSelected(RoomMode mode);
    }

    public void setModeListener(OnModeSelectListener modeListener) {
        this.modeListener = modeListener;
    }
}
