/*
 * Shows medals as rows with their price and image, and reports taps through a GiftClickListener.
 * setGifts replaces the list and refreshes every row. The listener set through setListener is
 * looked up only when an item is tapped, so it can be set before or after the data.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.Gift;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

/**
 * <p>
 * 勋章列表适配器
 */
public class MedalDetailAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    @NonNull
    private List<Gift> gifts = new ArrayList<>();
    private GiftClickListener listener;

    @Override
    public void bindItem(BaseViewHolder holder, int p) {
        final Gift gift = gifts.get(p);
        // A null entry is skipped entirely, so its row gets no new text, image or click handler.
        if (gift != null) {
            holder.setText(R.id.tv_diamonds, String.valueOf(gift.getPrice()));
            holder.displayImage(R.id.iv_medal, gift.getImage_url());
            // The handler captures this row's gift, so the callback receives the model that was
            // bound rather than one looked up again by position.
            holder.itemView.setOnClickListener(new NormalClickListener() {
                @Override
                public void onNormalClick(View v) {
                    if (listener != null) {
                        listener.onGiftClick(gift);
                    }
                }
            });
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_medal_detail;
    }

    @Override
    public int getItemCount() {
        return this.gifts.size();
    }

    public void setGifts(@NonNull List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public void setListener(GiftClickListener listener) {
        this.listener = listener;
    }

    public interface GiftClickListener {

        /**
         * 勋章点击事件
         *
         * @param gift
         */
        void onGiftClick(Gift gift);

    }

}
