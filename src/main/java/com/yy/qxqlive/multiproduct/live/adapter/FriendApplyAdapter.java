/*
 * Renders friend-apply messages as rows showing the sender's icon, name, age, send time, a sex
 * badge and an agree button whose look depends on the read status. BaseQuickAdapter calls convert
 * for each row it binds, passing a holder that may be recycled from another item.
 */
package com.yy.qxqlive.multiproduct.live.adapter;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.qxqlive.R;
import com.yy.qxqlive.multiproduct.rtm.model.MessageBean;
import com.yy.util.util.DateTimeUtils;

import java.util.List;

import imageloader.ImageLoader;

public class FriendApplyAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public FriendApplyAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.item_friend_apply, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageBean item) {
        ImageLoader.getInstance().loadImage(mContext, item.getIcon(), helper.getView(R.id.iv_item_icon), 0, 0);
        helper.setText(R.id.tv_item_username, item.getUserName())
                .setText(R.id.tv_item_age, item.getAge() + "")
                .setText(R.id.tv_item_status, DateTimeUtils.getShowTime(item.getSendTime() + ""));

        // Sex 0 gets the boy badge; every other value gets the girl badge.
        if (item.getSex() == 0) {
            helper.setBackgroundRes(R.id.ll_item_sex, R.drawable.bg_item_sex_boy)
                    .setImageResource(R.id.iv_item_sex, R.mipmap.icon_favor_boy);
        } else {
            helper.setBackgroundRes(R.id.ll_item_sex, R.drawable.bg_item_sex_girl)
                    .setImageResource(R.id.iv_item_sex, R.mipmap.icon_favor_girl);
        }

        // Read status 0 leaves the agree button enabled. Any other value shows it as already
        // agreed and disables it. Both branches set the background, text and enabled state, so a
        // recycled row never keeps the previous item's button.
        if (item.getReadStatus() == 0) {
            helper.getView(R.id.tv_agree).setBackgroundResource(R.drawable.bt_apply_broadcast_bg);
            helper.setText(R.id.tv_agree, "同意");
            helper.getView(R.id.tv_agree).setEnabled(true);
        } else {
            helper.getView(R.id.tv_agree).setBackgroundResource(R.drawable.bt_apply_broadcast_disable_bg);
            helper.setText(R.id.tv_agree, "已同意");
            helper.getView(R.id.tv_agree).setEnabled(false);
        }

    }
}
