/*
 * Binds the chat-up user list: each CoseBean row shows avatars, badges, a profile line, a
 * horizontal strip of dynamic images, an action button and an optional voice signature. One
 * AudioPlayer serves every row. mAudioBean and mAudioAnim hold the clip and wave animation now
 * playing, keyed by the row's adapter position, and are cleared by player callbacks, a second tap
 * on the same row, or stopAudio. The action button either opens chat or sends the noVipTalk
 * request, whose success switches the bean to the chat state, updates the button in place and may
 * pass a gift to CoseListListener. noVipTalk(String) lets outside code make the same state change
 * by user id.
 */
package com.yy.leopard.business.cose.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.audiorecorder.model.AudioBean;
import com.example.audiorecorder.play.AudioPlayError;
import com.example.audiorecorder.play.AudioPlayStatus;
import com.example.audiorecorder.play.AudioPlayStatusListenerV2;
import com.example.audiorecorder.play.AudioPlayer;
import com.example.gift.bean.Gift;
import com.youyuan.engine.core.adapter.BaseMultiItemQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.bizutils.EmptyUtils;
import com.yy.leopard.bizutils.ToolsUtil;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.cose.response.CoseBean;
import com.yy.leopard.business.dialog.RealityInterceptDialog;
import com.yy.leopard.business.gift.response.NoVipTalkResponse;
import com.yy.leopard.business.msg.chat.ui.ChatActivity;
import com.yy.leopard.business.pay.PayInterceptH5Activity;
import com.yy.leopard.business.space.bean.MultiMediaBean;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.SystemStatus;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;
import com.yy.leopard.socketio.chathandler.MessageChatHandler;
import com.yy.leopard.widget.dialog.LoadingDialogUitl;
import com.yy.util.util.StringUtils;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;

import imageloader.ImageLoader;

/**
 * 搭讪列表适配器
 */
