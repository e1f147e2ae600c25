package com.bravatro.giftanim;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.widget.MagicTextView;

import app.animation.GiftAnimationBuilder;
import app.base.ImagePresenter;

/**
 * One slot of the gift banner stack that GiftAnimationController fills: the sender's avatar and
 * name, "to receiver: gift", the gift image and the running count (kept in the count view's tag).
 * A slot whose gift has not been topped up for SHOW_TIME ms is expired and leaves.
 */
public class GiftAnimView extends LinearLayout {
    /** How long a gift stays after its last update, in ms. */
    public static final long SHOW_TIME = 3000;

    public GiftAnimationBuilder animMessage;
    public ImageView avatarView;
    public ImageView giftImageView;
    public TextView senderView;
    public TextView giftNameView;
    public MagicTextView numView;
    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public GiftAnimView(Context context) {
        this(context, null);
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_anim, this, true);
        avatarView = findViewById(R.id.iv_gift_sender_avatar);
        giftImageView = findViewById(R.id.iv_gift_image);
        senderView = findViewById(R.id.tv_gift_sender);
        giftNameView = findViewById(R.id.tv_gift_name);
        numView = findViewById(R.id.mtv_gift_num);
    }

    public GiftAnimationBuilder getAnimMessage() {
        return animMessage;
    }

    /** Shows the gift, or frees the slot when null. */
    public void setAnimMessage(GiftAnimationBuilder message) {
        animMessage = message;
        if (message == null) {
            return;
        }
        message.setLastUpdateTime(System.currentTimeMillis());
        senderView.setText(message.getSenderName());
        giftNameView.setText(getContext().getString(R.string.gift_anim_send_to, message.getReceiverName(), message.getGiftName()));
        imageLoader.loadImageDefault(message.getSenderAvatar(), avatarView);
        imageLoader.loadImageDefault(message.getGiftImage(), giftImageView);
        numView.setTag(message.getGiftCount());
        numView.setText("x" + message.getGiftCount());
    }

    /** Same sender and same gift: a repeat is added to this slot instead of taking another. */
    public boolean matchesGift(GiftAnimationBuilder message) {
        return animMessage != null && message != null
                && TextUtils.equals(animMessage.getGiftKey(), message.getGiftKey());
    }

    public boolean isExpired() {
        return animMessage != null
                && System.currentTimeMillis() - animMessage.getLastUpdateTime() > SHOW_TIME;
    }

    public void playAppearAnimation() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_gift_in));
    }

    /** Shows the new count with a short pop of the number. */
    public void pulseNumber(TextView numberView) {
        if (animMessage != null) {
            numberView.setTag(animMessage.getGiftCount());
            numberView.setText("x" + animMessage.getGiftCount());
        }
        numberView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_gift_num));
    }
}
