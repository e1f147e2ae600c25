/*
 * Lists audio room users either as pending mic requests or as current members, depending on
 * listType, which is fixed at construction. Each row shows a name, level tag and avatar. The
 * action button and the avatar pass the row's item to an AudioLiveApplyListener. That listener is
 * called without a null check, so it must be set through setmListener before rows are tapped.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.space.bean.AudioLiveApplyListBean;

import java.util.List;

import imageloader.ImageLoader;

public class AudioRoomApplyListAdapter extends BaseQuickAdapter<AudioLiveApplyListBean.ListBean, BaseViewHolder> {

    /**
     * A value of 1 selects request mode. Any other value selects member mode, which shows the join
     * date and the second button label.
     */
    private int listType;
    private AudioLiveApplyListener mListener;

    public AudioRoomApplyListAdapter(List<AudioLiveApplyListBean.ListBean> listing, int listType) {
        super(R.layout.item_apply, listing);
        this.listType = listType;
    }

    public void setmListener(AudioLiveApplyListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void convert(BaseViewHolder holder, AudioLiveApplyListBean.ListBean item) {
        holder.getView(R.id.btn_state).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_user_name, item.getNickName());
        if (listType == 1) {
            // Index type 20 chooses the first of the two fixed seat labels, and any other value
            // chooses the second.
            holder.setText(R.id.tv_state, item.getIndexType() == 20 ? "主持人麦位" : "普通麦位");
            holder.setText(R.id.btn_state, "同意");
        } else {
            holder.setText(R.id.tv_state, item.getJoinDate());
            holder.setText(R.id.btn_state, "移出");
        }

        ImageLoader.getInstance().loadImage(UIUtils.getContext(), item.getLevelIcon(), (ImageView) holder.getView(R.id.iv_tag));
        ImageLoader.getInstance().loadCircleImage(UIUtils.getContext(), item.getUserIcon(), (ImageView) holder.getView(R.id.iv_user_icon), 0, 0);
        // The button calls agreeApply in both modes, so one callback handles the button of request
        // rows and of member rows alike.
        holder.getView(R.id.btn_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap goes through only when UIUtils.isFastClick returns true. Otherwise it is
                // ignored.
                if (!UIUtils.isFastClick()) {
                    return;
                }
                mListener.agreeApply(item);
            }
        });

        holder.getView(R.id.iv_user_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtils.isFastClick()) {
                    return;
                }
                mListener.clickIcon(item);
            }
        });
    }

    public interface AudioLiveApplyListener {
        void agreeApply(AudioLiveApplyListBean.ListBean item);

        void clickIcon(AudioLiveApplyListBean.ListBean item);
    }
}
