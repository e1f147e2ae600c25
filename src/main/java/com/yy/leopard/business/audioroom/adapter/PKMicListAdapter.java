/*
 * Binds one mic seat in the PK seat list. The seat content mirrors PKGroupListAdapter.setMicInfo,
 * and the volume view is registered in MicListAdapter's shared map. During stage 2 the adapter
 * also shows a select button on occupied seats. Which image that button gets, or whether it is
 * hidden, depends on flags the caller sets through the setters: selfHasSelct, the stage,
 * isHostUser and isUpMicUser. These take effect on each seat's next bind.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.audioroom.fragment.AudioRoomAppointMentMicInfoFragment;
import com.yy.leopard.business.space.bean.MicIndexInfoBean;

import java.util.List;

import imageloader.ImageLoader;

public class PKMicListAdapter extends BaseQuickAdapter<MicIndexInfoBean.MicInfoListBean, BaseViewHolder> {


    /**
     * Holds whatever the caller last passed to setSelfHasSelct; it is false until then. When true,
     * only seats whose select is 1 keep a visible button.
     */
    private boolean selfHasSelct;
    private int pkStep;
    private boolean isHostUser;
    private boolean isUpMicUser;

    public PKMicListAdapter(@Nullable List<MicIndexInfoBean.MicInfoListBean> data) {
        super(R.layout.item_audio_room_pk_mic, data);
    }

    public boolean isSelfHasSelct() {
        return selfHasSelct;
    }

    public void setHostUser(boolean hostUser) {
        isHostUser = hostUser;
    }

    public void setPkStep(int pkStep) {
        this.pkStep = pkStep;
    }

    public void setSelfHasSelct(boolean selfHasSelct) {
        this.selfHasSelct = selfHasSelct;
    }

    public void setUpMicUser(boolean upMicUser) {
        isUpMicUser = upMicUser;
    }

    @Override
    public void convert(BaseViewHolder helper, MicIndexInfoBean.MicInfoListBean item) {
        // The displayed number is the item's own index rather than its list position.
        int index = item.getIndex();
        //先处理麦位头像等信息
        if (item.getUserId() == -1) {
            ImageLoader.getInstance().loadResourceImage(UIUtils.getContext(), R.mipmap.ic_audioroom_empty_seat_pk, helper.getView(R.id.iv_host_head));
            helper.setText(R.id.tv_host_name, "虚位以待");
            helper.getView(R.id.iv_mic_state).setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImage(UIUtils.getContext(), item.getUserIcon(), ((ImageView) helper.getView(R.id.iv_host_head)),0,0);
            helper.setText(R.id.tv_host_name, item.getNickName());
            // An occupied seat shows the mic icon only while talkStatus is 1.
            helper.setVisible(R.id.iv_mic_state, item.getTalkStatus() == 1);
        }

        helper.setText(R.id.tv_mic_index, index + "");
        helper.setText(R.id.tv_host_charm_number, item.getMeiLiVal() + "");

        helper.getView(R.id.iv_mic_state).setSelected(item.getTalkStatus() == 0);

        helper.getView(R.id.tv_host_name).setSelected(item.getUserId() != -1);

        helper.getView(R.id.tv_mic_index).setEnabled(item.getUseSex() == 0);

        MicListAdapter.micAnimeLottieViewMap.put(item.getAgoraUserId(), helper.getView(R.id.lottie_volume));

        // The button is only considered at stage 2 for occupied seats. Every other combination
        // hides it.
        if (pkStep == 2 && item.getUserId() != -1) {
            helper.setVisible(R.id.iv_select_mind_user, true);
            // The click listener is registered before the image is chosen, so it stays attached
            // even when a branch below hides the button.
            helper.addOnClickListener(R.id.iv_select_mind_user);
            if (selfHasSelct) {
                if (item.getSelect() == 1) {
                    helper.setImageResource(R.id.iv_select_mind_user, R.mipmap.btn_audioroom_appointment_selected);
                } else {
                    helper.setVisible(R.id.iv_select_mind_user, false);
                }
            } else {
                // Example: at stage 2 with selfHasSelct false, a viewer who is on mic and not the
                // host sees the normal (selectable) image on every other occupied seat. On the
                // viewer's own seat, or for a host or off-mic viewer, the seat falls through to
                // the select check and shows the selected image only when select is 1.
                if (isUpMicUser && !isHostUser && item.getUserId() != UserUtil.getUid()) {
                    helper.setImageResource(R.id.iv_select_mind_user, R.mipmap.btn_audioroom_appointment_normal);
                } else {
                    if (item.getSelect() == 1) {
                        helper.setImageResource(R.id.iv_select_mind_user, R.mipmap.btn_audioroom_appointment_selected);
                    } else {
                        helper.setVisible(R.id.iv_select_mind_user, false);
                    }
                }
            }
        } else {
            helper.setVisible(R.id.iv_select_mind_user, false);
        }

        // The offline check runs last and overrides the mic-icon visibility set above.
        if (item.getUserId() != -1 && !AudioRoomAppointMentMicInfoFragment.micInfoListBeanMap.containsKey(item.getUserId())) {
            helper.setVisible(R.id.tv_offline_user, true);
            helper.setVisible(R.id.iv_mic_state, false);
        } else {
            helper.setVisible(R.id.tv_offline_user, false);
        }

    }


}
