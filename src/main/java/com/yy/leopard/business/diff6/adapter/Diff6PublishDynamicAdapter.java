/*
 * Shows picked media as square grid cells, each a quarter of the screen width. An item of type -1
 * is drawn as the add button with no play tag. Any other item loads the image at its path and
 * shows the play tag only when its type is 3.
 */
package com.yy.leopard.business.diff6.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.yjmandroid.imagepicker.data.ImageBean;
import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;

import imagerequest.ImageRequests;

import java.util.List;

public class Diff6PublishDynamicAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {
    public Diff6PublishDynamicAdapter(@Nullable List<ImageBean> data) {
        super(R.layout.diff6_item_publish_dynamic_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ImageBean item) {
        // Fresh params are built on every bind and set as a square. For example, a 1080 px wide
        // screen gives 1080 / 4 = 270 px for both width and height.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.height = lp.width = UIUtils.getScreenWidth() / 4;
        helper.itemView.setLayoutParams(lp);
        if (item.getType() == -1) {//当数据是-1时代表是添加按钮
            helper.setImageResource(R.id.iv_icon, R.mipmap.diff6_icon_dynamic_publish_add);
            helper.setVisible(R.id.iv_play_tag, false);
        } else {//不是-1时代表的是所传递路径的图片
            ImageRequests.with(mContext).load(item.getPath())
                    .into(((ImageView) helper.getView(R.id.iv_icon)));
            // The tag is hidden explicitly for non-3 types so that a recycled cell that last
            // showed a type-3 item does not keep it.
            if (item.getType() == 3) {
                helper.setVisible(R.id.iv_play_tag, true);
            } else {
                helper.setVisible(R.id.iv_play_tag, false);
            }
        }
    }
}
