/*
 * Binds one PK group row that holds two mic seats side by side, through data binding. setMicInfo
 * fills each half from the group's micBean1 and micBean2. Both halves are registered for child
 * clicks. The group score is shown under "心意值". The group's marquee text is shown only while the
 * stage set through setPkStep is 3. A seat counts as offline when its user id is missing from
 * AudioRoomAppointMentMicInfoFragment.micInfoListBeanMap.
 */
package com.yy.leopard.business.audioroom.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.audioroom.bean.PkGroupBean;
import com.yy.leopard.business.audioroom.fragment.AudioRoomAppointMentMicInfoFragment;
import com.yy.leopard.business.space.bean.MicIndexInfoBean;
import com.yy.leopard.comutils.SpanUtils;
import com.yy.leopard.databinding.ItemAudioRoomPkGroupBinding;
import com.yy.leopard.databinding.ItemAudioRoomPkMicBinding;

import java.util.List;

import imageloader.ImageLoader;

public class PKGroupListAdapter extends BaseQuickAdapter<PkGroupBean, BaseViewHolder> {

    /**
     * The stage starts at 0 until setPkStep is called. This adapter only checks it for the value
     * 3.
     */
    private int pkStep;

    public PKGroupListAdapter(@Nullable List<PkGroupBean> data) {
        super(R.layout.item_audio_room_pk_group, data);
    }

    /**
     * Fills one half of a group. Empty seats (userId -1) get the PK empty-seat image and no mic
     * icon. An occupied seat shows the mic icon only while talkStatus is 1.
     */
    private void setMicInfo(ItemAudioRoomPkMicBinding itemAudioRoomPkMicBinding, MicIndexInfoBean.MicInfoListBean item) {
        // Unlike MicListAdapter, the seat number comes from the item's own index, not from its
        // position in a list.
        int micIndex = item.getIndex();

        if (item.getUserId() == -1) {
            ImageLoader.getInstance().loadResourceImage(UIUtils.getContext(), R.mipmap.ic_audioroom_empty_seat_pk, itemAudioRoomPkMicBinding.ivHostHead);
            itemAudioRoomPkMicBinding.tvHostName.setText("虚位以待");
            itemAudioRoomPkMicBinding.ivMicState.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImage(UIUtils.getContext(), item.getUserIcon(), itemAudioRoomPkMicBinding.ivHostHead,0,0);
            itemAudioRoomPkMicBinding.tvHostName.setText(item.getNickName());
            itemAudioRoomPkMicBinding.ivMicState.setVisibility(item.getTalkStatus() == 1 ? View.VISIBLE : View.GONE);
        }
        itemAudioRoomPkMicBinding.tvMicIndex.setText(micIndex + "");
        itemAudioRoomPkMicBinding.tvHostCharmNumber.setText(item.getMeiLiVal() + "");

        itemAudioRoomPkMicBinding.ivMicState.setSelected(item.getTalkStatus() == 0);

        itemAudioRoomPkMicBinding.tvHostName.setSelected(item.getUserId() != -1);

        // The seat number is enabled only when getUseSex() returns 0, which lets the layout style
        // the two values apart.
        itemAudioRoomPkMicBinding.tvMicIndex.setEnabled(item.getUseSex() == 0);

        MicListAdapter.micAnimeLottieViewMap.put(item.getAgoraUserId(), itemAudioRoomPkMicBinding.lottieVolume);

        // The select button is hidden in every group half. Only PKMicListAdapter shows it.
        itemAudioRoomPkMicBinding.ivSelectMindUser.setVisibility(View.GONE);
        // This check runs after the mic-icon visibility was set and overrides it. An occupied seat
        // whose user is absent from the fragment's map shows the offline label and has its mic
        // icon hidden. Moving this block earlier would let the icon reappear for offline users.
        if (item.getUserId() != -1 && !AudioRoomAppointMentMicInfoFragment.micInfoListBeanMap.containsKey(item.getUserId())) {
            itemAudioRoomPkMicBinding.tvOfflineUser.setVisibility(View.VISIBLE);
            itemAudioRoomPkMicBinding.ivMicState.setVisibility(View.GONE);
        } else {
            itemAudioRoomPkMicBinding.tvOfflineUser.setVisibility(View.GONE);
        }
    }


    /**
     * The new stage only shows up as rows are bound again.
     */
    public void setPkStep(int pkStep) {
        this.pkStep = pkStep;
    }

    @Override
    public void convert(BaseViewHolder helper, PkGroupBean item) {
        ViewDataBinding dataBing = helper.getDataBing();
        // If the holder's binding is not ItemAudioRoomPkGroupBinding, nothing in the row is
        // updated.
        if (dataBing instanceof ItemAudioRoomPkGroupBinding) {
            ItemAudioRoomPkGroupBinding itemAudioRoomPkGroupBinding = ((ItemAudioRoomPkGroupBinding) dataBing);
            setMicInfo(itemAudioRoomPkGroupBinding.layoutPkGroup1, item.getMicBean1());
            setMicInfo(itemAudioRoomPkGroupBinding.layoutPkGroup2, item.getMicBean2());

            // Both halves are registered as child click targets, so the adapter's child click
            // callback can tell which seat of the pair was tapped.
            helper.addOnClickListener(R.id.layout_pk_group_1);
            helper.addOnClickListener(R.id.layout_pk_group_2);

            itemAudioRoomPkGroupBinding.tvScore.setText(new SpanUtils().append("心意值\n")
                    .append(String.valueOf(item.getScore()))
                    .setFontSize(9, true).create());

            String margueeText = item.getMargueeText();
            // The marquee shows only when the text is non-empty and the stage is 3. The text is
            // assigned only when it differs from what the TextView already holds, so rebinding
            // with the same text leaves the view untouched.
            if (!TextUtils.isEmpty(margueeText) && pkStep == 3) {
                if (!itemAudioRoomPkGroupBinding.tvMarquee.getText().toString().equals(margueeText)) {
                    itemAudioRoomPkGroupBinding.tvMarquee.setVisibility(View.VISIBLE);
                    itemAudioRoomPkGroupBinding.tvMarquee.setText(margueeText);
                }
            } else {
                // In every other case the text is cleared and the view hidden. This keeps a reused
                // row from carrying an old group's marquee, and makes the next non-empty text
                // count as changed.
                itemAudioRoomPkGroupBinding.tvMarquee.setText("");
                itemAudioRoomPkGroupBinding.tvMarquee.setVisibility(View.GONE);
            }
        }
    }

}