public class CoseListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used to build the strip's layout manager, open the chat and payment screens, and show
     * dialogs through its fragment manager.
     */
    private FragmentActivity mActivity;
    /**
     * A single player shared by all rows, so starting a voice signature in one row takes over from
     * the clip in another.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * The clip now playing, or null when idle; its tag is the starting row's adapter position as a
     * string, compared in both the click handler and the status callback.
     */
    private AudioBean mAudioBean;
    /**
     * Wave animation taken from the playing row's icon background; it stays null if that
     * background is not an AnimationDrawable, hence the null checks before each start and stop.
     */
    private AnimationDrawable mAudioAnim;
    /**
     * Optional receiver of the gift produced by a successful chat-up; when null, no gift is passed
     * on.
     */
    private CoseListListener mCoseListListener;

    /**
     * Only view type 1 is registered, and convert casts each item to CoseBean, so the list is
     * expected to hold only CoseBean items of that type.
     */
    public CoseListAdapter(FragmentActivity context, List<MultiItemEntity> data) {
        super(data);
        this.mActivity = context;
        addItemType(1, R.layout.item_cose_list_fragment);
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setAudioPlayStatusListenerV2(new AudioPlayStatusListenerV2() {
            @Override
            public void audioPlayStatus(AudioPlayStatus status, AudioBean audio) {
                // Status changes for any clip other than the one this adapter last started are
                // ignored; a stop or error for the current tag ends its animation and clears the
                // state, so the next tap starts from idle.
                if (mAudioBean != null && mAudioBean.getTag().equals(audio.getTag())) {
                    if (status == AudioPlayStatus.STOPED || status == AudioPlayStatus.ERROR) {
                        if (mAudioAnim != null) {
                            mAudioAnim.stop();
                        }
                        mAudioBean = null;
                        mAudioAnim = null;
                    }
                }
            }

            @Override
            public void onError(AudioPlayError error, AudioBean audio) {
                // Unlike the status callback, errors clear the playing state without checking the
                // clip's tag.
                if (mAudioAnim != null) {
                    mAudioAnim.stop();
                }
                mAudioBean = null;
                mAudioAnim = null;
            }
        });
    }

    /**
     * Only read inside the noVipTalk success callback, so it can be set at any time before a
     * request completes.
     */
    public void setCoseListListener(CoseListListener coseListListener) {
        mCoseListListener = coseListListener;
    }

    /**
     * Builds the profile line from the age, then adds the height only when above 0 and the
     * profession only when non-empty, joined by " | "; for example, age 25, height 170 and an
     * empty profession give "25岁 | 170cm".
     */
    private String getDescription(CoseBean bean) {
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getAge() + "岁");

        bean.getIncome();

        if (bean.getHeight() > 0) {
            sb.append(" | " + bean.getHeight() + "cm");
        }
        if (!StringUtils.isEmpty(bean.getProfession())) {
            sb.append(" | " + bean.getProfession());
        }
        return sb.toString();
    }

    /**
     * 展示界面
     */
    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The cast depends on every item being a CoseBean.
        CoseBean itemBean = (CoseBean) item;
        List<MultiMediaBean> dynamicImage = itemBean.getDynamicImage();
        RecyclerView view = helper.getView(R.id.dynamic_recycler);
        ItemListDynamicAdapter dynamicAdapter = null;
        // A recycled holder keeps its layout manager and ItemListDynamicAdapter, so both are
        // created only on the first bind of that view; later binds reuse the adapter and only swap
        // its data.
        if (view.getLayoutManager() == null) {
            view.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            dynamicAdapter = new ItemListDynamicAdapter(R.layout.item_list_dynamic_cose, null);
            view.setAdapter(dynamicAdapter);
        } else {
            dynamicAdapter = (ItemListDynamicAdapter) view.getAdapter();
        }
        dynamicAdapter.setNewData(dynamicImage);

        //小头像
        ImageLoader.getInstance().loadRoundImage(UIUtils.getContext(), itemBean.getUserIcon(), (ImageView) helper.getView(R.id.iv_avatar_small), 8);
        //头像
        ImageLoader.getInstance().loadRoundImage(UIUtils.getContext(), itemBean.getUserIcon(), (ImageView) helper.getView(R.id.iv_avatar), 8);

        // With no dynamic images, the large avatar and the strip are hidden and the small avatar
        // is shown; otherwise the reverse. The image list is assumed non-null here.
        if (dynamicImage.isEmpty()) {
            helper.getView(R.id.iv_avatar).setVisibility(View.GONE);
            helper.getView(R.id.iv_avatar_small).setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_avatar).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_avatar_small).setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
        //Vip
        helper.getView(R.id.iv_cose_vip).setVisibility(itemBean.getVip() == 0 ? View.GONE : View.VISIBLE);
        //身份证认证
        helper.getView(R.id.iv_cose_identity).setVisibility(itemBean.getIdCard() == 0 ? View.GONE : View.VISIBLE);
        //真人认证
        helper.getView(R.id.tv_cose_real_identity).setVisibility(itemBean.getRealPerson() == 0 ? View.GONE : View.VISIBLE);
        //昵称
        ((TextView) helper.getView(R.id.tv_user_name)).setText(itemBean.getNickName());
        //描述
        ((TextView) helper.getView(R.id.tv_user_description)).setText(getDescription(itemBean));
        //签名
        ((TextView) helper.getView(R.id.tv_user_sign)).setText(itemBean.getSignature());
        ((TextView) helper.getView(R.id.tv_user_sign)).setVisibility(EmptyUtils.isEmpty(itemBean.getSignature()) ? View.GONE : View.VISIBLE);
        //在线状态信息
        if (itemBean.getOnlineTime().equals("在线")) {
            // The online dot appears only when the online-time text exactly equals the online
            // label; the text is assumed non-null.
            helper.setVisible(R.id.view_online, true);
        } else {
            helper.setVisible(R.id.view_online, false);
        }
        //超级曝光
        if (UserUtil.isMan()) {
            // The super-exposure badge never shows to male users; for everyone else it shows only
            // when isSuperExposure is 1.
            helper.setVisible(R.id.iv_exposure, false);
        } else {
            helper.setVisible(R.id.iv_exposure, itemBean.getIsSuperExposure() == 1);
        }
        //按钮信息
        if (itemBean.getIsChatUp() == -1) {
            // isChatUp -1 hides the button, 1 shows the chat-up action, and any other value shows
            // private chat; a successful noVipTalk sets it to 0, so later binds show private chat.
            helper.setVisible(R.id.fl_action, false);
        } else if (itemBean.getIsChatUp() == 1) {
            helper.setVisible(R.id.fl_action, true);
            helper.setText(R.id.tv_action, "搭讪");
            //button上的drawableTop
            ((TextView) helper.getView(R.id.tv_action)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_cose_no_vip_new, 0, 0);
        } else {
            helper.setVisible(R.id.fl_action, true);
            helper.setText(R.id.tv_action, "私聊");
            ((TextView) helper.getView(R.id.tv_action)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_cose_chat_new, 0, 0);
        }
        //语音专属逻辑
        helper.setVisible(R.id.tv_audioroom_open, false);
        // Type 4 rows set the voice-room label, button and online dot after the generic logic
        // above, so these settings override it for that type.
        LottieAnimationView lottieAnimationView = helper.getView(R.id.lottie_liveview);
        if (itemBean.getType() == 4) {
            //播放动画
            if (!lottieAnimationView.isAnimating()) {
                String animationName = "family_audioroom_animate.json";
                lottieAnimationView.setAnimation(animationName);
                lottieAnimationView.playAnimation();
            }
            //换成语音房标识
            helper.setVisible(R.id.tv_audioroom_open, true);
            //不显示按钮
            helper.setVisible(R.id.fl_action, false);
            //不显示在线时间啥的
            helper.setVisible(R.id.view_online, false);
            lottieAnimationView.setVisibility(View.VISIBLE);
            // The show event is logged on every bind of a voice-room row that has live data,
            // including rebinds of the same row.
            if (null != itemBean.getCoseLiveDataView()) {
                UmsAgentApiManager.onCoseAudioRoomShow(itemBean.getCoseLiveDataView().getRoomId());
            }
        } else {
            // A holder recycled from a voice-room row may still be animating, so the animation is
            // cancelled before the view is hidden.
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.cancelAnimation();
            }
            lottieAnimationView.setVisibility(View.GONE);
        }
        //按钮逻辑监听
        helper.getView(R.id.fl_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChatUp is read at click time, so a row set to 0 by a successful request opens
                // chat on its next tap, even before a rebind.
                if (itemBean.getIsChatUp() == 1) {
                    //不能私信更多
                    noVipTalk(itemBean, helper);
                } else {
                    //可以私信更多
                    gotoChat(itemBean);
                }
            }
        });

        MultiMediaBean voiceSignature = itemBean.getVoiceSignatureUgcView();
        if (voiceSignature == null) {
            // Only the block is hidden; a click listener set during an earlier bind of this holder
            // stays attached.
            helper.setVisible(R.id.ll_audio, false);
        } else {
            helper.setVisible(R.id.ll_audio, true);
            // The length is shown as the number followed by a double quote, so a time of 12
            // displays as 12".
            helper.setText(R.id.tv_audio_length, voiceSignature.getTime() + "\"");
            helper.getView(R.id.ll_audio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases: when idle, this row starts; a tap on the playing row stops it;
                    // a tap on another row stops the old animation and starts this clip without
                    // calling stop first.
                    if (mAudioBean == null) {
                        mAudioAnim = (AnimationDrawable) helper.getView(R.id.iv_audio_wave).getBackground();
                        // The tag is the adapter position at click time, which is what later taps
                        // and the status callback compare against.
                        mAudioBean = new AudioBean(voiceSignature.getFileUrl(), String.valueOf(helper.getAdapterPosition()));
                        mAudioPlayer.start(mAudioBean);
                        if (mAudioAnim != null) {
                            mAudioAnim.start();
                        }
                        // The play event is logged only for a start from idle, not when switching
                        // from another row.
                        UmsAgentApiManager.onVoiceSignaturePlay(2, 2);
                    } else {
                        if (mAudioBean.getTag().equals(String.valueOf(helper.getAdapterPosition()))) {
                            mAudioPlayer.stop();
                            if (mAudioAnim != null) {
                                mAudioAnim.stop();
                            }
                            mAudioBean = null;
                            mAudioAnim = null;
                        } else {
                            if (mAudioAnim != null) {
                                mAudioAnim.stop();
                            }
                            mAudioAnim = (AnimationDrawable) helper.getView(R.id.iv_audio_wave).getBackground();
                            mAudioBean = new AudioBean(voiceSignature.getFileUrl(), String.valueOf(helper.getAdapterPosition()));
                            mAudioPlayer.start(mAudioBean);
                            if (mAudioAnim != null) {
                                mAudioAnim.start();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * 前往聊天界面
     */
    private void gotoChat(CoseBean itemBean) {
        // Opens chat with the user's id, nickname and icon, passing 0 as the second argument
        // unchanged.
        ChatActivity.openActivity(mActivity, 0, itemBean.getUserId(), itemBean.getNickName(), itemBean.getUserIcon());
    }

    /**
     * 搭讪逻辑
     */
    private void noVipTalk(final CoseBean itemBean, BaseViewHolder helper) {
        // The loading dialog opened here is closed in both the failure callback and at the end of
        // every success path.
        LoadingDialogUitl.showProgressFragment(null, mActivity.getSupportFragmentManager(), true);
        // The request carries targetUserId and source 1.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("targetUserId", itemBean.getUserId());
        map.put("source", 1);
        HttpApiManger.getInstance().request("/zone/noVipTalk", map, new GeneralRequestCallBack<NoVipTalkResponse>() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToolsUtil.showToast("搭讪失败");
                LoadingDialogUitl.closeProgressFragment();
            }

            @Override
            public void onSuccess(NoVipTalkResponse returnBean) {
                if (returnBean != null) {
                    // Status 0 is success: it syncs the returned chat list, sets the bean to 0 and
                    // redraws the button on the captured holder directly, without notifying the
                    // adapter.
                    if (returnBean.getStatus() == 0) {
                        ToolsUtil.showToast("搭讪成功");
                        MessageChatHandler.handleChatList(returnBean.getListChat());
                        itemBean.setIsChatUp(0);
                        helper.setText(R.id.tv_action, "私聊");
                        ((TextView) helper.getView(R.id.tv_action)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_cose_chat_new, 0, 0);
                        // A gift is passed on only when a listener is set and the gift URL is
                        // non-empty, and it carries only that URL as its large image.
                        if (mCoseListListener != null && !TextUtils.isEmpty(returnBean.getGiftUrl())) {
                            Gift gift = new Gift();
                            gift.setGiftImgBig(returnBean.getGiftUrl());
                            mCoseListListener.onNoVipTalk(gift);

                        }
                    } else if (returnBean.getStatus() == SystemStatus.CHAT_FREE_DIAMOND_NOT_ENOUGH.getCode()) {
                        // The insufficient-diamond status opens the diamond payment page, with 58
                        // passed as given.
                        PayInterceptH5Activity.openDiamond(mActivity, 58);
                        //余额不足
                    } else if (returnBean.getStatus() == SystemStatus.CHAT_UP_REAL_PERSON_INTERCEPT.getCode()) {
                        //搭讪真人拦截
                        RealityInterceptDialog.newInstance(returnBean.getNum()).show(mActivity.getSupportFragmentManager());
                    } else {
                        // Any other status shows the toast message the server returned.
                        ToolsUtil.showToast(returnBean.getToastMsg());
                    }
                } else {
                    ToolsUtil.showToast("搭讪失败");
                }
                // Runs after every branch, including a null response, so the dialog closes however
                // the request ends.
                LoadingDialogUitl.closeProgressFragment();
            }
        });
    }

    /**
     * Lets the host end playback. It clears both fields along with stopping the player, so the
     * next voice tap starts from idle.
     */
    public void stopAudio() {
        if (mAudioAnim != null) {
            mAudioAnim.stop();
        }
        mAudioAnim = null;
        mAudioBean = null;
        mAudioPlayer.stop();
    }

    /**
     * Sets isChatUp to 0 on the first CoseBean whose userId matches, then refreshes the whole list
     * and returns; does nothing when there is no match, and skips non-CoseBean items.
     */
    public void noVipTalk(String userId) {
        List<MultiItemEntity> data = getData();
        for (MultiItemEntity item : data) {
            if (!(item instanceof CoseBean)) {
                continue;
            }
            CoseBean coseBean = (CoseBean) item;
            if (coseBean.getUserId().equals(userId)) {
                coseBean.setIsChatUp(0);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Implemented by the host to receive the gift built after a successful chat-up.
     */
    public interface CoseListListener {
        void onNoVipTalk(Gift gift);
    }
}
