/*
 * Binds the ranking rows that follow the top three, each with a zero-padded rank, avatar, name, a
 * label over a score, a sex and age chip and a level icon. The label text comes from the
 * constructor and is the same for every row.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.audioroom.bean.AudioRoomRankItemBean;

import java.util.List;

import imageloader.ImageLoader;

public class AudioRoomRankListAdapter extends BaseQuickAdapter<AudioRoomRankItemBean, BaseViewHolder> {

    private String rankText;

    public AudioRoomRankListAdapter(@Nullable List<AudioRoomRankItemBean> data, String rankText) {
        super(R.layout.item_audio_room_rank, data);
        this.rankText = rankText;
    }

    @Override
    public void convert(BaseViewHolder helper, AudioRoomRankItemBean item) {
        // the first three places are shown elsewhere, so this list starts at 4
        int position = getData().indexOf(item) + 3 + 1;
        // The rank is the index plus 4, so the first item reads 04 and the seventh reads 10. From
        // 10 upward no leading zero is added.
        helper.setText(R.id.tv_ranking, (position > 9 ? "" : "0") + position);

        ImageLoader.getInstance().loadCircleImage(UIUtils.getContext(), item.getUserIcon(),
                (ImageView) helper.getView(R.id.iv_user_head), 0, 0);
        helper.setText(R.id.tv_user_name, item.getNickName());
        // A newline puts the label and the score on two lines within the same view.
        helper.setText(R.id.tv_user_gem, rankText + "\n" + item.getScoreStr());

        TextView tv_sex_age = (TextView) helper.getView(R.id.tv_sex_age);
        // Sex 0 picks the boy icon and background, and any other value picks the girl ones.
        tv_sex_age.setCompoundDrawablesWithIntrinsicBounds(item.getSex() == 0 ?
                R.drawable.iv_space_sex_boy : R.drawable.iv_space_sex_girl, 0, 0, 0);
        tv_sex_age.setText("" + item.getAge());
        tv_sex_age.setBackgroundResource(item.getSex() == 0 ?
                R.drawable.shape_bg_space_sex_boy_new : R.drawable.shape_bg_space_sex_girl_new);
        ImageLoader.getInstance().loadImageWithDefault(UIUtils.getContext(), item.getLevelIcon(),
                (ImageView) helper.getView(R.id.iv_level), 0, 0);
    }
}
