/*
 * Binds up to three bid entries of an auction into a short row of bidder cards, each with an
 * avatar, name, bid count and a rank badge. Entries whose user id is -1 are drawn as empty
 * placeholder seats instead of real bidders.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.audioroom.bean.AuctionBiddingBean;

import java.util.List;

import imageloader.ImageLoader;

public class AuctionBidderListAdapter extends BaseQuickAdapter<AuctionBiddingBean, BaseViewHolder> {

    /**
     * Rank badge drawables for first, second and third place, picked by the holder's layout
     * position.
     */
    private int[] ranks = {R.mipmap.icon_bider_rank1, R.mipmap.icon_bider_rank2, R.mipmap.icon_bider_rank3};

    public AuctionBidderListAdapter(@Nullable List<AuctionBiddingBean> data) {
        super(R.layout.item_audio_room_bider_info, data);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three even when the data holds more: with five entries only the first
        // three are bound, and an empty list shows nothing.
        return Math.min(super.getItemCount(), 3);
    }

    @Override
    public void convert(BaseViewHolder helper, AuctionBiddingBean item) {
        int pos = helper.getLayoutPosition();
        // A user id of -1 marks an empty slot, so the avatar bitmap is cleared and the count,
        // triangle and rank views are hidden. The else branch must make them visible again because
        // holders are recycled between slots.
        if (item.getUserId() == -1) {
            helper.setBackgroundRes(R.id.iv_bider_head, R.mipmap.ic_empty_seats);
            helper.setImageBitmap(R.id.iv_bider_head, null);
            helper.getView(R.id.tv_bidding_nums).setVisibility(View.GONE);
            helper.getView(R.id.iv_bider_triggle).setVisibility(View.GONE);
            helper.getView(R.id.iv_bider_rank).setVisibility(View.GONE);
            helper.setText(R.id.tv_bidder_name, "虚位以待");
        } else {
            ImageLoader.getInstance().loadCircleImage(UIUtils.getContext(), item.getIconUrl(), (ImageView) helper.getView(R.id.iv_bider_head), 0, 0);
            helper.setBackgroundRes(R.id.iv_bider_head, R.drawable.shape_circle_white_50);
            helper.getView(R.id.tv_bidding_nums).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_bider_triggle).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_bider_rank).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_bidder_name, item.getNickName());
            helper.setText(R.id.tv_bidding_nums, item.getNum() + "个");
            // Position 0 gets the first badge, 1 the second and 2 the third. Since getItemCount
            // caps the list at three, the modulo never wraps.
            helper.setImageResource(R.id.iv_bider_rank, ranks[pos % ranks.length]);
        }
        // The name view is selected only for a real bidder, so its selected style marks occupied
        // slots.
        helper.getView(R.id.tv_bidder_name).setSelected(item.getUserId() != -1);
    }
}
