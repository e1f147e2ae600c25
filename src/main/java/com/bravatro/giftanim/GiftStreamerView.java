/*
 * Shows the banner that accompanies an SVGA gift. A text line naming the sender, the receiver and
 * the gift, plus a small local SVGA, slide in and later slide out. bindGift builds or reuses the
 * inflated layout and fills the text. playEnterAnimation shows the banner, and playExitAnimation
 * hides this view when it ends, because the view is its own animation listener. The static helpers
 * and loadAndShow serve the remote-download path, in which StreamerDownloadCallback and
 * StreamerRunnable rebind the banner and play a downloaded SVGA.
 */
package com.bravatro.giftanim;

import svga.SvgaCallback;

import app.animation.GiftAnimationBuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.CustomerCallback;
import com.app.svga.SVGAImageView;
import com.app.util.DownloadUtil;

/**
 * 豪华礼物横幅
 */
public class GiftStreamerView extends FrameLayout implements Animation.AnimationListener {
    /**
     * The inflated banner layout. It is either found inside this view or inflated and added on
     * first bind.
     */
    public View rootView;
    /**
     * Set by every bindGift call, so it is null until the first bind.
     */
    public SVGAImageView svgaView;
    public TextView contentView;

    public GiftStreamerView(@NonNull Context context) {
        this(context, null);
    }

    public GiftStreamerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStreamerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessors that let StreamerRunnable reach the banner's internals.
     */
    public static SVGAImageView getSvgaView(GiftStreamerView view) {
        return view.svgaView;
    }

    public static void showGift(GiftStreamerView view, GiftAnimationBuilder message) {
        view.bindGift(message);
    }

    public static void loadSvgaUrl(GiftStreamerView view, SVGAImageView svga, String svgUrl) {
        view.playSvga(svga, svgUrl);
    }

    /**
     * A null message does nothing.
     */
    public void show(@NonNull GiftAnimationBuilder message) {
        if (message == null) {
            return;
        }
        String remoteUrl = "";
        if (!TextUtils.isEmpty(remoteUrl)) {
            //从远端拉取svga
            loadAndShow(remoteUrl, message);
        } else {
            // The text is bound first, so the enter animation always runs on an up-to-date banner.
            bindGift(message);
            playEnterAnimation();
        }
    }

