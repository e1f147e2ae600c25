/*
 * Shows a notification card that slides in at the top of an activity's content area, fills it from
 * a Notify, hides itself after the notify's duration or on an upward fling, and opens the notify's
 * click URL when tapped. showInActivity must run first: it inflates the given layout into this
 * view, adds this view to the activity's android.R.id.content with margins and gives it a white
 * rounded shadow background. showNotify then binds the fields and starts the enter animation,
 * whose end posts a delayed hide message to handler. animateOut cancels that message, plays the
 * exit animation and then detaches the view through removeTip.
 */
package com.bravatro.kiwi.view;

import app.api.ApiFactory;
import app.base.ImagePresenter;
import shadow.ShadowConfig;
import shadow.ShadowDrawable;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.app.model.protocol.bean.Notify;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.HtmlSpanView;
import com.bravatro.kiwi.R;

public class TopTipView extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * Set by showInActivity; removeTip depends on it being set.
     */
    public ViewGroup contentParent;
    public ImagePresenter imageLoader;
    /**
     * Taken from the last notify shown and read at click time by clickListener.
     */
    public String clickUrl;
    public boolean showing = false;
    public HtmlSpanView titleView;
    public HtmlSpanView contentView;
    public TextView confirmButton;
    public GestureDetector gestureDetector;

    public TopTipView(Context context) {
        this(context, null);
    }

    public TopTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = new ImagePresenter(-1);
        gestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * Clears showing and detaches this view from the activity's content area.
     */
    public void removeTip() {
        showing = false;
        contentParent.removeView(this);
    }

    /**
     * 控制手势
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the gesture detector before normal dispatch, so flings are seen even
        // when a child handles the touch. Returning true claims the whole gesture, so its later
        // events keep arriving here.
        MLog.i("ansen", "dispatchTouchEvent");
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float beginX = e1.getX();
        float endX = e2.getX();
        float beginY = e1.getY();
        float endY = e2.getY();
        MLog.i("ansen", "beginX:" + beginX + " endX:" + endX + " beginY:" + beginY + " endY:" + endY + " velocityY:" + velocityY);
        // Upward means the finger ended more than 50 px above where it started; for example, from
        // y 120 to y 40 is 80, which starts the exit. Any nonzero vertical speed is enough.
        if (beginY - endY > 50 && Math.abs(velocityY) > 0) {// 上滑
            Log.i("ansen", velocityX + "上滑");
            animateOut();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    public void showInActivity(int layout, AppCompatActivity context) {
        // Full width and wrapped height, with 10dp side margins and a 30dp top margin.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayHelper.dp2px(10);
        params.rightMargin = DisplayHelper.dp2px(10);
        params.topMargin = DisplayHelper.dp2px(30);
        // With a non-null parent, inflate returns that parent, so view is this TopTipView itself,
        // and it is what gets added and given the background.
        View view = LayoutInflater.from(getContext()).inflate(layout, this);
        view.setOnClickListener(clickListener);
        contentParent = (ViewGroup) context.findViewById(android.R.id.content);
        contentParent.addView(view, params);
        ShadowConfig builder = new ShadowConfig();
        // Light shadow of 3dp radius, shifted 1dp down, with 10dp corners.
        builder.setShadowColor(0x1f000000).setShadowRadius(DisplayHelper.dp2px(3)).setOffsetY(DisplayHelper.dp2px(1)).setCornerRadius(DisplayHelper.dp2px(10)).setShadowSide(0x1111);
        ShadowDrawable bkg = new ShadowDrawable(builder, Color.WHITE, 0, 0);
        ViewCompat.setBackground(view, bkg);
    }

    /**
     * Marks the tip as showing and fills it. Both normal styles use the auth and noble icons; any
     * other style uses an avatar frame with two image views, and a throw-ball notify shows the
     * second one.
     */
    public void showNotify(final Notify notify) {
        showing = true;
        clickUrl = notify.getClick_url();
        ImageView avatar = (ImageView) findViewById(R.id.iv_avatar);
        if (notify.isNormalStyleTwo() || notify.isNormalStyleOne()) {
            ImageView authImg = findViewById(R.id.iv_auth);
            ImageView nobleImg = findViewById(R.id.iv_noble);
            if (authImg != null) {
                // Only a real-person status of 1 shows the auth icon.
                if (notify.getReal_person_status() == 1) {
                    authImg.setVisibility(VISIBLE);
                } else {
                    authImg.setVisibility(GONE);
                }
            }
            if (nobleImg != null) {
                if (TextUtils.isEmpty(notify.getNoble_icon())) {
                    nobleImg.setVisibility(GONE);
                } else {
                    nobleImg.setVisibility(VISIBLE);
                    imageLoader.loadImageDefault(notify.getNoble_icon(), nobleImg);
                }
            }
        } else {
            ImageView avatarTwo = (ImageView) findViewById(R.id.iv_avatar_two);
            // An empty avatar URL hides the whole avatar frame.
            if (TextUtils.isEmpty(notify.getAvatar_url())) {
                findViewById(R.id.fl_avatar).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fl_avatar).setVisibility(View.VISIBLE);
                if (notify.isThrowBall()) {
                    avatar.setVisibility(GONE);
                    avatarTwo.setVisibility(VISIBLE);
                } else {
                    avatar.setVisibility(VISIBLE);
                    avatarTwo.setVisibility(GONE);
                }
            }
            imageLoader.loadImageDefault(notify.getAvatar_url(), avatarTwo);
        }
        this.titleView = (HtmlSpanView) findViewById(R.id.tv_title);
        this.contentView = (HtmlSpanView) findViewById(R.id.tv_content);
        this.confirmButton = (TextView) findViewById(R.id.tv_confirm);
        if (this.titleView != null) {
            this.titleView.setHtmlText(notify.getTitle());
        }
        if (this.contentView != null) {
            this.contentView.setHtmlText(notify.getContent());
            // Empty content or empty button text hides that view; the button shares clickListener
            // with the card.
            if (TextUtils.isEmpty(notify.getContent())) {
                this.contentView.setVisibility(GONE);
            }
        }
        if (this.confirmButton != null) {
            this.confirmButton.setText(notify.getButton_content());
            if (TextUtils.isEmpty(notify.getButton_content())) {
                this.confirmButton.setVisibility(GONE);
            }
            this.confirmButton.setOnClickListener(clickListener);
        }
        if (avatar != null) {
            imageLoader.loadImageDefault(notify.getAvatar_url(), avatar);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sb_top_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Duration is in seconds and is multiplied by 1000, so 3 gives 3000 ms. The
                // countdown starts when the enter animation ends, not when showNotify is called.
                handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, notify.getDuration() * 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void setShow(boolean show) {
        this.showing = show;
    }

    private static final int MSG_HIDE_TIP = 1;
    /**
     * The no-argument Handler uses the looper of the thread that builds this view, so the hide
     * message runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TIP:
                    animateOut();
                    break;
                default:
                    break;
            }
        }
    };

    public final void animateOut() {
        // Drops any pending timed hide, so a fling-driven exit is not followed by a second timed
        // exit.
        handler.removeMessages(MSG_HIDE_TIP);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sb_top_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is detached only after the exit animation ends, so it stays visible
                // while sliding out.
                removeTip();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MLog.i("ansen", "TopTipView onClick");
            // An empty URL makes a tap do nothing.
            if (!TextUtils.isEmpty(clickUrl)) {
                ApiFactory.getConfigStore().openUrl(clickUrl);
            }
        }
    };
}
