/*
 * A dialog that shows one red packet in one of several states: a send form, an unopened packet, an
 * expired or fully taken packet, and an opened packet with its amount. The constructor picks the
 * first state from the packet passed in. The open click starts a network fetch through the
 * presenter while a scale-then-spin animation plays. The presenter's callbacks replace the shared
 * redPacket field, and the spin listener reads its status to decide which state to show once a
 * result is present. Results also go out through an optional RedPacketListener or, without one, on
 * EventBus. The releaseOnDismiss flag is cleared before the closes that should not lead to
 * onDelayedDestroy rebuilding the dialog.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiProvider;

import app.listener.RedPacketView;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.PopupList;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.LevelView;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.PopupListWindow;

import listener.NormalClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import text.NameplateLoader;

import app.social.RedPacketPresenter;

/**
 * Holds every view of the layout in a field, so each state method only toggles visibility and text
 * on views the constructor already found. redPacket is shared state: the constructor sets it and
 * onRedPacketGrabbed replaces it.
 */
public class RedPacketDialog extends BaseDialog implements RedPacketView {
    public Context context;
    public RedPacketPresenter presenter;
    public ImagePresenter imageLoader;
    public RedPacket redPacket;
    public PopupListWindow popupWindow;
    public RedPacketListener listener;
    public ImageView bgImage;
    public View sendLayout, numLayout;
    public AnsenTextView sendButton;
    public EditText diamondNumEdit, redPacketNumEdit, contentEdit;
    public View noOpenLayout, topInfoLayout, userInfoContainer, openLayout;
    public View timeOutLayout;
    public ImageView closeButton;
    public ImageView openButton;
    public View bgView;
    public TextView noOpenContent, timeOutContent, timeOutTips;
    public TextView openContent, openStatus, redPacketValue, openDescription, seeDetailView;
    public TextView getConditionView, joinFamilyTip;
    public AnsenTextView applyJoinButton;
    public AnsenTextView backGiveGiftButton;
    public ObjectAnimator scaleAnimator;
    public int repeatCount = 0;
    public ImageView avatarBg, avatar, authIcon;
    public TextView nickName;
    public LevelView fortuneLevel;
    public LevelView userLevel;
    public ImageView nobleIcon;

