/*
 * Binds one entry of the room's top audience list into item_top3_audio_room. It styles the first
 * three positions of the adapter data with their own badge image, avatar ring and score-label
 * background. Every entry then gets its avatar and score text.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.audioroom.response.AudioRoomAudienceResponse;

import java.util.List;

import imageloader.ImageLoader;

public class AudioRoomTopPeopleAdapter extends BaseQuickAdapter<AudioRoomAudienceResponse.AudienceItem, BaseViewHolder> {

    public AudioRoomTopPeopleAdapter(@Nullable List<AudioRoomAudienceResponse.AudienceItem> data) {
        super(R.layout.item_top3_audio_room, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AudioRoomAudienceResponse.AudienceItem item) {
        // The position is looked up with indexOf on the adapter data, so it is the first element
        // equal to item. If two entries are equal, both get the first one's styling.
        int index = getData().indexOf(item);
        // Only positions 0, 1 and 2 are styled. For any other position this switch leaves the
        // badge, ring and label background as they already were in the reused view.
        switch (index) {
            case 0:
                helper.setImageResource(R.id.viwe_top, R.mipmap.ic_audio_room_top1);
                helper.setImageResource(R.id.view_head_bg, R.drawable.shape_oval_fff000);
                helper.getView(R.id.tv_user_gem_number).setBackgroundResource(R.drawable.shape_fff000_5dp);
                break;
            case 1:
                helper.setImageResource(R.id.viwe_top, R.mipmap.ic_audio_room_top2);
                helper.setImageResource(R.id.view_head_bg, R.drawable.shape_oval_c2f8ff);
                helper.getView(R.id.tv_user_gem_number).setBackgroundResource(R.drawable.shape_c2f8ff_5dp);
                break;
            case 2:
                helper.setImageResource(R.id.viwe_top, R.mipmap.ic_audio_room_top3);
                helper.setImageResource(R.id.view_head_bg, R.drawable.shape_oval_e58c41);
                helper.getView(R.id.tv_user_gem_number).setBackgroundResource(R.drawable.shape_e58c41_5dp);
                break;
        }
        // The avatar is loaded from the item's icon URL into iv_user_head, with 0 and 0 passed as
        // the last two loader arguments.
        ImageLoader.getInstance().loadImage(UIUtils.getContext(), item.getUserIcon(), ((ImageView) helper.getView(R.id.iv_user_head)),0,0);
        helper.setText(R.id.tv_user_gem_number, item.getScoreStrV2());

    }
}
