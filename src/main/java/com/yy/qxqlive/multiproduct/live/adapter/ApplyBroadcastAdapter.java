/*
 * Binds each ApplyWomanSortResponse.ApplyBroadcastListBean to a row inflated from
 * item_apply_broadcast, and the only content it binds is the entry's user icon. BaseQuickAdapter
 * calls convert once for each row it shows, passing a possibly recycled holder and the list
 * element at that position.
 */
package com.yy.qxqlive.multiproduct.live.adapter;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.qxqlive.R;
import com.yy.qxqlive.multiproduct.live.response.ApplyWomanSortResponse;

import java.util.List;

import imageloader.ImageLoader;

public class ApplyBroadcastAdapter extends BaseQuickAdapter<ApplyWomanSortResponse.ApplyBroadcastListBean, BaseViewHolder> {
    public ApplyBroadcastAdapter(@Nullable List<ApplyWomanSortResponse.ApplyBroadcastListBean> data) {
        super(R.layout.item_apply_broadcast, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ApplyWomanSortResponse.ApplyBroadcastListBean item) {
        ImageLoader.getInstance().loadImage(mContext, item.getUserIcon(), helper.getView(R.id.iv_icon), 0, 0);
    }
}
