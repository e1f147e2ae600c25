/*
 * Bottom menu panel for an audio room. It reads a manager flag and the gift effect switch from its
 * arguments, hands both to the layout binding, and forwards item taps to an OnItemClickListener
 * that the caller sets. Most items call the listener and then close the panel. The gift effect
 * item flips its local switch, rebinds it and notifies the listener while staying open. The
 * auction results item opens its activity directly. If no listener is set when an item is tapped,
 * the tap only closes the panel.
 */
package com.yy.leopard.business.audioroom.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.bizutils.singleclick.XClickUtil;
import com.yy.leopard.business.audioroom.AuctionResultsActivity;
import com.yy.leopard.databinding.FragmentShowAudioroomMorePannelBinding;

/**
 * describe:房间更多Pannel
 */
public class ShowAudioRoomMorePannelDialog extends BaseDialog<FragmentShowAudioroomMorePannelBinding>
        implements View.OnClickListener {
    /**
     * Must be set through setOnItemClickListener before the panel is used. While it is null, every
     * tap just dismisses.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Local copy of the switch, flipped on each toggle so the bound layout follows the change
     * without reopening the panel.
     */
    private boolean giftSpecialEffectsSwitch;


    /**
     * The argument keys here must match the ones initViews reads. Both flags default to false when
     * absent.
     */
    public static ShowAudioRoomMorePannelDialog newInstance(boolean isManager, boolean giftSpecialEffectsSwitch) {
        ShowAudioRoomMorePannelDialog dialog = new ShowAudioRoomMorePannelDialog();
        Bundle args = new Bundle();
        args.putBoolean("isManager", isManager);
        args.putBoolean("giftSpecialEffectsSwitch", giftSpecialEffectsSwitch);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void initViews() {
        // Without arguments there is nothing to bind, so the panel closes.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        boolean isManeger = getArguments().getBoolean("isManager", false);
        giftSpecialEffectsSwitch = getArguments().getBoolean("giftSpecialEffectsSwitch", false);
        mBinding.setIsManager(isManeger);
        mBinding.setGiftSpecialEffectsSwitch(giftSpecialEffectsSwitch);
    }

    @Override
    public void initDataObserver() {
        super.initDataObserver();
    }

    @Override
    public void initEvents() {
        mBinding.tvShareAudioroom.setOnClickListener(this);
        mBinding.tvControlAudioroom.setOnClickListener(this);
        mBinding.tvReportAudioroom.setOnClickListener(this);
        mBinding.tvGiftAnimalStateAudioroom.setOnClickListener(this);
        mBinding.tvBlackpeopelAudioroom.setOnClickListener(this);
        mBinding.tvCleanMiclistAudioroom.setOnClickListener(this);
        mBinding.tvSendredpacketAudioroom.setOnClickListener(this);
        mBinding.tvAuctionResult.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(v, 1000)) {
            return;
        }
        // This check also covers the auction results item, even though that item never uses the
        // listener.
        if (onItemClickListener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_control_audioroom:
                onItemClickListener.onControlCenter();
                dismiss();
                break;
            case R.id.tv_blackpeopel_audioroom:
                onItemClickListener.onLookBlackList();
                dismiss();
                break;
            case R.id.tv_sendredpacket_audioroom:
                onItemClickListener.onSendRedpacket();
                dismiss();
                break;
            case R.id.tv_share_audioroom:
                onItemClickListener.onShare();
                dismiss();
                break;
            case R.id.tv_report_audioroom:
                onItemClickListener.onReport();
                dismiss();
                break;
            case R.id.tv_gift_animal_state_audioroom:
                // The panel stays open here, unlike the other items, so the new switch state is
                // shown at once.
                giftSpecialEffectsSwitch = !giftSpecialEffectsSwitch;
                mBinding.setGiftSpecialEffectsSwitch(giftSpecialEffectsSwitch);
                onItemClickListener.onGiftAnimeSwitch();
                break;
            case R.id.tv_auction_result:
                // 查看竞拍结果页面
                AuctionResultsActivity.openActivity(getActivity(), UserUtil.getUid(), UserUtil.getUserNickname());
                dismiss();
                break;
            case R.id.tv_clean_miclist_audioroom:
                onItemClickListener.cleanMicList();
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Same window setup as the room info sheet: full width, wrapped height, bottom gravity,
     * closable by touching outside.
     */
    @Override
    public void setDialogStyle() {
        super.setDialogStyle();
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = UIUtils.getScreenWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_show_audioroom_more_pannel;
    }


    /**
     * Each method is fired by exactly one menu item in onClick.
     */
    public interface OnItemClickListener {
        void cleanMicList();

        void onControlCenter();

        void onLookBlackList();

        void onSendRedpacket();

        void onShare();

        void onReport();

        void onGiftAnimeSwitch();

    }

}
