/*
 * Binds the audience list of an audio room, ranking viewers by their order in the data. The first
 * three positions get trophy images and tinted avatar rings instead of a number, while later rows
 * show a two-digit rank. Each row also shows a role badge, avatar, name, score, sex and age chip
 * and level icon. When the current user's role allows it, the row offers an invite-to-mic button
 * that marks the item as invited and reports it through AddListener.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.audioroom.response.AudioRoomAudienceResponse;

import java.util.List;

import imageloader.ImageLoader;

public class AudioRoomAudienceListAdapter extends BaseQuickAdapter<AudioRoomAudienceResponse.AudienceItem, BaseViewHolder> {

    /**
     * Role of the current user, fixed at construction. Only values above 10 let the invite button
     * appear.
     */
    private int myRole;
    private AddListener addListener;

    public AudioRoomAudienceListAdapter(@Nullable List<AudioRoomAudienceResponse.AudienceItem> data, int myRole) {
        super(R.layout.item_audio_room_audience, data);
        this.myRole = myRole;
    }

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final AudioRoomAudienceResponse.AudienceItem item) {
        // The rank comes from the item's index in the data, not from the holder position. If the
        // list holds equal items, indexOf returns the first one and they share a rank.
        final int position = getData().indexOf(item);
        // Positions 0 to 2 show the trophy, top image and avatar ring. Below that the ring becomes
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        helper.getView(R.id.iv_top_ranking).setVisibility(position <= 2 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.viwe_top).setVisibility(position <= 2 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.view_head_bg).setVisibility(position <= 2 ? View.VISIBLE : View.INVISIBLE);
        helper.getView(R.id.tv_ranking).setVisibility(position > 2 ? View.VISIBLE : View.GONE);
        // Only the first three positions set images. Later rows keep whatever images the holder
        // had, but the visibility lines above hide those views.
        switch (position) {
            case 0:
                helper.setImageResource(R.id.viwe_top, R.mipmap.ic_audio_room_top1);
                helper.setImageResource(R.id.iv_top_ranking, R.mipmap.ic_audience_list_top1);
                helper.setImageResource(R.id.view_head_bg, R.drawable.shape_oval_fff000);
                break;
            case 1:
                helper.setImageResource(R.id.viwe_top, R.mipmap.ic_audio_room_top2);
                helper.setImageResource(R.id.iv_top_ranking, R.mipmap.ic_audience_list_top2);
                helper.setImageResource(R.id.view_head_bg, R.drawable.shape_oval_c2f8ff);
                break;
            case 2:
                helper.setImageResource(R.id.viwe_top, R.mipmap.ic_audio_room_top3);
                helper.setImageResource(R.id.iv_top_ranking, R.mipmap.ic_audience_list_top3);
                helper.setImageResource(R.id.view_head_bg, R.drawable.shape_oval_e58c41);
                break;
        }
        // Reset to visible first, so a recycled holder that was hidden for role 0 shows the badge
        // again. Role 0 hides it, and 10, 20 and 30 each pick a badge.
        helper.getView(R.id.iv_user_level).setVisibility(View.VISIBLE);
        int role = item.getRole();
        switch (role) {
            case 0:
                helper.getView(R.id.iv_user_level).setVisibility(View.GONE);
                break;
            case 10:
                helper.setImageResource(R.id.iv_user_level, R.mipmap.ic_audio_room_jia_bin);
                break;
            case 20:
                helper.setImageResource(R.id.iv_user_level, R.mipmap.ic_audio_room_zhu_chi_ren);
                break;
            case 30:
                helper.setImageResource(R.id.iv_user_level, R.mipmap.ic_audio_room_fang_zhu);
                break;
        }
        final TextView tv_invitation_up_mic = (TextView) helper.getView(R.id.tv_invitation_up_mic);
        // The button appears only if the current user's role is above 10, the row is not the
        // current user, and the row's role is 0. For example, a current role of 20 and a role-0
        // viewer shows it.
        if (myRole > 10 && item.getUserId() != UserUtil.getUid() && item.getRole() == 0) {
            tv_invitation_up_mic.setVisibility(View.VISIBLE);
        } else {
            tv_invitation_up_mic.setVisibility(View.GONE);
        }
        // isInvitation 0 gives the active purple style, and any other value gives the grey style.
        tv_invitation_up_mic.setTextColor(Color.parseColor(item.getIsInvitation() == 0 ? "#733FDB" : "#C2C4CB"));
        tv_invitation_up_mic.setBackgroundResource(item.getIsInvitation() == 0 ? R.drawable.shape_bg_733fdb_11dp : R.drawable.shape_bg_c2c4cb_11dp);
        tv_invitation_up_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the item stays uninvited.
                if (null == addListener) {
                    return;
                }
                // Rows already invited ignore taps, so each item object is reported at most once.
                if (item.getIsInvitation() == 1) {
                    return;
                }
                // The flag and the grey style are set directly before the callback, without
                // notifying the adapter. The row turns grey at once, and a later rebind keeps it
                // grey through the flag.
                item.setIsInvitation(1);
                tv_invitation_up_mic.setTextColor(Color.parseColor("#C2C4CB"));
                tv_invitation_up_mic.setBackgroundResource(R.drawable.shape_bg_c2c4cb_11dp);
                addListener.invitationUpMic(item);
            }
        });

        // The Arvo-Bold font is loaded from assets on every bind and applied to the rank number.
        Typeface mtypeface = Typeface.createFromAsset(UIUtils.getContext().getAssets(), "fonts/Arvo-Bold.ttf");
        TextView tv_ranking = (TextView) helper.getView(R.id.tv_ranking);
        tv_ranking.setTypeface(mtypeface);
        // Ranks below 10 get a leading zero: position 3 shows 04, and position 9 shows 10.
        helper.setText(R.id.tv_ranking, (position + 1 > 9 ? "" : "0") + (position + 1));
        ImageLoader.getInstance().loadCircleImage(UIUtils.getContext(), item.getUserIcon(),
                (ImageView) helper.getView(R.id.iv_user_head), 0, 0);
        helper.setText(R.id.tv_user_name, item.getNickName());
        helper.setText(R.id.tv_user_gem, item.getScoreStrV2());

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

    public interface AddListener {
        void invitationUpMic(AudioRoomAudienceResponse.AudienceItem item);
    }
}