    /**
     * Rebuilds the banner text for one gift and attaches the layout if needed. Repeated calls
     * reuse the same layout, because findViewById finds the previously added root. The root stays
     * hidden (GONE) until playEnterAnimation makes it visible.
     */
    public final void bindGift(@NonNull GiftAnimationBuilder message) {
        if (rootView != null) {
            rootView.setVisibility(GONE);
        }
        // Looks only inside this view; when nothing is found, the layout is inflated without a
        // parent and added at the end.
        rootView = findViewById(R.id.root_giftstreamer);
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_giftview_streamer, null);
        }
        rootView.setVisibility(GONE);
        svgaView = rootView.findViewById(R.id.iv_giftstreamer_svga);
        contentView = rootView.findViewById(R.id.tv_content);

        String from = message.getSenderName();
        String to = message.getReceiverName();
        // Names longer than five characters keep their first four plus an ellipsis: a nine-letter
        // name becomes four letters and "...". A five-character name is kept whole.
        if (from != null && from.length() > 5) {
            from = from.substring(0, 4) + "...";
        }
        if (to != null && to.length() > 5) {
            to = to.substring(0, 4) + "...";
        }
        // Gifts from the chat or room source use the localized "send" wording and omit the
        // receiver. Other sources name the receiver, with a fixed placeholder when it is null. The
        // amount part is styled separately in both cases.
        if (TextUtils.equals(message.getSourceType(), "chat") || TextUtils.equals(message.getSourceType(), "room")) {
            String format = from + " " + getContext().getString(R.string.gift_anmim_streamer_send) + " " + message.getGiftName();
            contentView.setText(buildStyledText(format, " x " + message.getGiftAmount(), "#FFFFFF", "#FFDC60", 14, 17));
        } else {
            String format = from + " 送给 " + (to == null ? "神秘人" : to) + " " + message.getGiftName();
            contentView.setText(buildStyledText(format, " x " + message.getGiftAmount(), "#FFFFFF", "#FFDC60", 14, 17));
        }
        //加载本地默认的横幅svga
        svgaView.loadSourceAttribute("svga_gift_streamer.svga");
        // Added only while detached, so repeated binds never add the layout twice.
        if (rootView.getParent() == null) {
            this.addView(rootView);
        }
    }

    /**
     * Downloads the remote resource asynchronously. The callback rebinds the gift and plays the
     * result on the main thread.
     */
    public final void loadAndShow(String remoteUrl, GiftAnimationBuilder message) {
        DownloadUtil.load(
                remoteUrl, new StreamerDownloadCallback(this, message)
        );
    }

    /**
     * Slides the banner root in and makes both the root and this view visible.
     */
    public final void playEnterAnimation() {
        Animation enter = android.view.animation.AnimationUtils.loadAnimation(
                getContext(), R.anim.svga_gift_streamer_enter_anim
        );
        if (rootView != null) {
            rootView.startAnimation(enter);
            rootView.setVisibility(VISIBLE);
        }
        this.setVisibility(VISIBLE);
    }

    /**
     * Plays a downloaded SVGA once in the given view. The tag tracks the same 0/1/2 states as in
     * the controller.
     */
    public final void playSvga(SVGAImageView svga, String svgUrl) {
        if (svga == null) {
            return;
        }
        // An empty URL hides the SVGA view and plays nothing.
        if (TextUtils.isEmpty(svgUrl)) {
            svga.setVisibility(GONE);
            return;
        }
        // Any previous frame is cleared so an old SVGA never shows while the new one loads.
        svga.stopAnimation(true);
        svga.setImageDrawable(null);
        svga.setCallback(new SvgaCallback() {
            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
                if (svga == null) {
                    return;
                }
                svga.stopAnimation(true);
                svga.setImageDrawable(null);
                svga.setTag(0);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
        // Marked as playing before the load starts.
        svga.setTag(1);
        // On success the SVGA is shown and the banner enters; a failure (-1) returns the view to
        // idle. A tag of 2 at callback time clears the view.
        svga.loadSvga(svgUrl, new CustomerCallback() {
            @Override
            public void customerCallback(int code) {
                if (code == -1) {
                    svga.setTag(0);
                } else {
                    svga.setVisibility(VISIBLE);
                    GiftStreamerView.this.playEnterAnimation();
                }
                if (svga.getTag() != null && (int) svga.getTag() == 2) {
                    svga.stopAnimation(true);
                    svga.setImageDrawable(null);
                    svga.setTag(0);
                }
            }
        });
    }

    /**
     * Only the exit animation registers this view as its listener, so the start and end callbacks
     * below affect this view's visibility only during the exit.
     */
    public void playExitAnimation() {
        Animation exit = android.view.animation.AnimationUtils.loadAnimation(
                getContext(), R.anim.svga_gift_streamer_exit_anim
        );
        if (rootView != null) {
            rootView.startAnimation(exit);
        }
        // The listener is attached right after startAnimation; the animation begins on a later
        // frame, so the start and end callbacks still reach this view.
        exit.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        setVisibility(VISIBLE);
    }

    /**
     * Once the exit finishes, the whole banner view is hidden, not just its root.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Joins two strings and gives each its own color and size in sp, with the second part in bold.
     * Example: first of 13 characters and second " x 3" of 4 give spans [0,13) and [13,17).
     */
    public static SpannableStringBuilder buildStyledText(String first, String second, String firstColor, String secondColor, int smallSp, int largeSp) {
        final int firstLen = first.length();
        // An empty second part has length 0, so its three spans are zero-width.
        final int secondLen = TextUtils.isEmpty(second) ? 0 : second.length();
        String text = first + second;
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan firstSpan = new ForegroundColorSpan(Color.parseColor(firstColor));
        ForegroundColorSpan secondSpan = new ForegroundColorSpan(Color.parseColor(secondColor));
        //前后两段分别设置颜色和字号，后一段加粗
        style.setSpan(firstSpan, 0, firstLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at a span boundary from inheriting either style.
        style.setSpan(secondSpan, firstLen, firstLen + secondLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(smallSp, true), 0, firstLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(largeSp, true), firstLen, firstLen + secondLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), firstLen, firstLen + secondLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
