/*
 * Shows the top banner of a call screen with the other party's profile (avatar, nickname, age, ID,
 * city, occupation, noble badge), plus price, profit, warning, pay and balance tips. initView
 * inflates one of two layouts depending on the audio-only config. Several views are null-checked
 * before use, so they may be missing from one layout. bindDialog picks the peer and decides
 * visibility from the accepted state and the dialog's fr value, while the setters update single
 * tips independently. Taps on the close button and the balance notice go to the TopInfoListener or
 * the config store.
 */
package com.app.calldialog.view;

import app.api.ApiFactory;

import app.base.ImagePresenter;

import android.content.Context;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.HtmlImageGetter;
import com.app.views.MarqueeTextView;

import listener.NormalClickListener;

public class TopInfoView extends RelativeLayout {

    public User user;
    public ImageView avatarView, nobleIconView, closeButton;
    public AnsenTextView ageView, profitTipView, priceRemindView, cityView, occupationView, priceView,
            balanceInsufficientView;
    public TextView nicknameView, idView;
    public MarqueeTextView warningTipView;
    public ImagePresenter imageLoader = null;
    public TopInfoListener listener = null;
    /**
     * Set by setRecharge and read when the balance notice is tapped; it keeps its last non-null
     * value.
     */
    public Recharge recharge;

    public TopInfoView(Context context) {
        this(context, null);
    }

