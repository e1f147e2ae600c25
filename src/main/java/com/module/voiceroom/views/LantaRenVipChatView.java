/*
 * Builds a horizontal banner in code, an avatar and then white text, and fills it from a LantaRen
 * in showVipChat. showVipChat shows the banner and posts hideRunnable on the view's own queue to
 * hide it after SHOW_MILLIS. release removes that same pending runnable.
 */
package com.module.voiceroom.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.LantaRen;

import app.base.ImagePresenter;

/**
 * Banner of a VIP's message in the voice room: the sender's avatar, name and words, shown for a
 * few seconds.
 */
public class LantaRenVipChatView extends LinearLayout {
    public static final long SHOW_MILLIS = 5000;
    public final ImageView avatarView;
    public final TextView messageView;
    public final ImagePresenter imagePresenter = new ImagePresenter(-1);
    /**
     * Posted by showVipChat. It hides the banner with GONE, so the banner also gives up its space
     * in the layout.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public LantaRenVipChatView(Context context) {
        this(context, null);
    }

    public LantaRenVipChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 32dp converted to pixels. For example, density 3 gives a 96px square avatar and 24px of
        // padding on each side of the text.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        messageView = new TextView(context);
        messageView.setTextColor(0xffffffff);
        messageView.setPadding(size / 4, 0, size / 4, 0);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xcc7e57c2);
    }

    public void showVipChat(LantaRen room) {
        imagePresenter.displayImage(room.getAvatar_url(), avatarView);
        // The name is followed by a full-width colon. An empty or null nickname leaves no prefix
        // at all, and null content shows as empty text.
        String name = TextUtils.isEmpty(room.getNickname()) ? "" : room.getNickname() + "：";
        messageView.setText(name + (room.getContent() == null ? "" : room.getContent()));
        setVisibility(VISIBLE);
        // Drops the hide still pending from an earlier message, so each new message gets its full
        // SHOW_MILLIS instead of vanishing early.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_MILLIS);
    }

    public void release() {
        removeCallbacks(hideRunnable);
    }
}