    public RedPacketDialog(@NonNull Context context, RedPacket redPacket) {
        super(context, R.style.base_dialog);
        // Starts true; the later branches that close the dialog on purpose set it to false first.
        releaseOnDismiss = true;
        setContentView(R.layout.dialog_red_packet_layout);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A dim amount of zero leaves the screen behind the full-width, centred dialog undarkened.
        attributes.dimAmount = 0.f;
        dialogWindow.setAttributes(attributes);
        this.context = context;
        imageLoader = new ImagePresenter();
        bgImage = findViewById(R.id.iv_bg);
        sendLayout = findViewById(R.id.rl_send_redpacket);
        numLayout = findViewById(R.id.rl_redpacket_num);
        sendButton = findViewById(R.id.tv_send_redpacket);
        // The send button starts selected and enabled; submitRedPacket clears both and
        // resetSendButton restores them.
        sendButton.setSelected(true, true);
        sendButton.setEnabled(true);
        diamondNumEdit = findViewById(R.id.et_diamond_num);
        redPacketNumEdit = findViewById(R.id.et_redpacket_num);
        contentEdit = findViewById(R.id.et_redpacket_content);
        noOpenLayout = findViewById(R.id.rl_no_open);
        timeOutLayout = findViewById(R.id.rl_time_out);
        topInfoLayout = findViewById(R.id.fl_top_info);
        userInfoContainer = findViewById(R.id.ll_user_info_container);
        closeButton = findViewById(R.id.iv_close);
        openButton = findViewById(R.id.iv_open);
        bgView = findViewById(R.id.view_bg);
        noOpenContent = findViewById(R.id.tv_red_packet_no_open_content);
        timeOutContent = findViewById(R.id.tv_red_packet_time_out_content);
        timeOutTips = findViewById(R.id.tv_red_packet_time_out_tips);
        openLayout = findViewById(R.id.rl_open);
        openContent = findViewById(R.id.tv_red_packet_open_content);
        redPacketValue = findViewById(R.id.tv_red_packet_value);
        openStatus = findViewById(R.id.tv_red_packet_open_status);
        seeDetailView = findViewById(R.id.tv_red_packet_see_open_detail);
        openDescription = findViewById(R.id.tv_red_packet_open_description);
        avatarBg = findViewById(R.id.iv_avatar_bg);
        avatar = findViewById(R.id.iv_avatar);
        authIcon = findViewById(R.id.iv_auth);
        nickName = findViewById(R.id.tv_nick_name);
        fortuneLevel = findViewById(R.id.lv_fortune_level);
        userLevel = findViewById(R.id.lv_user_level);
        nobleIcon = findViewById(R.id.iv_noble);
        bgImage.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        bgView.setOnClickListener(clickListener);
        openButton.setOnClickListener(clickListener);
        applyJoinButton = findViewById(R.id.atv_apply_join);
        applyJoinButton.setOnClickListener(clickListener);
        getConditionView = findViewById(R.id.tv_get_condition);
        getConditionView.setOnClickListener(clickListener);
        joinFamilyTip = findViewById(R.id.tv_join_family_tip);
        backGiveGiftButton = findViewById(R.id.tv_back_give_gift);
        backGiveGiftButton.setOnClickListener(clickListener);
        // With no packet there is nothing to show, so the dialog closes at once and the
        // constructor stops before any state is set up.
        if (redPacket == null) {
            releaseOnDismiss = false;
            this.dismiss();
            return ;
        }else {
            this.redPacket = redPacket;
            presenter.setPacket(redPacket);
            // The state is chosen in order: a packet to send gets the form with no close button,
            // status 2 or 3 gets the expired view, and any other status gets the unopened view.
            // The last two also fill in the sender's details.
            if (redPacket.isSendRedPacket()) {
                showSendState(redPacket);
                setViewVisibility(closeButton,View.GONE);
            } else if (redPacket.getStatus() == 2 || redPacket.getStatus() == 3) {
                showTimeOutState();
                fillUserInfo();
            } else {
                showNoOpenState(redPacket);
                fillUserInfo();
            }
            // Runs for every state, so the detail link starts out right even before any result
            // arrives.
            updateSeeDetailVisibility(redPacket);
            // The bottom tip shows only when the packet carries non-empty text; the open click
            // hides it again.
            if (TextUtils.isEmpty(redPacket.getBottom_tip())) {
                joinFamilyTip.setVisibility(View.GONE);
            } else {
                joinFamilyTip.setVisibility(View.VISIBLE);
                joinFamilyTip.setText(redPacket.getBottom_tip());
            }
        }
    }

