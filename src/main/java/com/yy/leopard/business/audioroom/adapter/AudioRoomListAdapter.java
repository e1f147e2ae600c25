/*
 * Binds audio room entries into one of three data-binding layouts, chosen by the layout id given
 * to the constructor. convert checks which binding class the holder carries. The main room list
 * sets the bean, position and list type, and starts or stops a Lottie animation by online count.
 * The family member layout only sets the bean and a rounded icon. The family list layout prefers
 * the owner's avatar over the room icon. A holder without a binding, or with another binding
 * class, is left as it is.
 */
package com.yy.leopard.business.audioroom.adapter;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.bean.AudioRoomInfoBean;
import com.yy.leopard.business.user.bean.SimpleUserInfo;
import com.yy.leopard.databinding.ItemAudioroomFamilyListBinding;
import com.yy.leopard.databinding.ItemAudioroomListBinding;
import com.yy.leopard.databinding.ItemFamilyMemberAudioroomBinding;

import java.util.List;

import imageloader.ImageLoader;

public class AudioRoomListAdapter extends BaseQuickAdapter<AudioRoomInfoBean, BaseViewHolder> {

    private FragmentActivity mActivity;
    /**
     * Passed to every main-list row binding. setListType triggers no refresh, so rows already
     * bound keep the old value until they are rebound.
     */
    private String audioRoomListType;

    public AudioRoomListAdapter(@Nullable List<AudioRoomInfoBean> data, int layoutId, FragmentActivity activity) {
        super(layoutId, data);
        mActivity = activity;
    }

    public void setListType(String listType) {
        audioRoomListType = listType;
    }

    @Override
    public void convert(BaseViewHolder helper, AudioRoomInfoBean item) {
        ViewDataBinding dataBing = helper.getDataBing();
        if (dataBing != null) {
            if (dataBing instanceof ItemAudioroomListBinding) {
                ItemAudioroomListBinding binding = (ItemAudioroomListBinding) dataBing;
                binding.setBean(item);
                binding.setPosition(helper.getLayoutPosition());
                // Corner radius 12 here, while the family member layout uses 8.
                ImageLoader.getInstance().loadRoundedImage(mActivity, item.getIcon(), binding.ivIcon, 12);
                LottieAnimationView lottie_audioroom = (LottieAnimationView) helper.getView(R.id.lottie_audioroom);
                binding.setListType(audioRoomListType);
                // The animation runs only while someone is online. The isAnimating checks keep a
                // rebind from restarting a running animation or cancelling an idle one.
                if (item.getOnlineUserCount() == 0) {
                    if (lottie_audioroom.isAnimating()) {
                        lottie_audioroom.cancelAnimation();
                    }
                } else {
                    if(! lottie_audioroom.isAnimating()){
                        lottie_audioroom.playAnimation();
                    }
                }
            } else if (dataBing instanceof ItemFamilyMemberAudioroomBinding) {
                ItemFamilyMemberAudioroomBinding binding = (ItemFamilyMemberAudioroomBinding) dataBing;
                binding.setBean(item);
                ImageLoader.getInstance().loadRoundedImage(mActivity, item.getIcon(), binding.ivIcon, 8);
            } else if (dataBing instanceof ItemAudioroomFamilyListBinding) {
                ItemAudioroomFamilyListBinding binding = (ItemAudioroomFamilyListBinding) dataBing;
                binding.setBean(item);
                // Uses the room icon unless userInfo is present, in which case that user's icon
                // replaces it.
                String icon = item.getIcon();
                SimpleUserInfo userInfo = item.getUserInfo();
                if (userInfo != null) {
                    icon = userInfo.getUserIcon();
                }
                ImageLoader.getInstance().loadCircleImage(mActivity, icon, binding.ivIcon, 0, 0);
            }
        }
    }
}
