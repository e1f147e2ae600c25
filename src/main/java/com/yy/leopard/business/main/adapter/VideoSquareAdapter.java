/*
 * Binds each VideoSquare entry to a list row with a horizontal image strip, avatars, badges, a
 * description line, online status, a call button and an optional voice signature. A single
 * AudioPlayer serves every row, and mAudioBean with mAudioAnim track the one clip currently
 * playing. The tag of that clip is the row's adapter position as a string. A click on a row plays
 * its clip, stops it if it is already playing, or switches to it from another row. The player
 * listener and stopAudio clear the tracking state, so the next click starts fresh.
 */
package com.yy.leopard.business.main.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.audiorecorder.model.AudioBean;
import com.example.audiorecorder.play.AudioPlayError;
import com.example.audiorecorder.play.AudioPlayStatus;
import com.example.audiorecorder.play.AudioPlayStatusListenerV2;
import com.example.audiorecorder.play.AudioPlayer;
import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.bizutils.EmptyUtils;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.cose.adapter.ItemListDynamicAdapter;
import com.yy.leopard.business.main.bean.VideoSquare;
import com.yy.leopard.business.space.bean.MultiMediaBean;
import com.yy.leopard.multiproduct.videoline.activity.VideoCallActivity;
import com.yy.util.util.StringUtils;

import java.util.List;

import imageloader.ImageLoader;

public class VideoSquareAdapter extends BaseQuickAdapter<VideoSquare, BaseViewHolder> {
    private Activity mActivity;
    private AudioPlayer mAudioPlayer;
    private AudioBean mAudioBean;
    private AnimationDrawable mAudioAnim;

    public VideoSquareAdapter(Activity activity) {
        super(R.layout.item_cose_list_fragment);
        mActivity = activity;
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setAudioPlayStatusListenerV2(new AudioPlayStatusListenerV2() {
            @Override
            public void audioPlayStatus(AudioPlayStatus audioPlayStatus, AudioBean audioBean) {
                // Only events whose tag matches the current clip clear the state, so a late stop
                // event from a clip that has since been replaced leaves the new one alone.
                if (mAudioBean != null && mAudioBean.getTag().equals(audioBean.getTag())) {
                    if (audioPlayStatus == AudioPlayStatus.STOPED || audioPlayStatus == AudioPlayStatus.ERROR) {
                        if (mAudioAnim != null) {
                            mAudioAnim.stop();
                        }
                        mAudioBean = null;
                        mAudioAnim = null;
                    }
                }
            }

            @Override
            public void onError(AudioPlayError audioPlayError, AudioBean audioBean) {
                if (mAudioAnim != null) {
                    mAudioAnim.stop();
                }
                mAudioBean = null;
                mAudioAnim = null;
            }
        });
    }

    /**
     * Builds the age, then optional height and profession, joined by " | "; for example age 25,
     * height 170 and profession "teacher" give "25岁 | 170cm | teacher", and height 0 with an empty
     * profession gives just "25岁".
     */
    private String getDescription(VideoSquare videoSquare) {
        StringBuffer sb = new StringBuffer();
        sb.append(videoSquare.getAge() + "岁");
        videoSquare.getIncome();
        if (videoSquare.getHeight() > 0){
            sb.append(" | " + videoSquare.getHeight() + "cm");
        }
        if (!StringUtils.isEmpty(videoSquare.getProfession())) {
            sb.append(" | " + videoSquare.getProfession());
        }
        return sb.toString();
    }