    /**
     * Clears releaseOnDismiss at once, then closes after 1000 ms. openButton serves only as the
     * view whose queue runs the delayed task.
     */
    public void dismissDelayed() {
        releaseOnDismiss = false;
        openButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    /**
     * 填充用户信息
     */
    public void fillUserInfo() {
        // Reads the sender's fields from the shared redPacket, so it must run after that field is
        // set. The constructor calls it only after the assignment.
        setViewVisibility(topInfoLayout, View.VISIBLE);
        setViewVisibility(userInfoContainer, View.VISIBLE);
        imageLoader.loadImageDefault(redPacket.getAvatar_url(), avatar);
        // The noble frame and icon load only when their URLs are non-empty; otherwise those views
        // keep whatever the layout gives them.
        if (!TextUtils.isEmpty(redPacket.getNoble_frame_url())) {
            imageLoader.loadImageDefault(redPacket.getNoble_frame_url(), avatarBg);
        }
        if (!TextUtils.isEmpty(redPacket.getNoble_icon_url())) {
            imageLoader.loadImageDefault(redPacket.getNoble_icon_url(), nobleIcon);
            setViewVisibility(nobleIcon, View.VISIBLE);
        }
        // When the packet has no fortune level, the charm level is shown in the same view.
        fortuneLevel.setLevel(redPacket.getFortune_level_info() == null ? redPacket.getCharm_level_info() : redPacket.getFortune_level_info());
        userLevel.setLevel(redPacket.getLive_level_info());
        nickName.setText(redPacket.getNickname());
        nickName.setTextColor(Color.parseColor("#FFD5BD"));
        // The auth icon is only ever made visible here, never hidden, so it shows only for packets
        // whose sender passes isRealAuthPerson.
        if (redPacket.isRealAuthPerson()) {
            setViewVisibility(authIcon, View.VISIBLE);
        }
    }

    /**
     * First phase of the open animation. It runs 200 ms, then hands over to the endless spin in
     * onAnimationEnd.
     */
    public void startScaleAnimation(View target) {
        // The three tracks share 13 keyframes. Each of the 12 steps lasts about 16.7 ms, so the
        // view dips to 90% size and opacity in the first step, holds there, then climbs back by
        // 0.01 per step to full size.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.f);

        // The field is reused: startRotateAnimation later overwrites it, so every later cancel()
        // stops whichever phase is running.
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(target, alpha, scaleX, scaleY);
        scaleAnimator.setDuration(200);
        scaleAnimator.start();
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRotateAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Spins the open button around its Y axis, one turn per 700 ms. A repeat count of 1000 gives
     * up to 1001 turns, about 700.7 seconds, and the repeat listener cancels it early.
     */
    public void startRotateAnimation() {
        scaleAnimator = ObjectAnimator.ofFloat(openButton, "rotationY", 0f, 360f);
        scaleAnimator.setRepeatCount(1000);
        scaleAnimator.setDuration(700);
        scaleAnimator.start();
        // animatorListener watches each completed turn, and that is how the result reaches the
        // screen.
        scaleAnimator.addListener(animatorListener);
    }

    /**
     * On the first repeat after the result has arrived (status no longer 0), the spin stops and
     * the view for the current status is shown. repeatCount starts at 0 and is never reset, so
     * the check below is always true here.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            MLog.i("ansen", "onAnimationCancel animation:" + animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Each completed turn checks the shared redPacket, which the presenter callbacks
            // replace. While its status is still 0 the spin simply goes on.
            repeatCount++;
            if (redPacket.getStatus() == 0) {
                return;
            }
            if (repeatCount > 0) {
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                }
                // Status 1 shows the opened view, 2 or 3 the expired view, and 4 the opened view
                // reworked: the amount and status lines are hidden and the description and
                // apply-join button are shown.
                if (redPacket.getStatus() == 1) {
                    showOpenState();
                } else if (redPacket.getStatus() == 2 || redPacket.getStatus() == 3) {
                    showTimeOutState();
                } else if (redPacket.getStatus() == 4) {
                    showOpenState();
                    openDescription.setText(redPacket.getDescription());
                    openDescription.setVisibility(View.VISIBLE);
                    redPacketValue.setVisibility(View.GONE);
                    openStatus.setVisibility(View.GONE);
                    applyJoinButton.setVisibility(View.VISIBLE);
                    applyJoinButton.setVisibility(View.VISIBLE);
                    applyJoinButton.setText(redPacket.getButton_content());
                }
            }
            // When the packet sets a display time, the dialog closes on its own after it. For
            // example, show_seconds = 5 queues message 0 for 5000 ms later. Removing a pending
            // message first keeps only one timer.
            if (redPacket.getShow_seconds() > 0) {
                timeoutHandler.removeMessages(0);
                timeoutHandler.sendEmptyMessageDelayed(0, redPacket.getShow_seconds() * 1000);
            }
        }
    };

    /**
     * One listener serves every clickable view and branches on the view id.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.iv_open) {
                joinFamilyTip.setVisibility(View.GONE);
                // Open: cleared so a result-driven close does not trigger the rebuild. The fetch
                // and the animation run together, and the result is shown when the spin completes
                // its first turn after the result arrives.
                releaseOnDismiss = false;
                presenter.fetchPacket();
                startScaleAnimation(openButton);
            } else if (view.getId() == R.id.iv_close) {
                // A manual close clears releaseOnDismiss. It reports the close to the presenter
                // unless the packet is already opened (status 1).
                releaseOnDismiss = false;
                if (redPacket != null && redPacket.getStatus() != 1) {
                    presenter.closePacket();
                }
                // Drops any pending auto-close so timeoutHandler does not call dismiss again after
                // the dialog is gone.
                timeoutHandler.removeMessages(0);
                dismiss();
            } else if (view.getId() == R.id.view_bg) {
                // A tap on the backdrop closes the dialog only for a packet to send or one whose
                // status is not 0. An unopened received packet stays up, matching showNoOpenState
                // making it non-cancelable.
                if (redPacket.getStatus() != 0 || redPacket.isSendRedPacket()) {
                    releaseOnDismiss = false;
                    dismiss();
                }
            } else if (view.getId() == R.id.tv_red_packet_see_open_detail) {
                // Opens the packet's client_url through the primary API router, then closes
                // without a rebuild.
                releaseOnDismiss = false;
                ApiProvider.getPrimaryApi().getRouter().openUrl(redPacket.getClient_url());
                dismiss();
            } else if (view.getId() == R.id.tv_send_redpacket) {
                submitRedPacket();
            } else if (view.getId() == R.id.atv_apply_join) {
                // Reads the packet held by the presenter, not the field here. Nothing happens
                // unless that packet exists and carries a client_url.
                RedPacket packet = presenter.getPacket();
                if (packet != null && !TextUtils.isEmpty(packet.getClient_url())) {
                    EventBus.getDefault().post(41);
                    dismiss();
                    presenter.getRouter().openUrl(packet.getClient_url());
                }
            } else if (view.getId() == R.id.tv_get_condition) {
                showConditionPopup(view);
            } else if (view.getId() == R.id.tv_back_give_gift) {
                // The dialog closes first. The listener, if set, then gets the sender's id,
                // nickname and avatar URL from the current packet.
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onGiftRequested(redPacket.getSender_id(), redPacket.getNickname(), redPacket.getAvatar_url());
            }
        }
    };

    /**
     * Switches the card to its opened look: the opened layout and background replace the unopened
     * ones.
     */
    public void showOpenState() {
        setViewVisibility(openLayout, View.VISIBLE);
        setViewVisibility(noOpenLayout, View.GONE);
        redPacketValue.setVisibility(View.VISIBLE);
        bgImage.setImageResource(R.mipmap.icon_red_packet_open_bg);
        // The value line needs both an amount and a unit. When either is empty the line is hidden;
        // otherwise the amount, a tab and the unit are built into one styled span.
        if (TextUtils.isEmpty(redPacket.getAmount()) || TextUtils.isEmpty(redPacket.getUnit_text())) {
            redPacketValue.setVisibility(View.GONE);
        } else {
            redPacketValue.setText(NameplateLoader.createTextSpan(redPacket.getAmount() + "\t", redPacket.getUnit_text(), "#C06700", "#B36D28", 48, 14));
        }
        // The nickname switches from the light colour set in fillUserInfo to a dark one.
        nickName.setTextColor(Color.parseColor("#333333"));
        openContent.setText(redPacket.getTitle());
        openStatus.setText(redPacket.getDescription());
        // isSelf is true when the packet's sender id equals the current user's id.
        boolean isSelf = redPacket.getSender_id() == presenter.getCurrentUser().getId() ? true : false;
        // The give-back button shows only on a freshly opened packet (status 1) from a family or
        // LantaRen source that someone else sent.
        if ((redPacket.getStatus() == 1) && (redPacket.isFromFamily() || redPacket.isFromLantaRen()) && !isSelf) {
            backGiveGiftButton.setVisibility(View.VISIBLE);
        } else {
            backGiveGiftButton.setVisibility(View.GONE);
        }
    }

    /**
     * 已经抢完了或者过期了
     */
    public void showTimeOutState() {
        // Shows the expired view, sets its title and description from the packet, and swaps the
        // background. Unlike showOpenState it leaves the opened layout's visibility unchanged.
        setViewVisibility(timeOutLayout, View.VISIBLE);
        setViewVisibility(noOpenLayout, View.GONE);
        timeOutContent.setText(redPacket.getTitle());
        timeOutTips.setText(redPacket.getDescription());
        bgImage.setImageResource(R.mipmap.icon_red_packet_timeout_bg);
    }

    /**
     * Closes the soft keyboard tied to the given view's window before the condition popup opens.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Every hook is optional; a packet that changed after opening is the host's onOpen().
     */
    public interface RedPacketListener {
        default void onRedPacketChanged(RedPacket redPacket) {
            onOpen(redPacket);
        }

        /**
         * Called by the give-back click with the sender's id, nickname and avatar URL.
         */
        default void onGiftRequested(int userId, String nickName, String avatar) {
        }

        default void onOpen(RedPacket redPacket) {
        }

        default void onFail(int code, String msg, String currency) {
        }
    }

    @Override
    public synchronized void dismiss() {
        // Hides the keyboard using diamondNumEdit's window token, which exists in every state
        // because the constructor always finds it.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(diamondNumEdit.getWindowToken(), 0);
        super.dismiss();
        // Reports an event with the tag "red" after each close, whichever path led here.
        ApiProvider.getPrimaryApi().reportEvent("red", 0, null);

    }

    /**
     * 抢红包打开红包
     */
    @Override
    public void onRedPacketGrabbed(RedPacket redPacket) {
        // A result makes the dialog cancelable again and re-enables the open button. It then
        // replaces the shared packet, which the spin's next turn reads.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        openButton.setEnabled(true);
        this.redPacket = redPacket;
        // With a listener set, it is told of the change except for a family or LantaRen packet
        // with status 4. Without one, the packet goes out on EventBus.
        if (listener != null) {
            if (!(redPacket.isFromFamily() || redPacket.isFromLantaRen()) || redPacket.getStatus() != 4) {
                listener.onRedPacketChanged(this.redPacket);
            }
        } else {
            // An id of 0 is taken to mean the packet came back without one, so red_id is copied in
            // before it is posted.
            if (redPacket.getId() == 0) {
                redPacket.setId(redPacket.getRed_id());
            }
            EventBus.getDefault().post(redPacket);
        }
        // The current user's diamond balance is overwritten with the amount the packet reports,
        // when that user has diamond info.
        User user = presenter.getCurrentUser();
        if (user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(redPacket.getDiamond_amount());
        }
        // Family, LantaRen and group packets only refresh the detail link. Others outside the
        // "live" scene that were opened (status 1) go straight to their client_url and close.
        if (redPacket.isFromFamily() || redPacket.isFromLantaRen() || redPacket.isFromGroup()) {
            updateSeeDetailVisibility(redPacket);
        } else if (!TextUtils.equals(redPacket.getScene(), "live")) {
            if (redPacket.getStatus() == 1) {
                releaseOnDismiss = false;
                ApiProvider.getPrimaryApi().getRouter().openUrl(redPacket.getClient_url());
                this.dismiss();
            }
        }
    }

    public final void updateSeeDetailVisibility(RedPacket redPacket) {
        // Family, LantaRen and group packets show the detail link when opened (1) or at status 3.
        // Any other packet shows it only at status 3 and only when it is not from live. The click
        // listener is attached only when the link becomes visible.
        if (redPacket.isFromGroup() || redPacket.isFromFamily() || redPacket.isFromLantaRen()) {
            if (redPacket.getStatus() == 1 || redPacket.getStatus() == 3) {
                seeDetailView.setOnClickListener(clickListener);
                setViewVisibility(seeDetailView, View.VISIBLE);
            } else {
                setViewVisibility(seeDetailView, View.GONE);
            }
        } else if (redPacket.getStatus() == 3 && !redPacket.isFromLive()) {
            seeDetailView.setOnClickListener(clickListener);
            setViewVisibility(seeDetailView, View.VISIBLE);
        } else {
            setViewVisibility(seeDetailView, View.GONE);
        }
    }

    /**
     * 获取红包失败
     */
    @Override
    public void onRedPacketSent(RedPacket redPacket) {
        // Stops the spin, shows the packet's error reason, updates the user's diamond balance from
        // the packet, and closes without a rebuild.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        releaseOnDismiss = false;
        this.showToast(redPacket.getError_reason());
        User user = presenter.getCurrentUser();
        if (user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(redPacket.getDiamond_amount());
        }
        this.dismiss();
    }

    /**
     * 红包出错时提示并关闭
     */
    /** The packet could not be had: the spin stops (no packet given); with one, its reason shows and the dialog closes. */
    @Override
    public void onRedPacketEmpty() {
        onRedPacketError(null);
    }

    /** The details of an opened packet show as the opened packet. */
    @Override
    public void onRedPacketDetail(RedPacket redPacket) {
        onRedPacketGrabbed(redPacket);
    }

    /** The send finished: the opening spin stops, and 发送 sends again (after a refusal the form stays open). */
    @Override
    public void onRedPacketClosed() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        resetSendButton();
    }

    /**
     * Always stops the animation. With a null packet, as from onRedPacketEmpty, it does only that
     * and the dialog stays open.
     */
    public void onRedPacketError(RedPacket redPacket) {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (redPacket == null) {
            return;
        }
        // With a packet, its error reason is shown as a toast and the dialog closes 100 ms later.
        releaseOnDismiss = false;
        showToast(redPacket.getError_reason());
        openButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 100);
    }

