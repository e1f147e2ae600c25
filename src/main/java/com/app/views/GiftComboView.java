/*
 * Shows one gift as a tappable combo button with a countdown ring. bindGift loads the gift's SVGA
 * animation or static image, shows its count and starts the ring draining from defaultProgress to
 * zero. Each tap on the root view sends the gift again through GiftPresenter, restarts the
 * countdown and plays the pop and breath animations. When the ring reaches zero, clearAnimation
 * hides the view and tells the ComboCallback. As a RoomItemView, the view also receives the
 * presenter's results, which it passes on to ViewStateHelper, DesignationHelper or the current
 * BaseActivity.
 */
package com.app.views;

import app.base.GiftPresenter;
import app.base.ImagePresenter;
import app.base.view.DesignationHelper;
import app.base.view.RoomItemView;
import app.base.view.ViewStateHelper;

import kotlin.Unit;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.BaseActivity;
import com.app.base.R;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Designation;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.svga.SVGAImageView;
import com.app.widget.MagicTextView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class GiftComboView extends LinearLayout implements RoomItemView {

    /**
     * Latest breath animator, replaced on every tap and kept so onDetachedFromWindow can cancel
     * it.
     */
    public ObjectAnimator comboAnimator;
    public GiftPresenter presenter;

    public SVGAImageView giftImage;
    public MagicTextView countText;
    public CircularProgressBar progressBar;

    public View rootView;
    public View contentView;
    /**
     * Countdown length in milliseconds, used when the gift's continued_time is zero or negative; a
     * continued_time of 3 gives 3000 ms instead.
     */
    public long defaultDuration = 5000;
    /**
     * Starting value of the ring, which is animated down to 0; reaching exactly 0 ends the combo.
     */
    public float defaultProgress = 5;
    /**
     * Set by bindGift; while it is null, taps do nothing.
     */
    public Gift gift;
    public ImagePresenter imageLoader;
    /**
     * Passed to sendGiftToUser for non-bag gifts; set through setFrom.
     */
    public String from;

    /**
     * Chooses the routing in the click handler; only "groupchat_batch" and "familychat_batch" get
     * the per-receiver branches.
     */
    public String sceneType;
    /**
     * May stay null; every use checks it first.
     */
    public ComboCallback callback = null;

    /**
     * This constructor runs init, like the attribute constructor, so the child views and the
     * presenter are ready.
     */
    public GiftComboView(Context context) {
        super(context);
        init(context);
    }

    public GiftComboView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // Inflates with the context held by RuntimeData rather than the context argument, and
        // attaches the layout to this view so the findViewById calls below resolve its children.
        contentView = LayoutInflater.from(RuntimeData.getInstance().getContext()).inflate(R.layout.layout_gift_combo_view, this, true);
        presenter = new GiftPresenter(this, false);
        imageLoader = new ImagePresenter(-1);
        progressBar = findViewById(R.id.progress_bar_gift_combo);
        countText = findViewById(R.id.mtv_gift_num);
        giftImage = findViewById(R.id.iv_gift);
        rootView = findViewById(R.id.rootview);
        // clickListener is a field initializer, which runs right after the super constructor and
        // before init, so it is already set here.
        rootView.setOnClickListener(clickListener);
    }

    public void showGift(Gift gift, String orderTag, String roomType, int receiverId, String sceneType) {
        // Always binds an empty sourceId.
        bindGift(gift, orderTag, roomType, receiverId, "", sceneType);
    }

    public void showGiftBasic(Gift gift, String orderTag, String roomType, int receiverId) {
        // Passes an empty sceneType, so taps take the non-batch branches.
        showGift(gift, orderTag, roomType, receiverId, "");
    }

    /**
     * Ignores clicks while no gift is bound, that is before binding or after binding null.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rootview && gift != null) {
                // Bag gifts are sent at once with sendGift, while other gifts go through
                // showGiftSelects or sendGiftToUser; every branch sends gift.getNum(), or 1 when
                // that is 0.
                if (gift.isBag()) {
                    if ("groupchat_batch".equals(sceneType) || "familychat_batch".equals(sceneType)) {
                        // With no single receiver (id 0), the presenter's sourceId picks the
                        // target: isFullLantaRen sends to sourceId, an empty sourceId sends to
                        // "all", and any other sourceId sends to that id.
                        if (presenter.getReceiverId() == 0) {
                            if (presenter.isFullLantaRen()) {
                                presenter.sendGift(gift, gift.getNum() == 0 ? 1 : gift.getNum(), presenter.getSourceId(), "");
                            } else {
                                if (TextUtils.isEmpty(presenter.getSourceId())) {//全麦礼物送到所有人
                                    presenter.sendGift(gift, gift.getNum() == 0 ? 1 : gift.getNum(), "", "all");
                                } else {//指定麦上用户送礼
                                    presenter.sendGift(gift, gift.getNum() == 0 ? 1 : gift.getNum(), presenter.getSourceId(), "");
                                }
                            }
                        } else {
                            // The receiver id set by bindGift is passed as a decimal string, so id
                            // 42 becomes "42".
                            presenter.sendGift(gift, gift.getNum() == 0 ? 1 : gift.getNum(), String.valueOf(presenter.getReceiverId()), "");
                        }
                    } else {
                        presenter.sendGift(gift, gift.getNum() == 0 ? 1 : gift.getNum(), String.valueOf(presenter.getReceiverId()), "");
                    }
                } else {
                    if ("groupchat_batch".equals(sceneType) || "familychat_batch".equals(sceneType)) {
                        if (presenter.getReceiverId() == 0) {
                            if (presenter.isFullLantaRen()) {
                                presenter.showGiftSelects("", presenter.getSourceId(), gift, gift.getNum() == 0 ? 1 : gift.getNum());
                            } else {
                                if (TextUtils.isEmpty(presenter.getSourceId())) {//全麦礼物送到所有人
                                    presenter.showGiftSelects("all", "", gift, gift.getNum() == 0 ? 1 : gift.getNum());
                                } else {//指定麦上用户送礼
                                    presenter.showGiftSelects("", presenter.getSourceId(), gift, gift.getNum() == 0 ? 1 : gift.getNum());
                                }
                            }
                        } else {
                            presenter.sendGiftToUser(gift, from, gift.getNum() == 0 ? 1 : gift.getNum());
                        }
                    } else {
                        presenter.sendGiftToUser(gift, from, gift.getNum() == 0 ? 1 : gift.getNum());
                    }
                }
                // Restarting the ring on each tap extends the combo: with continued_time 3, every
                // tap gives another 3000 ms before the listener set in bindGift sees 0.
                progressBar.setProgress(defaultProgress);
                progressBar.setProgressWithAnimation(0F,
                        gift.getContinued_time() > 0 ? gift.getContinued_time() * 1000L : defaultDuration);
                playPopAnimation(countText);
                playBreathAnimation(rootView);
            }
        }
    };

    @Override
    public void showProgress() {
        // Delegates to ViewStateHelper.requestRefresh, not to the activity as the overload below
        // does.
        ViewStateHelper.requestRefresh(this);
    }

    @Override
    public void showProgress(int msgResId, boolean cannotBack, boolean outSide) {
        // Acts only when the current activity is a BaseActivity; otherwise the request is dropped.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if(activity != null && activity instanceof BaseActivity){
            ((BaseActivity) activity).showProgress(msgResId,cannotBack,outSide);
        }
    }

    @Override
    public void hideProgress() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if(activity != null && activity instanceof BaseActivity){
            ((BaseActivity) activity).hideProgress();
        }
    }

    @Override
    public void startRequestData() {
        ViewStateHelper.showEmptyView(this);
    }

    @Override
    public void requestDataFinish() {
        ViewStateHelper.finishRefresh(this);
    }

    @Override
    public void netUnable() {
        ViewStateHelper.netUnable(this);
    }

    @Override
    public void netUnablePrompt() {
        ViewStateHelper.hideEmptyView(this);
    }

    @Override
    public void setLoadingState(boolean finished) {

    }

    @Override
    public void setSwitchState(boolean success) {
        DesignationHelper.setDesignationVisible(this, success);
    }

    @Override
    public void showDesignationBadge(Designation bean) {
        DesignationHelper.showDesignation(this, bean);
    }

    @Override
    public void showUserItem(UserItem userItem) {
        // Copies the item's amount into the cached user's diamond info, and does nothing when
        // there is no current user or no diamond info.
        User user = presenter.getCurrentUser();
        if (user != null) {
            if (user.getDiamond_info() != null) {
                user.getDiamond_info().setAmount(userItem.getAmount());
            }
        }
    }

    @Override
    public void showCount(int count) {

    }

    /**
     * Handle  a breath animation
     */
    public void playBreathAnimation(View targetView) {
        // Alpha and both scales drop to 0.8, hold for one keyframe, then climb back to 1.0 in 0.02
        // steps, over 13 keyframes in 200 ms.
        comboAnimator = ObjectAnimator.ofPropertyValuesHolder(targetView, PropertyValuesHolder.ofFloat("alpha",
                1.0f, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.90f, 0.92f, 0.94f, 0.96f, 0.98f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f,
                        0.90f, 0.92f, 0.94f, 0.96f, 0.98f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f,
                        0.90f, 0.92f, 0.94f, 0.96f, 0.98f, 1.0f));
        comboAnimator.setDuration(200);
        comboAnimator.start();
    }

    /**
     * Handle a scale animation
     */
    public void playPopAnimation(final View target) {
        // The pivot sits at the left edge and bottom, so the count grows from its lower-left
        // corner; the measured height is 0 before the first layout.
        target.setPivotX(0);
        target.setPivotY(target.getMeasuredHeight());
        ObjectAnimator textAnimatorX = ObjectAnimator.ofFloat(target, "scaleX", new float[]{1.3f, 1.0f});
        ObjectAnimator textAnimatorY = ObjectAnimator.ofFloat(target, "scaleY", new float[]{1.3f, 1.0f});
        AnimatorSet textAnimator = new AnimatorSet();
        textAnimator.setDuration(180);
        textAnimator.setInterpolator(new OvershootInterpolator());
        textAnimator.playTogether(textAnimatorX, textAnimatorY);
        textAnimator.start();
        // Listening on the Y animator is enough because the set gives both animators the same 180
        // ms; the cast needs target to be a MagicTextView, as countText is.
        textAnimatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target != null) {
                    if (gift != null) {
                        ((MagicTextView) target).setText("x" + gift.getNum());
                    }
                }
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
     * Overrides View.clearAnimation, so any call to it also hides the view, stops the SVGA
     * playback and fires onClear; onProgressComplete and onDetachedFromWindow both end the combo
     * through here.
     */
    @Override
    public void clearAnimation() {
        if (countText != null) {
            countText.clearAnimation();
            countText.setAnimation(null);
        }
        if (rootView != null) {
            rootView.clearAnimation();
            rootView.setAnimation(null);
        }
        setVisibility(GONE);

        if(giftImage != null){
            giftImage.stopAnimation(true);
        }
        if(callback != null){
            callback.onClear();
        }
    }

    private Unit onProgressComplete(Float progress) {
        // Runs on every progress change, and only the final value 0 ends the combo; the listener
        // stays attached across taps.
        if (progress == 0f) {
            clearAnimation();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void showToast(String text) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if(activity != null && activity instanceof BaseActivity){
            ((BaseActivity) activity).showToast(text);
        }
    }

    @Override
    public void showToast(int resId) {
        ViewStateHelper.showCount(this,resId);
    }

    @Override
    public void showGift(final Gift gift) {
        // A null gift leaves both the diamond amount and the callback untouched.
        if (gift == null) {
            return;
        }
        User user = presenter.getCurrentUser();
        if (user != null) {
            if (user.getDiamond_info() != null) {
                // The diamond amount from the gift replaces the cached user's balance before the
                // callback sees the gift.
                user.getDiamond_info().setAmount(gift.getDiamond_amount());
            }
        }
        if (callback != null) {
            callback.onGiftChanged(gift);
        }
    }

    @Override
    public void requestDataFail(String message) {
        ViewStateHelper.showMessage(this, message);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing here also fires onClear; after that, pending presenter requests and the breath
        // animator are cancelled.
        super.onDetachedFromWindow();
        clearAnimation();
        if (presenter != null) {
            presenter.cancelRequests();
        }
        try {
            if (comboAnimator != null) {
                comboAnimator.cancel();
            }
        } catch (Exception e) {
        }

        if (null != countText) {
            countText.setAnimation(null);
        }
        // Leaves the view without children, and nothing reruns init on reattach, while the child
        // fields still point at the removed views.
        removeAllViews();

    }

    public interface ComboCallback {
        void onGiftChanged(Gift gift);

        void onClear();
    }

    public void setCallback(ComboCallback callback) {
        this.callback = callback;
    }

    public void bindGift(Gift gift, String orderTag, String roomType, int receiverId, String sourceId, String sceneType) {
        // Stored before the null check, so binding null disables taps.
        this.gift = gift;
        if (gift == null) {
            return;
        }

        // Designation gifts are hidden, and the method returns before sceneType, the presenter and
        // the progress listener are updated.
        if (gift.isDesignation()) {
            setVisibility(GONE);
            return;
        }

        this.sceneType = sceneType;
        // The click handler reads this presenter state back to choose where the gift goes.
        presenter.setReceiverId(receiverId);
        presenter.setOrderTag(orderTag);
        presenter.setRoomType(roomType);
        presenter.setSourceId(sourceId);

        // A count of 0 is shown as x1, matching the quantity that taps send.
        countText.setText(String.format("x%d", gift.getNum() == 0 ? 1 : gift.getNum()));

        if (!TextUtils.isEmpty(gift.getAnimation_url())) {
            giftImage.loadSvgaUrl(gift.getAnimation_url(), new CustomerCallback() {
                @Override
                public void customerCallback(int status) {
                    // Status -1 from the SVGA load falls back to the static image_url.
                    if (status == -1) {
                        imageLoader.loadImageDefault(gift.getImage_url(), giftImage);
                    } else {
                        giftImage.setVisibility(VISIBLE);
                    }
                }
            });
        } else {
            imageLoader.loadImageDefault(gift.getImage_url(), giftImage);
        }

        progressBar.setProgress(defaultProgress);
        progressBar.setProgressWithAnimation(0F,
                gift.getContinued_time() > 0 ? gift.getContinued_time() * 1000L : defaultDuration);
        // Set after the animation has started; the same listener keeps receiving updates when taps
        // restart the ring.
        progressBar.setOnProgressChangeListener((p) -> this.onProgressComplete(p));
        setVisibility(VISIBLE);
    }


    public void setFrom(String from) {
        this.from = from;
    }

}
