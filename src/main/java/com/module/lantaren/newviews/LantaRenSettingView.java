package com.module.lantaren.newviews;

import app.base.view.ViewStateHelper;

import app.lantaren.seat.SeatView;

import app.lantaren.seat.SeatViewHelper;

import app.event.DynamicListener;

import app.gift.AppNavigator;

import callstate.CallStateManager;

import app.lantaren.view.LantaRenPresenter;

import galronor.GalroNorPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.util.MLog;
import com.module.lantaren.R;
import com.module.lantaren.applylist.LantaRenApplyDialog;
import com.module.lantaren.auctionapply.LantaRenAuctionApplyDialog;
import com.bravatro.giftview.GiftEntranceView;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;

import listener.NormalClickListener;

public class LantaRenSettingView extends LinearLayout implements SeatView {
    public AnsenTextView pickMicView;
    public RelativeLayout applyLayout;
    public RelativeLayout detailSettingLayout;
    public RelativeLayout openChatLayout;
    public GiftEntranceView giftEntranceView;
    public TextView newApplyText;
    public LantaRenApplyDialog applyDialog;
    public LantaRenAuctionApplyDialog auctionApplyDialog;
    public SettingCallback callBack;
    public LantaRenPresenter presenter;

    public LantaRenSettingView(Context context) {
        this(context, null);
    }