    /**
     * 没有打开的红包状态
     */
    public final void showNoOpenState(RedPacket redPacket) {
        if (redPacket == null) {
            releaseOnDismiss = false;
            if (context != null) {
                MLog.i("snn", "activity: " + context.getClass().getSimpleName());
            }
            MLog.i("snn", "RedPacketDialog: redPacket null");
            this.dismiss();
        }
        // An unopened packet cannot be closed by back or an outside touch. onRedPacketGrabbed
        // turns both on again once a result arrives.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setViewVisibility(noOpenLayout, View.VISIBLE);
        bgImage.setImageResource(R.mipmap.icon_red_packet_bg);
        noOpenContent.setText(redPacket.getTitle());
    }

    /**
     * 红包发送状态
     */
    public final void showSendState(RedPacket redPacket) {
        // The send form can be closed freely. The presenter's fetchPacketInfo is called, and
        // onRedPacketReceived fills in the limits and hints this form uses.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        presenter.fetchPacketInfo();
        // Chat packets hide the count field because submitRedPacket forces their count to 1.
        if (!redPacket.isFromChat()) {
            setViewVisibility(numLayout, View.VISIBLE);
        }

        // The receive-condition row and the second background are used only for family and
        // LantaRen packets.
        if (redPacket.isFromFamily() || redPacket.isFromLantaRen()) {
            setViewVisibilityById(R.id.ll_get_condition, View.VISIBLE);
        }
        setViewVisibility(sendLayout, View.VISIBLE);
        if (redPacket.isFromFamily() || redPacket.isFromLantaRen()) {
            bgImage.setImageResource(R.mipmap.icon_red_packet_bg_two);

        } else {
            bgImage.setImageResource(R.mipmap.icon_send_redpacket);
        }
        // Focus and the soft keyboard go to the diamond field 300 ms after setup.
        diamondNumEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                diamondNumEdit.requestFocus();
                InputMethodManager m = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                m.showSoftInput(diamondNumEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
        // The keyboard's send action on the message field submits exactly as the send button does.
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitRedPacket();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 填充发送红包设置界面数据
     */
    @Override
    public void onRedPacketReceived(RedPacket redPacket) {
        // The limits are copied into the packet held by the dialog, because submitRedPacket checks
        // against that object and not against this reply.
        this.redPacket.setMin_amount(redPacket.getMin_amount());
        this.redPacket.setMin_number(redPacket.getMin_number());
        this.redPacket.setMax_amount(redPacket.getMax_amount());
        this.redPacket.setMax_number(redPacket.getMax_number());
        // For example, min_amount 100 gives the hint "100钻石起", and a count range of 1 to 20 gives
        // "1-20个".
        diamondNumEdit.setHint(redPacket.getMin_amount() + "钻石起");
        redPacketNumEdit.setHint(redPacket.getMin_number() + "-" + redPacket.getMax_number() + "个");
        if (!TextUtils.isEmpty(redPacket.getDefault_title())) {
            contentEdit.setHint(redPacket.getDefault_title());
        }
    }

    /**
     * 提交发送红包
     */
    public void submitRedPacket() {
        // An empty field counts as 0. Non-numeric text, or a value above Integer.MAX_VALUE
        // (2147483647), makes Integer.parseInt throw NumberFormatException.
        int amount = 0;
        if (!TextUtils.isEmpty(diamondNumEdit.getText().toString())) {
            amount = Integer.parseInt(diamondNumEdit.getText().toString());
        }
        // The amount is checked only against the minimum. For example, with min_amount 10, an
        // entry of 5 shows the toast and stops here.
        if (amount < redPacket.getMin_amount()) {
            showToast("至少需" + redPacket.getMin_amount() + "钻石");
            return;
        }
        int number = 0;
        if (!TextUtils.isEmpty(redPacketNumEdit.getText().toString())) {
            number = Integer.parseInt(redPacketNumEdit.getText().toString());
        }
        // A chat packet always carries one share, and its count field is never range-checked.
        if (redPacket.isFromChat()) {
            number = 1;
        }
        // Other packets need a count within min_number..max_number inclusive. For example, with
        // 1..20, entries of 0 or 21 are refused.
        if (!redPacket.isFromChat() && (number > redPacket.getMax_number() || number < redPacket.getMin_number())) {
            showToast("红包个数不符合");
            return;
        }
        // An empty message falls back to the field's hint, which onRedPacketReceived may have set
        // to the default title.
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            content = contentEdit.getHint().toString();
        }
        // The button is disabled until onRedPacketClosed calls resetSendButton, so one tap sends
        // at most one request.
        sendButton.setEnabled(false);
        sendButton.setSelected(false, true);
        presenter.openPacket(amount, number, content);
    }

    /**
     * Created through Handler's no-argument constructor, so it runs on the looper of the thread
     * that builds the dialog. Message 0 is the auto-close queued by the spin listener.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                MLog.i("ansen", "关闭弹窗");
                releaseOnDismiss = false;
                RedPacketDialog.this.dismiss();
            }
        }
    };

    /**
     * 在当前页面重新显示红包弹窗
     */
    @Override
    public void onDelayedDestroy() {
        // Builds a fresh dialog for the stored packet on whatever activity RuntimeData reports as
        // current. Nothing happens when there is none, and exceptions from the constructor or
        // show() are only logged.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null)
            try {
                // The stored packet is the latest one, since onRedPacketGrabbed replaces the
                // field. A null packet makes the new dialog close itself inside its constructor.
                RedPacketDialog dialog = new RedPacketDialog(activity, redPacket);
                dialog.show();
            } catch (Exception e) {
                MLog.d("cody", "tryOnActivityDestroy  " + e.getMessage());
            }
    }

    @Override
    public BaseController getHelper() {
        // Creates the presenter once, on first call, and returns that same instance afterwards.
        if (presenter == null) {
            presenter = new RedPacketPresenter(this);
        }
        return presenter;
    }

    /**
     * 领取条件弹出框
     */
    public void showConditionPopup(View view) {
        // Offers two receive conditions; the tapped row's index goes to the presenter.
        hideKeyboard(view);
        List<PopupList> typeList = new ArrayList<>();
        typeList.add(new PopupList("加入家族可抢"));
        typeList.add(new PopupList("所有人可抢"));
        // A new popup is built on each tap and kept in popupWindow so the item listener can close
        // it.
        popupWindow = new PopupListWindow(getContext(), typeList, popupItemClickListener);
        popupWindow.showAsDropDown(view, DisplayHelper.dp2px(10), DisplayHelper.dp2px(10));
    }

    public AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The popup is closed and the field cleared before the choice is applied, so a later
            // tap builds a new one.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            if (position == 0) {
                getConditionView.setText("加入家族可抢");
            } else if (position == 1) {
                getConditionView.setText("所有人可抢");
            }
            // The position is passed as is: 0 for "加入家族可抢" and 1 for "所有人可抢".
            presenter.setType(position);
        }
    };

    /**
     * Returns the dialog so the call can be chained after the constructor.
     */
    public RedPacketDialog setListener(RedPacketListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Puts the send button back in the selected and enabled state set in the constructor, undoing
     * submitRedPacket.
     */
    public void resetSendButton() {
        if (sendButton != null) {
            sendButton.setSelected(true, true);
            sendButton.setEnabled(true);
        }
    }
}