    public TopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public void initView(Context context) {
        View rootView = null;
        // The layout is chosen once, at construction, so a later change to the audio-only config
        // does not affect an existing view.
        if (ApiFactory.getConfigStore().isAudioOnly()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_top_info_au, this, true);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_top_info, this, true);
        }
        imageLoader = new ImagePresenter(-1);
        RelativeLayout user_layout = rootView.findViewById(R.id.rl_user);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nicknameView = rootView.findViewById(R.id.tv_nickname);
        ageView = rootView.findViewById(R.id.tv_age);
        idView = rootView.findViewById(R.id.tv_id);
        nobleIconView = rootView.findViewById(R.id.iv_noble);
        closeButton = rootView.findViewById(R.id.iv_dialog_close);
        profitTipView = rootView.findViewById(R.id.tv_profit_tip);

        cityView = rootView.findViewById(R.id.tv_city);
        occupationView = rootView.findViewById(R.id.tv_occupation);
        priceView = rootView.findViewById(R.id.tv_price);
        balanceInsufficientView = rootView.findViewById(R.id.tv_balance_insufficient);
        warningTipView = rootView.findViewById(R.id.tv_warning_tip);
        priceRemindView = rootView.findViewById(R.id.tv_price_remind);

        // These two views are used without null checks, so both layouts must contain them.
        balanceInsufficientView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    public void setCallBack(TopInfoListener callListener) {
        this.listener = callListener;
    }

    public void bindDialog(AgoraDialog agoraDialog) {

        if (agoraDialog == null)
            return;

        // The peer shown is the receiver when this side placed the call, otherwise the sender; a
        // null peer leaves the banner as it was.
        if (agoraDialog.isICall()) {
            user = agoraDialog.getReceiver();
        } else {
            user = agoraDialog.getSender();
        }

        if (user == null)
            return;

        // Accepted calls are always shown, and fr "fast" also triggers a 300 ms vibration.
        if (agoraDialog.isAccept()) {
            this.setVisibility(View.VISIBLE);
            if (TextUtils.equals(agoraDialog.getFr(), "fast")) {
                vibrate(300, getContext());
            }
        } else {
            // Before acceptance, the banner shows only for a call with fr throw_ball, single,
            // opposite or video_dating, or for any fast dialog whether or not it is a call. Every
            // other case hides it and skips the binding below.
            if ((TextUtils.equals(agoraDialog.getFr(), "throw_ball") || TextUtils.equals(agoraDialog.getFr(), "single") || TextUtils.equals(agoraDialog.getFr(), "opposite") ||
                    TextUtils.equals(agoraDialog.getFr(), "video_dating")) && agoraDialog.isCall()) {
                this.setVisibility(View.VISIBLE);
            }else if(TextUtils.equals(agoraDialog.getFr(), "fast")){
                this.setVisibility(View.VISIBLE);
            }
            else {
                this.setVisibility(GONE);
                return;
            }
        }

        imageLoader.loadImageWithPlaceholder(this.user.getAvatar_url(), avatarView,
                BaseUtil.getDefaultAvatar(user.getSex()));
        nicknameView.setText(this.user.getNickname());
        ageView.setText(this.user.getAge());
        // City and occupation are only ever made visible here, never hidden, so empty values leave
        // whatever an earlier bind showed.
        if (cityView != null && !TextUtils.isEmpty(user.getCity_name())) {
            cityView.setText(this.user.getCity_name());
            cityView.setVisibility(View.VISIBLE);
        }
        if (occupationView != null && !TextUtils.isEmpty(user.getOccupation())) {
            occupationView.setText(this.user.getOccupation());
            occupationView.setVisibility(View.VISIBLE);
        }
        ageView.setSelected(user.isMan(), true);
        if (idView != null) {
            idView.setText("ID:" + user.getId());
        }
        // The badge image loads only for a non-empty URL, but the badge's visibility depends only
        // on isNoble.
        if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
            imageLoader.loadImageDefault(user.getNoble_icon_url(), nobleIconView);
        }

        nobleIconView.setVisibility(this.user.isNoble() ? View.VISIBLE : View.GONE);

        // The close button appears only once the call is accepted, matching the close handling in
        // clickListener.
        if(agoraDialog.isAccept()){
            closeButton.setVisibility(VISIBLE);
        }else {
            closeButton.setVisibility(GONE);
        }

        setSystemTip(agoraDialog.getSystem_tip());
    }

    /**
     * An empty or null price clears the text and hides the view; otherwise the HTML is rendered.
     */
    public void setPrice(String price) {
        if (priceView != null) {
            priceView.setText(TextUtils.isEmpty(price) ? "" : Html.fromHtml(price));
            priceView.setVisibility(TextUtils.isEmpty(price) ? GONE : VISIBLE);
        }
    }

    public void setSystemTip(String tip) {
        if (warningTipView == null) {
            return;
        }
        // Only the first non-empty tip is shown: once the marquee view is visible, later tips are
        // ignored, and an empty tip changes nothing.
        if (!TextUtils.isEmpty(tip)) {
            if (warningTipView.getVisibility() != View.VISIBLE) {
                warningTipView.setText(Html.fromHtml(tip));
                warningTipView.setVisibility(VISIBLE);

            }
        }
    }

    public void setProfitTip(final String profitTip) {

        if (profitTipView == null)
            return;

        if (TextUtils.isEmpty(profitTip)) {
            profitTipView.setVisibility(GONE);
        } else {
            // The HTML with inline images is applied on a later pass of the view's message queue,
            // while visibility changes at once, so the old text can show briefly.
            profitTipView.post(new Runnable() {
                @Override
                public void run() {
                    profitTipView.setText(Html.fromHtml(profitTip, new HtmlImageGetter(profitTipView), null));
                }
            });
            profitTipView.setVisibility(VISIBLE);
        }
    }

    public void showPayTip(AgoraDialog.HeartBeatChallengeInfo info) {
        if (priceRemindView == null || info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getPay_tip_title())) {
            priceRemindView.setVisibility(GONE);
        } else {
            // Returning while the reminder is on screen keeps a second call from replacing the
            // text or queuing another delayed hide.
            if (priceRemindView.isShown()) {
                return;
            }
            // The display time defaults to 3 seconds and uses the server value only when it
            // exceeds 1: for example, 5 gives 5000 ms, while 0 or 1 gives 3000 ms.
            int delayTime = 3;
            if (info.getPay_tip_show_seconds() > 1) {
                delayTime = info.getPay_tip_show_seconds();
            }
            priceRemindView.setText(Html.fromHtml(info.getPay_tip_title()));
            priceRemindView.setVisibility(VISIBLE);
            priceRemindView.postDelayed(() -> {
                hidePriceRemind();
            }, delayTime * 1000);
        }
    }

    private void hidePriceRemind() {
        priceRemindView.setVisibility(GONE);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            final int view_id = v.getId();
            // Without a listener neither tap does anything, including the recharge action, which
            // does not itself use the listener.
            if (listener == null)
                return;

            if (view_id == R.id.iv_dialog_close) {
                listener.onCloseClick();
            } else if (recharge != null && view_id == R.id.tv_balance_insufficient) {
                ApiFactory.getConfigStore().showRecharge(recharge);
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (warningTipView != null) {
            warningTipView.setFocused(false);
            warningTipView.setEllipsize(TextUtils.TruncateAt.START);
        }
    }

    public interface TopInfoListener {
        void onCloseClick();
    }

    /**
     * A null recharge makes the notice INVISIBLE, which keeps its layout space, and leaves the
     * stored recharge unchanged.
     */
    public void setRecharge(Recharge recharge) {
        if (this.balanceInsufficientView == null)
            return;
        if (null != recharge) {
            this.recharge = recharge;
            balanceInsufficientView.setText(Html.fromHtml(recharge.getContent()));
            balanceInsufficientView.setVisibility(VISIBLE);
        } else {
            balanceInsufficientView.setVisibility(INVISIBLE);
        }
    }

    public void vibrate(int milliseconds, Context context) {
        // Uses the platform Vibrator service for a one-shot vibration lasting the given number of
        // milliseconds.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
