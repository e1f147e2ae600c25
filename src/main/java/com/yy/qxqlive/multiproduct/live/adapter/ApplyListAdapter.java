/*
 * Fills each row of the broadcast apply list with the applicant's icon, a rank number, nickname,
 * age, a sex badge and an action button that depends on the status. BaseQuickAdapter calls convert
 * for every row it binds. The button is registered as a child click target, so whoever owns the
 * adapter handles taps through its item-child click listener rather than in this class.
 */
package com.yy.qxqlive.multiproduct.live.adapter;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.qxqlive.R;
import com.yy.qxqlive.multiproduct.live.response.ApplyListResponse;
import com.yy.util.util.DateTimeUtils;

import java.util.List;

import imageloader.ImageLoader;

public class ApplyListAdapter extends BaseQuickAdapter<ApplyListResponse.ApplyBroadcastListBean, BaseViewHolder> {
    public ApplyListAdapter(@Nullable List<ApplyListResponse.ApplyBroadcastListBean> data) {
        super(R.layout.item_apply_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ApplyListResponse.ApplyBroadcastListBean item) {
        ImageLoader.getInstance().loadImage(mContext, item.getUserIcon(), helper.getView(R.id.iv_item_icon), 0, 0);
        // The rank is the item's list position plus one, so the third entry shows 3. indexOf scans
        // the data list and returns the first matching entry.
        helper.setText(R.id.tv_item_num, getData().indexOf(item) + 1 + "")
                .setText(R.id.tv_item_username, item.getNickName())
                .setText(R.id.tv_item_age, item.getAge() + "");

        // Sex 0 selects the boy badge; any other value gets the girl badge.
        if (item.getSex() == 0) {
            helper.setBackgroundRes(R.id.ll_item_sex, R.drawable.bg_item_sex_boy)
                    .setImageResource(R.id.iv_item_sex, R.mipmap.icon_favor_boy);
        } else {
            helper.setBackgroundRes(R.id.ll_item_sex, R.drawable.bg_item_sex_girl)
                    .setImageResource(R.id.iv_item_sex, R.mipmap.icon_favor_girl);
        }

        // Status 1 shows an enabled accept button with the apply time, 2 shows a disabled
        // in-progress button, and 3 hides the button. Any other value matches no case, so the
        // button and status views keep whatever an earlier bind set.
        switch (item.getStatus()) {
            case 1:
                helper.setVisible(R.id.tv_item_button, true)
                        .setText(R.id.tv_item_button, "接受连麦")
                        .setBackgroundRes(R.id.tv_item_button, R.drawable.bg_item_live_button_enable)
                        .setText(R.id.tv_item_status, (DateTimeUtils.getShowTime(item.getApplyTime())) + "申请连麦...");
                // Enabled state is set again on every bind because holders are recycled, and a row
                // last used for status 2 would otherwise stay disabled.
                helper.getView(R.id.tv_item_button).setEnabled(true);
                break;
            case 2:
                helper.setVisible(R.id.tv_item_button, true)
                        .setText(R.id.tv_item_button, "连麦中")
                        .setBackgroundRes(R.id.tv_item_button, R.drawable.bg_item_live_button_disable)
                        .setText(R.id.tv_item_status, "连麦中...");
                helper.getView(R.id.tv_item_button).setEnabled(false);
                break;
            case 3:
                helper.setVisible(R.id.tv_item_button, false)
                        .setText(R.id.tv_item_status, "连麦结束");
                break;
        }
        helper.addOnClickListener(R.id.tv_item_button);
    }
}
