/*
 * Binds rows for two kinds of item with one adapter. convert checks each item's runtime type and
 * fills either a rank row or a condition row, so the layout passed in must hold the views that
 * kind uses.
 */
package com.yy.leopard.business.msg.chat.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.business.space.bean.AwardConditionItemBean;
import com.yy.leopard.business.space.bean.FamilyActiveItemBean;

import java.util.List;

import imageloader.ImageLoader;

/**
 * The rows of the family treasury screens: members on the activity rank, or the conditions of the
 * patriarch award.
 */
public class FamilyTreasurytAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public FamilyTreasurytAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        if (item instanceof FamilyActiveItemBean) {
            FamilyActiveItemBean bean = (FamilyActiveItemBean) item;
            // The rank is the row position plus one, so the first row shows 1 and the tenth shows
            // 10; the order of the data decides the rank.
            helper.setText(R.id.tv_rank, String.valueOf(helper.getLayoutPosition() + 1));
            helper.setText(R.id.tv_nickname, bean.getNickName());
            helper.setText(R.id.tv_active_value, "活跃值:" + bean.getActiveValue());
            ImageLoader.getInstance().loadCircleImage(helper.itemView.getContext(), bean.getUserIcon(), (ImageView) helper.getView(R.id.iv_avatar), 0, 0);
        } else if (item instanceof AwardConditionItemBean) {
            AwardConditionItemBean bean = (AwardConditionItemBean) item;
            helper.setText(R.id.tv_condition, bean.getTitle());
            // A finish value of 1 shows the fixed done label; any other value shows the progress
            // string as given.
            helper.setText(R.id.tv_progress, bean.getFinish() == 1 ? "已达成" : bean.getProgress());
        }
    }
}
