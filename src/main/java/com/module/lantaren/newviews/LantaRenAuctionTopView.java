/*
 * Shows the auction header: reads the auction info held by the presenter, fills in the content,
 * starting price and status line, and sets the text, style and visibility of a single action
 * button from the auction status and the viewer's role reported by the callback. initViews must
 * run first, once the child views exist, because it looks them up and schedules the first
 * refreshAuction. Clicks are dispatched by the button's current label, so the labels written in
 * refreshAuction must match those compared in the click listener. While bidding is open, a
 * CountDownTimer rewrites the status line every second until the expiry time.
 */
package com.module.lantaren.newviews;

import app.api.ApiProvider;

import app.base.ImagePresenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import galronor.GalroNorPresenter;

import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.util.MLog;
import com.module.lantaren.R;
import com.module.lantaren.dialog.auction.AuctionPriceSettingDialog;
import com.module.lantaren.dialog.payauction.PayAuctionDialog;

import app.videocall.TimeFormatter;

import app.lantaren.view.LantaRenPresenter;

import listener.NormalClickListener;

/**
 * The constructors do nothing beyond the base layout, so no field is usable until initViews has
 * run.
 */
public class LantaRenAuctionTopView extends AnsenRelativeLayout{

    public TextView statusText;
    public AnsenTextView contentText;
    public AnsenTextView priceText;
    public TextView actionButton;
    public AuctionRankItemView rankItemNo1;
    public AuctionRankItemView rankItemNo2;
    public AuctionRankItemView rankItemNo3;
    /**
     * Set by initViews; every refresh and dismiss method returns early while it, or its auction
     * info, is null.
     */
    public LantaRenPresenter presenter;
    public AuctionPriceSettingDialog priceSettingDialog;
    public PayAuctionDialog payDialog;
    /**
     * Supplies the viewer's role and handles the join-mic and immediate-deal clicks; until it is
     * set, refreshAuction leaves the button unchanged and does not record the status.
     */
    public AuctionCallback callback;
    /**
     * Status seen by the last complete refreshAuction; compared there to decide whether a
     * countdown must start, and in the click listener to block bidding outside the selling status.
     */
    public int lastAuctionStatus = 0;
    /**
     * At most one timer is kept; startCountdown releases the old one before it creates another, so
     * two timers never write the status line at the same time.
     */
    public CountDownTimer countDownTimer;

    public LantaRenAuctionTopView(Context context) {
        this(context, null);
    }