    @Override
    public void convert(BaseViewHolder helper, final VideoSquare item) {
        helper.setVisible(R.id.tv_video_status, true);
        final List<MultiMediaBean> dynamicImage = item.getDynamicImage();
        RecyclerView recyclerView = helper.getView(R.id.dynamic_recycler);


        BaseQuickAdapter dynamicAdapter = null;
        // Rows are recycled, so the nested list gets its layout manager and adapter only once;
        // later binds reuse that adapter and just swap in the new images.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            dynamicAdapter = new ItemListDynamicAdapter(R.layout.item_list_dynamic_cose, null);
            recyclerView.setAdapter(dynamicAdapter);
        } else {
            dynamicAdapter = (ItemListDynamicAdapter) recyclerView.getAdapter();
        }
        dynamicAdapter.setNewData(dynamicImage);
        ImageLoader.getInstance().display(UIUtils.getContext(), item.getUserIcon(), helper.getView(R.id.iv_avatar_small), 8);
        ImageLoader.getInstance().display(UIUtils.getContext(), item.getUserIcon(), helper.getView(R.id.iv_avatar), 8);
        //如果背景图片为空
        if (dynamicImage.isEmpty()) {
            // Without images the large avatar and the strip are hidden and only the small avatar
            // shows; with images the reverse applies.
            helper.getView(R.id.iv_avatar).setVisibility(View.GONE);
            helper.getView(R.id.iv_avatar_small).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_avatar).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_avatar_small).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        //会员认证
        helper.getView(R.id.iv_cose_vip).setVisibility(item.getVip() == 0 ? View.GONE : View.VISIBLE);
        // Each badge shows only when its flag is nonzero.
        helper.getView(R.id.iv_cose_identity).setVisibility(item.getIdCard() == 0 ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_cose_real_identity).setVisibility(item.getRealPerson() == 0 ? View.GONE : View.VISIBLE);
        //用户昵称
        ((TextView) helper.getView(R.id.tv_user_name)).setText(item.getNickName());
        //用户描述信息
        ((TextView) helper.getView(R.id.tv_user_description)).setText(getDescription(item));
        ((TextView) helper.getView(R.id.tv_user_sign)).setText(item.getSignature());
        ((TextView) helper.getView(R.id.tv_user_sign)).setVisibility(EmptyUtils.isEmpty(item.getSignature()) ? View.GONE : View.VISIBLE);
        //视频状态
        TextView textView = helper.getView(R.id.tv_video_status);
        // Status 1, 2 and 3 set both the label and its leading icon; other values leave the view
        // as it was.
        switch (item.getOnlineStatus()) {
            case 1:
                helper.setText(R.id.tv_video_status, "可接听");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_video_online, 0, 0, 0);
                break;
            case 2:
                helper.setText(R.id.tv_video_status, "忙碌中");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_busy, 0, 0, 0);
                break;
            case 3:
                helper.setText(R.id.tv_video_status, "已离线");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_leave, 0, 0, 0);
                break;

        }
        helper.setVisible(R.id.fl_action, true);

        helper.setText(R.id.tv_action, "约会");
        ((TextView) helper.getView(R.id.tv_action)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_video, 0, 0);
        helper.getView(R.id.fl_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call screen gets the user's id, nickname and icon, plus the fixed arguments
                // 8 and an empty string.
                VideoCallActivity.openActivity(mActivity, item.getUserId(), item.getNickName(), item.getUserIcon(), 8, "");
            }
        });
        final MultiMediaBean voiceSignature = item.getVoiceSignatureUgcView();
        if (voiceSignature == null) {
            helper.setVisible(R.id.ll_audio, false);
        } else {
            helper.setVisible(R.id.ll_audio, true);
            //语音信息时长
            helper.setText(R.id.tv_audio_length, voiceSignature.getTime() + "\"");
            helper.getView(R.id.ll_audio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is playing, so this row's clip starts, its wave animation runs and
                    // the play is reported to analytics.
                    if (mAudioBean == null) {
                        mAudioAnim = (AnimationDrawable) helper.getView(R.id.iv_audio_wave).getBackground();
                        // The tag is taken from the position at click time, which is what the
                        // player listener later compares against.
                        mAudioBean = new AudioBean(voiceSignature.getFileUrl(), String.valueOf(helper.getAdapterPosition()));
                        mAudioPlayer.start(mAudioBean);
                        mAudioAnim.start();
                        UmsAgentApiManager.onVoiceSignaturePlay(2, 2);
                    } else {
                        // A second click on the row that is playing stops playback and clears the
                        // state.
                        if (mAudioBean.getTag().equals(String.valueOf(helper.getAdapterPosition()))) {
                            mAudioPlayer.stop();
                            if (mAudioAnim != null) {
                                mAudioAnim.stop();
                            }
                            mAudioBean = null;
                            mAudioAnim = null;
                        } else {
                            // Another row is playing: its animation is stopped before this row's
                            // clip and animation become the current ones.
                            if (mAudioAnim != null) {
                                mAudioAnim.stop();
                            }
                            mAudioAnim = (AnimationDrawable) helper.getView(R.id.iv_audio_wave).getBackground();
                            mAudioBean = new AudioBean(voiceSignature.getFileUrl(), String.valueOf(helper.getAdapterPosition()));
                            mAudioPlayer.start(mAudioBean);
                            mAudioAnim.start();
                        }
                    }
                }
            });


        }


    }

    /**
     * The state is cleared before the player is stopped, so the resulting STOPED callback finds
     * mAudioBean null and does nothing more.
     */
    public void stopAudio() {
        if (mAudioAnim != null) {
            mAudioAnim.stop();
        }
        mAudioAnim = null;
        mAudioBean = null;
        mAudioPlayer.stop();
    }
}
