/*
 * Binds each mic seat of the audio room. A userId of -1 marks an empty seat, which gets the
 * empty-seat image and "虚位以待". An occupied seat shows the user's avatar and nickname. Each bind
 * registers the seat's volume animation view in a static map keyed by the Agora user id, which the
 * PK adapters also write into. It also loads an avatar frame whose URL is resolved once and cached
 * on the item.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.ToolsUtil;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.bizutils.UserInfoManager;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.space.bean.MicIndexInfoBean;
import com.yy.leopard.widget.SubLottieAnimationView;

import java.util.HashMap;
import java.util.List;

import imageloader.ImageLoader;

public class MicListAdapter extends BaseQuickAdapter<MicIndexInfoBean.MicInfoListBean, BaseViewHolder> {

    /**
     * The map is static, so it is shared by every MicListAdapter instance and by
     * PKGroupListAdapter and PKMicListAdapter. Each bind overwrites the entry for that Agora id
     * with the view just bound. This adapter never removes entries.
     */
    public static HashMap<Integer, SubLottieAnimationView> micAnimeLottieViewMap = new HashMap<>();

    public MicListAdapter(@Nullable List<MicIndexInfoBean.MicInfoListBean> data) {
        super(R.layout.item_audio_room_mic, data);
    }

    /**
     * If the item has no frame URL, a lookup is chosen. For the logged-in user's own seat the
     * frame comes from UserUtil.getUser(); for anyone else it comes from UserInfoManager by uid.
     * The result is stored back on the item, so later binds skip the lookup unless that result was
     * empty.
     */
    private String getAvatarFrameUrl(MicIndexInfoBean.MicInfoListBean item) {
        if (TextUtils.isEmpty(item.getAvatarFrameUrl())) {
            String uid = String.valueOf(item.getUserId());
            item.setAvatarFrameUrl(UserUtil.getUidString().equals(uid) ? UserUtil.getUser().getAvatarFrameUrl() : UserInfoManager.getAvatarFrameUrl(uid));
        }
        return item.getAvatarFrameUrl();
    }

    public void loadAvatarFrame(final String url, final SVGAImageView svgaImageView) {
        ToolsUtil.loadSvgaImage(svgaImageView, url, false);
    }

    @Override
    public void convert(BaseViewHolder helper, MicIndexInfoBean.MicInfoListBean item) {
        // The shown seat number is the 1-based position in the data. The first element shows "1",
        // the third shows "3".
        int index = getData().indexOf(item);
        int micIndex = index + 1;
        //先处理麦位头像等信息
        if (item.getUserId() == -1) {
            ImageLoader.getInstance().loadLocalImage(UIUtils.getContext(), R.mipmap.ic_empty_seats, helper.getView(R.id.iv_host_head));
            helper.setText(R.id.tv_host_name, "虚位以待");
            // The mic-state icon is hidden for empty seats and shown for occupied ones. Its
            // selected state is still set below from talkStatus.
            helper.getView(R.id.iv_mic_state).setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImage(UIUtils.getContext(), item.getUserIcon(), helper.getView(R.id.iv_host_head),0,0);
            helper.setText(R.id.tv_host_name, item.getNickName());
            helper.getView(R.id.iv_mic_state).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_mic_index, micIndex + "");
        helper.setText(R.id.tv_host_charm_number, item.getMeiLiVal() + "");

        // The icon is selected when talkStatus is 0 and unselected for any other value.
        helper.getView(R.id.iv_mic_state).setSelected(item.getTalkStatus() == 0);

        // The name and seat-number views are selected only for occupied seats, so their look can
        // differ from an empty seat.
        helper.getView(R.id.tv_host_name).setSelected(item.getUserId() != -1);

        helper.getView(R.id.tv_mic_index).setSelected(item.getUserId() != -1);

        // Registering here keeps the map pointing at whichever view currently shows this seat.
        micAnimeLottieViewMap.put(item.getAgoraUserId(), helper.getView(R.id.lottie_volume));

        String avatarFrameUrl = getAvatarFrameUrl(item);
        // The resolved URL, possibly empty, is handed to ToolsUtil.loadSvgaImage for the frame
        // view with false as its flag.
        loadAvatarFrame(avatarFrameUrl, helper.getView(R.id.iv_host_head_frame));
    }
}