    /**
     * Chooses the action from the button's visible label rather than from the auction status, so
     * each label compared here must equal the text refreshAuction sets.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_auction_button && presenter != null && presenter.getLantaRen() != null) {
                if (presenter.getLantaRen().getAuction_info() == null) {
                    return;
                }

                // An invisible button can still hold an old label, so clicks count only while it
                // is shown.
                if (actionButton.getVisibility() != View.VISIBLE) {
                    return;
                }

                String buttonText = actionButton.getText().toString();
                if (TextUtils.equals(buttonText, "设置底价")) {
                    // Each dialog is built once with the current auction object and reused on
                    // later clicks.
                    if (priceSettingDialog == null) {
                        priceSettingDialog = new AuctionPriceSettingDialog(getContext(), presenter.getLantaRen());
                    }
                    priceSettingDialog.show();

                } else if (TextUtils.equals(buttonText, "立即成交")) {
                    if (callback != null) {
                        callback.onImmediateDeal();
                    }

                } else if (TextUtils.equals(buttonText, "我要拍TA")) {
                    // lastAuctionStatus comes from the latest refresh; if that status is not
                    // selling, a toast is shown and no payment dialog opens.
                    if (lastAuctionStatus != AuctionInfo.STATUS_IS_SELLING) {
                        ApiProvider.getPrimaryApi().getToastHelper().showToast("拍卖未开始");
                        return;
                    }
                    if (payDialog == null) {
                        payDialog = new PayAuctionDialog(getContext(), presenter.getLantaRen());
                    }
                    payDialog.show();

                } else if (TextUtils.equals(buttonText, "我要上麦")) {
                    if (callback != null) {
                        callback.onJoinMic();
                    }
                }
            }
        }
    };

    /**
     * Every findViewById result is used without a null check, so the layout must already contain
     * these views. The rank items are bound and given places 0, 1 and 2 before the first refresh,
     * which is posted 50 ms later rather than run inline.
     */
    public void initViews(GalroNorPresenter presenter) {
        // Callers must pass a LantaRenPresenter, otherwise this cast throws.
        this.presenter = (LantaRenPresenter) presenter;
        new ImagePresenter(-1);
        statusText = findViewById(R.id.tv_auction_status);
        contentText = findViewById(R.id.tv_auction_content);
        priceText = findViewById(R.id.tv_auction_price);
        actionButton = findViewById(R.id.tv_auction_button);
        actionButton.setOnClickListener(clickListener);

        rankItemNo1 = findViewById(R.id.auction_rank_item_view_no1);
        rankItemNo2 = findViewById(R.id.auction_rank_item_view_no2);
        rankItemNo3 = findViewById(R.id.auction_rank_item_view_no3);

        rankItemNo1.bind(getContext(), presenter);
        rankItemNo2.bind(getContext(), presenter);
        rankItemNo3.bind(getContext(), presenter);

        // Starting from not-started makes the first selling refresh count as a status change,
        // which starts a countdown.
        lastAuctionStatus = AuctionInfo.STATUS_NOT_STARTED;
        bindRankItems();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAuction();
            }
        }, 50);
    }

    /**
     * Expiry of the running countdown, in the same seconds units as the auction timestamps;
     * refreshAuction compares it to detect a moved deadline.
     */
    public long expiredAt = 0;

    /**
     * Remaining time is the auction's expiry minus its current timestamp, both taken from the
     * auction info, so the device clock plays no part. Example: current 1000 and expiry 1090 give
     * 90 seconds, so the timer runs 90000 ms and ticks every 1000 ms.
     */
    public final void startCountdown(AuctionInfo auction) {
        releaseTimer();

        MLog.i("AuctionTopView", "1 expiredAt: " + expiredAt);
        long currentTime = auction.getCurrent_at();
        expiredAt = auction.getExpired_at();
        // Recording the expiry in the presenter lets refreshAuction skip a restart when the same
        // deadline arrives again.
        presenter.setLastActionTime(auction.getExpired_at());
        long diffTime = expiredAt - currentTime;
        MLog.i("AuctionTopView", "2 expiredAt: " + expiredAt);
        MLog.i("AuctionTopView", "currentTime: " + currentTime);
        MLog.i("AuctionTopView", "diffTime: " + diffTime);

        if (diffTime > 0) {
            countDownTimer = new CountDownTimer(diffTime * 1000, 1000) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    if (statusText != null) {
                        // Whole seconds left, truncated: 59400 ms shows as 59, and anything under
                        // one second is clamped to 0.
                        long count = millisUntilFinished / 1000;
                        if (count < 1) {
                            count = 0;
                        }
                        statusText.setText("倒计时: " + TimeFormatter.formatTime(count));
                    }
                }

                @Override
                public void onFinish() {
                    MLog.i("AuctionTopView", "onFinish: ");
                }
            };
            countDownTimer.start();
        } else {
            // An expiry at or before the current time shows zero at once, and no timer is created.
            statusText.setText("倒计时: 00:00");
        }
    }

    /**
     * Works in two steps: first the status line and timer, which are shared by all roles, then the
     * role-specific button. It synchronizes on this view, like the other refresh and dismiss
     * methods.
     */
    public synchronized void refreshAuction() {
        if (this.presenter == null || this.presenter.getLantaRen() == null) {
            return;
        }

        if (this.presenter.getLantaRen().getAuction_info() == null) {
            return;
        }

        AuctionInfo auction = this.presenter.getLantaRen().getAuction_info();

        contentText.setText("拍卖内容：" + auction.getContent());
        priceText.setText("起拍价：" + auction.getAmount());

        if (auction.getStatus() == AuctionInfo.STATUS_NOT_STARTED) { // 竞拍未开始
            releaseTimer();
            statusText.setText("竞拍未开始");
        } else if (auction.getStatus() == AuctionInfo.STATUS_SETTING_PRICE) { // 拍卖底价设置中
            releaseTimer();
            statusText.setText("竞拍未开始");
        } else if (auction.getStatus() == AuctionInfo.STATUS_IS_SELLING) { // 拍卖进行中
            // A countdown starts only for a nonzero expiry the presenter has not already recorded,
            // and then only if bidding has just begun or the deadline has moved. Example: expiry
            // 500 while the presenter and expiredAt both hold 440 restarts the timer for the new
            // deadline.
            if (auction.getExpired_at() != 0 && presenter.getLastActionTime() != auction.getExpired_at()) {
                if (lastAuctionStatus != AuctionInfo.STATUS_IS_SELLING) {
                    startCountdown(auction);
                } else if (expiredAt != auction.getExpired_at()) {
                    startCountdown(auction);
                }
            }
        } else if (auction.getStatus() == AuctionInfo.STATUS_FAIL) { // 拍卖失败
            releaseTimer();
            statusText.setText("竞拍未开始");
        } else if (auction.getStatus() == AuctionInfo.STATUS_SUCCESS) { // 拍卖成功
            releaseTimer();
            statusText.setText("竞拍未开始");
        }

        // Without a callback the viewer's role is unknown, so the button keeps its previous state.
        if (callback == null) {
            return;
        }

        // 拍卖者视角下
        if (callback.isAuctioneer()) {
            if (auction.getStatus() == AuctionInfo.STATUS_NOT_STARTED) { // 竞拍未开始
                actionButton.setVisibility(View.INVISIBLE);
            } else if (auction.getStatus() == AuctionInfo.STATUS_SETTING_PRICE) { // 拍卖底价设置中
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("拍卖底价设置中…");
                setActionButtonStyle(true);
            } else if (auction.getStatus() == AuctionInfo.STATUS_IS_SELLING) { // 拍卖进行中
                actionButton.setVisibility(View.INVISIBLE);
            } else if (auction.getStatus() == AuctionInfo.STATUS_FAIL) { // 拍卖失败
                actionButton.setVisibility(View.INVISIBLE);
            } else if (auction.getStatus() == AuctionInfo.STATUS_SUCCESS) { // 拍卖成功
                actionButton.setVisibility(View.INVISIBLE);
            } else {
                actionButton.setVisibility(View.INVISIBLE);
            }

        } else if (callback.canSetReservePrice()) {
            // For this role the button is shown in every status, except while selling when no deal
            // is allowed.
            actionButton.setVisibility(View.VISIBLE);

            if (auction.getStatus() == AuctionInfo.STATUS_NOT_STARTED) { // 竞拍未开始
                actionButton.setText("设置底价");
                setActionButtonStyle(false);
            } else if (auction.getStatus() == AuctionInfo.STATUS_SETTING_PRICE) { // 拍卖底价设置中
                actionButton.setText("拍卖底价设置中…");
                setActionButtonStyle(true);
            } else if (auction.getStatus() == AuctionInfo.STATUS_IS_SELLING) { // 拍卖进行中
                // The immediate-deal label appears only when the auction info allows a deal;
                // otherwise the button is hidden.
                if (auction.canDeal()) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("立即成交");
                    setActionButtonStyle(false);
                } else {
                    actionButton.setVisibility(View.INVISIBLE);
                }
            } else if (auction.getStatus() == AuctionInfo.STATUS_FAIL) { // 拍卖失败
                actionButton.setText("设置底价");
                setActionButtonStyle(false);
            } else if (auction.getStatus() == AuctionInfo.STATUS_SUCCESS) { // 拍卖成功
                actionButton.setText("设置底价");
                setActionButtonStyle(false);
            } else {
                actionButton.setText("设置底价");
                setActionButtonStyle(false);
            }

            // 观众、嘉宾视角
        } else {
            if (auction.getStatus() == AuctionInfo.STATUS_NOT_STARTED) { // 竞拍未开始
                if (callback.isOnMic()) {
                    actionButton.setVisibility(View.INVISIBLE);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("我要上麦");
                    setActionButtonStyle(false);
                }
            } else if (auction.getStatus() == AuctionInfo.STATUS_SETTING_PRICE) { // 拍卖底价设置中
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("拍卖底价设置中…");
                setActionButtonStyle(true);
            } else if (auction.getStatus() == AuctionInfo.STATUS_IS_SELLING) { // 拍卖进行中
                actionButton.setVisibility(View.VISIBLE);
                // Viewers not on the mic are first asked to join it; only those on the mic get the
                // bid label, which opens the payment dialog.
                actionButton.setText(callback.isOnMic() ? "我要拍TA" : "我要上麦");
                setActionButtonStyle(false);
            } else if (auction.getStatus() == AuctionInfo.STATUS_FAIL) { // 拍卖失败
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("我要上麦");
                setActionButtonStyle(false);
            } else if (auction.getStatus() == AuctionInfo.STATUS_SUCCESS) { // 拍卖成功
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("我要上麦");
                setActionButtonStyle(false);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("我要上麦");
                setActionButtonStyle(false);
            }
        }

        // Recorded last, so every check above still compares against the previous status.
        lastAuctionStatus = auction.getStatus();
    }

    /**
     * Closes the price dialog only if it is showing; reload calls this before it redraws.
     */
    public synchronized void dismissPriceSettingDialog() {
        if (this.presenter == null || this.presenter.getLantaRen() == null) {
            return;
        }

        if (this.presenter.getLantaRen().getAuction_info() == null) {
            return;
        }

        if (priceSettingDialog != null && priceSettingDialog.isShowing()) {
            priceSettingDialog.dismiss();
        }
    }

    public synchronized void dismissPayDialog() {
        if (this.presenter == null || this.presenter.getLantaRen() == null) {
            return;
        }
        if (this.presenter.getLantaRen().getAuction_info() == null) {
            return;
        }

        AuctionInfo auction = this.presenter.getLantaRen().getAuction_info();

        // The payment dialog stays open while the price is being set and while bidding runs; it is
        // closed only once the auction is not started, failed or succeeded.
        if (auction.getStatus() == AuctionInfo.STATUS_NOT_STARTED ||
            auction.getStatus() == AuctionInfo.STATUS_FAIL || auction.getStatus() == AuctionInfo.STATUS_SUCCESS) {

            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing when no timer exists; clearing the field marks that no countdown is running.
     */
    public final void releaseTimer() {
        MLog.i("AuctionTopView", "releaseTimer ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public LantaRenAuctionTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives places 0, 1 and 2 to the three items in order; skipped until initViews has found all
     * three.
     */
    public synchronized void bindRankItems() {
        if (rankItemNo1 == null || rankItemNo2 == null || rankItemNo3 == null) {
            return;
        }

        rankItemNo1.updateRank(0);
        rankItemNo2.updateRank(1);
        rankItemNo3.updateRank(2);
    }

    public void setCallBack(AuctionCallback callback) {
        this.callback = callback;
    }

    /**
     * true gives the passive price-setting look, with no background and 12 sp text in the setting
     * color; false gives the clickable look, with the button image and 16 sp text.
     */
    public final void setActionButtonStyle(boolean isSettingPrice) {
        if (actionButton == null) {
            return;
        }

        if (isSettingPrice) {
            actionButton.setBackground(null);
            actionButton.setTextColor(getResources().getColor(R.color.auction_button_setting));
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            actionButton.setBackgroundResource(R.mipmap.bg_goto_auction);
            actionButton.setTextColor(getResources().getColor(R.color.auction_button_normal));
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * Closes the price dialog first, then redraws everything from the current auction info.
     */
    public void reload() {
        dismissPriceSettingDialog();
        refreshAuction();
    }

    /**
     * Implemented by the host: refreshAuction reads the three queries on each run, and the
     * button's click handler calls the two actions.
     */
    public interface AuctionCallback {
        boolean isAuctioneer();
        boolean canSetReservePrice();
        boolean isOnMic();
        void onJoinMic();
        void onImmediateDeal();
    }
}
