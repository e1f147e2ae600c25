/*
 * Binds the auction room's microphone seats, showing each seat's number, the occupant's avatar or
 * an empty-seat image, and a mic state icon. Each bound seat's volume animation view is put into
 * MicListAdapter's shared static map, keyed by Agora user id, so other code can look it up.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.space.bean.MicIndexInfoBean;
import com.yy.leopard.widget.SubLottieAnimationView;

import java.util.List;

import imageloader.ImageLoader;

public class AuctionMicListAdapter extends BaseQuickAdapter<MicIndexInfoBean.MicInfoListBean, BaseViewHolder> {


    public AuctionMicListAdapter(@Nullable List<MicIndexInfoBean.MicInfoListBean> data) {
        super(R.layout.item_audio_room_auction_mic, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MicIndexInfoBean.MicInfoListBean item) {
        // The seat number is the item's list index plus one, so the first seat reads 1. If the
        // list holds equal items, indexOf returns the first match and they share a number.
        int index = getData().indexOf(item);
        int micIndex = index + 1;
        if (item.getUserId() == -1) {
            ImageLoader.getInstance().loadResource(UIUtils.getContext(), R.mipmap.ic_empty_seats_auction, (ImageView) helper.getView(R.id.iv_host_head));
            helper.getView(R.id.iv_mic_state).setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadCircleImage(UIUtils.getContext(), item.getUserIcon(), (ImageView) helper.getView(R.id.iv_host_head), 0, 0);
            helper.getView(R.id.iv_mic_state).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_mic_index, "" + micIndex);

        // Selected when talk status is 0. For empty seats the icon is already hidden.
        helper.getView(R.id.iv_mic_state).setSelected(item.getTalkStatus() == 0);
        helper.getView(R.id.tv_mic_index).setSelected(item.getUserId() != -1);

        // A later bind with the same Agora user id replaces the earlier view in the shared map.
        MicListAdapter.micAnimeLottieViewMap.put(item.getAgoraUserId(),(SubLottieAnimationView) helper.getView(R.id.lottie_volume));
    }
}