    public LantaRenSettingView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_lantaren_setting, this, true);
        pickMicView = (AnsenTextView) view.findViewById(R.id.tv_pick_mic);
        pickMicView.setSelected(false);
        detailSettingLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_setting);
        openChatLayout = (RelativeLayout) view.findViewById(R.id.rl_open_chat);
        applyLayout = (RelativeLayout) view.findViewById(R.id.rl_apply);
        newApplyText = (TextView) view.findViewById(R.id.tv_new_apply);
        giftEntranceView = (GiftEntranceView) view.findViewById(R.id.iv_send_gift);
        pickMicView.setOnClickListener(clickListener);
        applyLayout.setOnClickListener(clickListener);
        openChatLayout.setOnClickListener(clickListener);
        detailSettingLayout.setOnClickListener(clickListener);
        giftEntranceView.setOnClickListener(clickListener);
    }

    public void setCallBack(SettingCallback callBack) {
        this.callBack = callBack;
    }

    public SettingCallback getCallBack() {
        return callBack;
    }

    public LantaRenPresenter getPresenter() {
        return presenter;
    }

    public synchronized void refreshSeatStatus() {
        if (presenter != null) {
            SeatUserStatus status = presenter.getSeatStatus();
            presenter.updateSeatStatus(status.getStatus());
        }
    }

    public final boolean hasGuestMics() {
        if (presenter.getSelfSeat() == null) {
            return false;
        }
        return presenter.getSelfSeat().isGuestMics();
    }

    public void setPresenter(GalroNorPresenter presenter) {
        this.presenter = (LantaRenPresenter) presenter;
        if (this.presenter != null) {
            if (this.presenter.isSeatIdle()) {
                this.presenter.updateSeatStatus(0);
            } else {
                SeatUserStatus status = this.presenter.getSeatStatus();
                this.presenter.updateSeatStatus(status.getStatus());
            }
        }
        if (this.presenter != null && this.presenter.getLantaRen() != null) {
            setSeatCount(this.presenter.getLantaRen().getAuth_num());
        }
    }

    @Override
    public synchronized void showSeatUserStatus(SeatUserStatus status) {
        if (presenter == null)
            return;
        final LantaRenBaseP room = presenter.getLantaRen();
        if (room == null)
            return;
        if (room.isAuction()) {
            // 拍卖
            handleAuctionSeatStatus(status);
        } else {
            handleNormalSeatStatus(status);
        }
    }

    public void resetSeatStatus() {
        if (presenter == null)
            return;
        presenter.updateSeatStatus(0);
    }

    public void showApplyDialog() {
        if (isAuctionRoom()) {
            if (auctionApplyDialog == null) {
                auctionApplyDialog = new LantaRenAuctionApplyDialog(getContext(), presenter);
                auctionApplyDialog.setResultCallback(new LantaRenAuctionApplyDialog.ApplyCallback() {
                    @Override
                    public void onSelect(int position) {
                        presenter.takeSeat(position);
                    }
                });
            }
            auctionApplyDialog.showWithData(presenter.getLantaRen());
            return;
        }
        if (applyDialog == null) {
            applyDialog = new LantaRenApplyDialog(getContext(), presenter.getLantaRen());
        }
        applyDialog.showWithData(presenter.getLantaRen());
    }

    public final boolean isAuctionRoom() {
        return presenter != null && presenter.getLantaRen() != null
                && presenter.getLantaRen().isAuction();
    }

    public void updateGiftCount(long commonVersion) {
        if (null != giftEntranceView) {
            giftEntranceView.refreshVersion(commonVersion);
        }
    }

    public void refreshOpenChatUnread() {
        final AnsenTextView openChatText = (AnsenTextView) findViewById(R.id.tv_open_chat);
        if (null != openChatText) {
            openChatText.post(new Runnable() {
                @Override
                public void run() {
                    int noFamilyUnReadCount = ChatListDM.getNoFamilyUnReadCount();
                    if (MLog.debug) {
                        MLog.d("LantaRen", "update " + noFamilyUnReadCount);
                    }
                    if (noFamilyUnReadCount > 0) {
                        openChatText.setVisibility(VISIBLE);
                        if (noFamilyUnReadCount > 99) {
                            openChatText.setText("99+");
                        } else {
                            openChatText.setText("" + noFamilyUnReadCount);
                        }
                    } else {
                        openChatText.setVisibility(GONE);
                    }
                }
            });
        }
    }

    public void setApplyViewHidden(boolean shouldHideApplyView) {
        MLog.i("zhangsan", "shouldHideApplyView " + shouldHideApplyView);
        final View rlApply = findViewById(R.id.rl_apply);
        if (rlApply == null) {
            return;
        }
        if (shouldHideApplyView) {
            rlApply.setVisibility(GONE);
        } else {
            rlApply.setVisibility(VISIBLE);
        }
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (presenter == null) {
                MLog.i("full_vocie_room", "LantaRenSettingView mPresenter = null 了");
                return;
            }
            if (!CallStateManager.getInstance().isInScene()) {
                presenter.releaseView();
            }
            if (view.getId() == R.id.tv_pick_mic) {
                if (pickMicView.isSelected()) {
                    // 取消申请或者下麦操作
                    if (isAuctionRoom() && hasGuestMics()) {
                        // 拍卖房中下麦前先确认
                        final LantaRenConfirmDialog dialog = new LantaRenConfirmDialog(getContext(),
                                "", "是否选择下麦，下麦会导致拍卖失败", "", new DynamicListener() {
                                    @Override
                                    public boolean accept(Object o) {
                                        leaveSeat();
                                        return true;
                                    }

                                    @Override
                                    public void consume(Object o) {

                                    }
                                });
                        dialog.setCancelText("取消");
                        dialog.setConfirmText("确定");
                        dialog.show();
                        return;
                    }
                    leaveSeat();
                } else {
                    // 申请排麦操作
                    presenter.takeSeat(0);
                }
            } else if (view.getId() == R.id.rl_apply) {
                showApplyDialog();
            } else if (view.getId() == R.id.rl_open_chat) {
                AppNavigator.getInstance().openChat();
            } else if (view.getId() == R.id.rl_detail_setting) {
                if (callBack != null) {
                    callBack.onDetailSetting();
                }
            } else if (view.getId() == R.id.iv_send_gift) {
                if (callBack != null) {
                    callBack.onSendGift();
                }
            }
        }
    };

    public final void leaveSeat() {
        presenter.notifySelfRole();
        presenter.updateSeatStatus(0);
        presenter.leaveRoom();
    }

    public final synchronized void handleNormalSeatStatus(SeatUserStatus status) {
        if (presenter == null) {
            return;
        }
        final FamilyLantaRenP room = presenter.getLantaRen();
        if (room == null) {
            return;
        }

        switch (status.getStatus()) {
            case -2:
            case -1:
                MLog.d("zhangsan", "SeatUserStatus STATUS_HIDE ");
                break;
            case 0: // 初始状态，无操作，申请排麦
                MLog.d("zhangsan", "SeatUserStatus STATUS_NORMAL ");
                pickMicView.setSelected(false);
                pickMicView.setVisibility(VISIBLE);
                if (room.isMicFree()) {
                    setApplyViewHidden(true);
                } else {
                    setApplyViewHidden(room.isNotManager());
                }
                if (callBack != null) {
                    callBack.onNormal();
                }
                break;
            case 1: // 排麦中
                MLog.d("zhangsan", "SeatUserStatus STATUS_APPLY_WAITING ");
                if (room.isManager()) {
                    pickMicView.setSelected(false);
                    pickMicView.setVisibility(VISIBLE);
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                    setApplyViewHidden(room.isMicFree());
                } else {
                    pickMicView.setSelected(false);
                    newApplyText.setVisibility(GONE);
                    pickMicView.setVisibility(GONE);
                    setApplyViewHidden(room.isMicFree());
                }
                break;
            case 2: // 已上麦
                MLog.d("zhangsan", "SeatUserStatus STATUS_ON_MIC ");
                pickMicView.setSelected(true);
                pickMicView.setVisibility(VISIBLE);
                if (room.isManager() && !room.isMicFree()) {
                    setApplyViewHidden(false);
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                } else {
                    setApplyViewHidden(true);
                }
                if (callBack != null) {
                    callBack.onOnMic();
                }
                break;
        }
    }

    public final synchronized void handleAuctionSeatStatus(SeatUserStatus status) {
        if (presenter == null) {
            return;
        }
        final FamilyLantaRenP room = presenter.getLantaRen();
        if (room == null) {
            return;
        }

        switch (status.getStatus()) {
            case -2:
            case -1:
                MLog.d("zhangsan", "SeatUserStatus STATUS_HIDE ");
                break;
            case 0: // 初始状态，无操作，申请排麦
                MLog.d("zhangsan", "SeatUserStatus STATUS_NORMAL ");
                pickMicView.setSelected(false);
                pickMicView.setVisibility(GONE);
                if (room.isManager()) {
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                } else {
                    newApplyText.setVisibility(GONE);
                }
                setApplyViewHidden(false);
                if (callBack != null) {
                    callBack.onNormal();
                }
                break;
            case 1: // 排麦中
                MLog.d("zhangsan", "SeatUserStatus STATUS_APPLY_WAITING ");
                if (room.isManager()) {
                    pickMicView.setSelected(false);
                    pickMicView.setVisibility(GONE);
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                } else {
                    pickMicView.setSelected(false);
                    newApplyText.setVisibility(GONE);
                    pickMicView.setVisibility(GONE);
                }
                setApplyViewHidden(false);
                break;
            case 2: // 已上麦
                MLog.d("zhangsan", "SeatUserStatus STATUS_ON_MIC ");
                pickMicView.setSelected(true);
                pickMicView.setVisibility(VISIBLE);
                if (room.isManager()) {
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                } else {
                    newApplyText.setVisibility(GONE);
                }
                setApplyViewHidden(false);
                if (callBack != null) {
                    callBack.onOnMic();
                }
                break;
        }
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        SeatViewHelper.setMicEnabled(this, enabled);
    }

    @Override
    public void setSeatCount(int seatCount) {
        if (presenter == null || presenter.getLantaRen() == null) {
            return;
        }
        if (newApplyText == null) {
            return;
        }
        final FamilyLantaRenP room = presenter.getLantaRen();
        newApplyText.setText(String.valueOf(seatCount));
        if (room != null && room.isManager()) {
            newApplyText.setVisibility(seatCount > 0 ? VISIBLE : INVISIBLE);
        } else {
            newApplyText.setVisibility(GONE);
        }
    }

    @Override
    public void hideProgress() {
        ViewStateHelper.hideProgress(this);
    }

    @Override
    public void netUnable() {
        ViewStateHelper.netUnable(this);
    }

    @Override
    public void netUnablePrompt() {
        ViewStateHelper.netUnablePrompt(this);
    }

    @Override
    public void requestDataFail(String s) {
        ViewStateHelper.requestDataFail(this, s);
    }

    @Override
    public void requestDataFinish() {
        ViewStateHelper.requestDataFinish(this);
    }

    @Override
    public void showProgress() {
        ViewStateHelper.showProgress(this);
    }

    @Override
    public void showProgress(int type, boolean cancel, boolean backable) {
        ViewStateHelper.showProgressWithOptions(this, type, cancel, backable);
    }

    @Override
    public void showToast(int arg) {
        ViewStateHelper.showToast(this, arg);
    }

    @Override
    public void showToast(String s) {
        ViewStateHelper.showToast(this, s);
    }

    @Override
    public void startRequestData() {
        ViewStateHelper.startRequestData(this);
    }

    public interface SettingCallback {
        void onOnMic();

        void onNormal();

        void onSendGift();

        void onDetailSetting();
    }
}
