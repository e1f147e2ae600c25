/*
 * Draws one chat message bubble whose background, text color, margins, decorations and
 * typing-indicator color depend on a numeric riceLevel and on whether the message is the user's
 * own. initViews inflates layout_chat_content into this layout once, keeps references to its
 * children and registers five decoration images in decorViews so they can be hidden or shown
 * together. Both bind entry points end in bindMessageWithTyping, which first resets container and
 * text rotation, gravity, decorations and typing margin, then applies the level-specific styling
 * on top.
 */
package com.bravatro.kiwi.view;

import app.base.ImagePresenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import java.util.Map;

public class ChatContentView extends ConstraintLayout {
    public HtmlTextView contentText;
    public TypingView typingView;
    public ImageView ivNobleBubble;
    public ImageView ivStart;
    public ImageView ivTop;
    public ImageView ivEnd;
    public ImageView ivInsideBottom;
    public ImageView ivInsideTop;

    public View container;

    /**
     * Keyed by view id; level 7 shows all of them, every other level leaves them GONE.
     */
    public final SparseArray<View> decorViews = new SparseArray<>();

    /**
     * Used here only to load imgUrl into ivNobleBubble when riceLevel is 4 or higher.
     */
    public ImagePresenter imageLoader;


    public ChatContentView(@NonNull Context context) {
        this(context, null);
    }

    public ChatContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        imageLoader = new ImagePresenter(-1);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_content, this, true);
        contentText = inflate.findViewById(R.id.tv_content);
        typingView = inflate.findViewById(R.id.typing_view);
        // Each bind call sets the paint color again, so this only covers the time before the first
        // bind.
        typingView.setPaintColor(Color.parseColor("#9359A2"));
        ivStart = inflate.findViewById(R.id.iv_start);
        ivTop = inflate.findViewById(R.id.iv_top);
        ivEnd = inflate.findViewById(R.id.iv_end);
        ivInsideBottom = inflate.findViewById(R.id.iv_inside_bottom);
        ivInsideTop = inflate.findViewById(R.id.iv_inside_top);
        container = inflate.findViewById(R.id.cl_container);
        ivNobleBubble = inflate.findViewById(R.id.iv_bubble_noble);
        decorViews.put(ivStart.getId(), ivStart);
        decorViews.put(ivTop.getId(), ivTop);
        decorViews.put(ivEnd.getId(), ivEnd);
        decorViews.put(ivInsideBottom.getId(), ivInsideBottom);
        decorViews.put(ivInsideTop.getId(), ivInsideTop);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Always binds as HTML with the typing indicator stopped (isTyping 0).
     */
    public void bindMessage(String content, Map<String, Emoticon> emoticonMap, int riceLevel, ImageView ivBubbleNoble, String imgUrl, boolean myself) {
        bindHtmlMessage(content, emoticonMap, riceLevel, ivBubbleNoble, imgUrl, myself, 0);
    }

    public void bindMessageWithTyping(boolean isHtml, String content, Map<String, Emoticon> emoticonMap, int riceLevel, ImageView ivBubbleNoble, String imgUrl, boolean myself, int isTyping) {
        // Returns early without touching any other view if inflation did not supply the text or
        // container.
        if (contentText == null || container == null) {
            MLog.i("chat", "view is null");
            return;
        }


        contentText.setEmoticonMap(emoticonMap);

        // These params objects are changed in place; the changes are pushed with setLayoutParams
        // only where it is called below, for the message at levels 7 and up and for the typing
        // view at level 6 and levels 8 and up.
        ConstraintLayout.LayoutParams paramMessage = (LayoutParams) contentText.getLayoutParams();
        ConstraintLayout.LayoutParams paramTyping = (LayoutParams) typingView.getLayoutParams();

        // Levels 4 and up load imgUrl into this view's own noble bubble and show the caller's
        // ivBubbleNoble; lower levels hide it. The caller's view may be null.
        if (riceLevel >= 4) {
            imageLoader.loadImageDefault(imgUrl, ivNobleBubble);
            paramMessage.leftMargin = DisplayHelper.dp2px(9);
            if (ivBubbleNoble != null)
                ivBubbleNoble.setVisibility(View.VISIBLE);
        } else {
            if (ivBubbleNoble != null)
                ivBubbleNoble.setVisibility(View.GONE);
            paramMessage.leftMargin = DisplayHelper.dp2px(0);
        }
        container.setRotationY(0);
        contentText.setRotationY(0);
        // For levels 8 and up this applies the 9dp left margin set above; level 7 changes the
        // margins again further down and re-applies them.
        if (riceLevel >= 7)
            contentText.setLayoutParams(paramMessage);

        // Example: "ok" (length 2) or null is centered, while "hello" is aligned to the start and
        // top.
        if (content == null || content.length() < 3)
            contentText.setGravity(Gravity.CENTER);
        else
            contentText.setGravity(Gravity.START | Gravity.TOP);


        // Hide every decoration first so that only level 7 ends up showing them.
        for (int i = 0; i < decorViews.size(); i++) {
            decorViews.valueAt(i).setVisibility(View.GONE);
        }

        paramTyping.topMargin = 0;

        // Side-based default; levels 4 and up replace it below.
        typingView.setPaintColor(Color.parseColor(myself ? "#9359a2" : "#A991C9"));

        if (riceLevel == 4) { //marquis
            contentText.setBackgroundResource(myself ? R.mipmap.icon_msg_bubble_marquis_right : R.mipmap.icon_msg_bubble_marquis_left);
            contentText.setTextColor(0xFF00578A);
            typingView.setPaintColor(Color.parseColor("#2091d4"));
        } else if (riceLevel == 5) { //duke
            contentText.setBackgroundResource(myself ? R.mipmap.icon_msg_bubble_duke_right : R.mipmap.icon_msg_bubble_duke_left);
            contentText.setTextColor(0xFF480971);
            typingView.setPaintColor(Color.parseColor("#bd59ff"));
        } else if (riceLevel == 6) { //king
            paramTyping.topMargin = DisplayHelper.dp2px(13);
            typingView.setLayoutParams(paramTyping);
            contentText.setBackgroundResource(myself ? R.mipmap.icon_msg_bubble_king_right : R.mipmap.icon_msg_bubble_king_left);
            contentText.setTextColor(0xFF6D3304);
            typingView.setPaintColor(Color.parseColor("#d76e19"));
        } else if (riceLevel == 7) {
            for (int i = 0; i < decorViews.size(); i++) {
                decorViews.valueAt(i).setVisibility(View.VISIBLE);
            }
            LayoutParams paramTop = (LayoutParams) ivTop.getLayoutParams();
            // Example: content of length 3 centers the top decoration (bias 0.5); length 4 or more
            // pushes it to the end (bias 1).
            if (content == null || content.length() < 4) {
                paramTop.horizontalBias = 0.5f;
            } else {
                paramTop.horizontalBias = 1f;
            }
            paramMessage.leftMargin = DisplayHelper.dp2px(14);
            paramMessage.rightMargin = DisplayHelper.dp2px(18);
            contentText.setLayoutParams(paramMessage);
            ivTop.setLayoutParams(paramTop);
            // One background serves both sides; the user's own messages are flipped by the
            // rotation below instead.
            contentText.setBackgroundResource(R.mipmap.icon_chat_bubble_main);
            contentText.setTextColor(0xFFFFE396);
            typingView.setPaintColor(Color.parseColor("#FFE396"));
        } else if (riceLevel >= 8) {
            paramTyping.topMargin = DisplayHelper.dp2px(13);
            typingView.setLayoutParams(paramTyping);
            contentText.setBackgroundResource(myself ? R.mipmap.icon_msg_bubble_eight_right : R.mipmap.icon_msg_bubble_eight_left);
            contentText.setTextColor(0xFFFFFFFF);
            typingView.setPaintColor(Color.parseColor("#FFD06F"));

        } else {
            // Levels below 4, including zero or negative values, use the plain bubble and keep the
            // side-based typing color.
            contentText.setBackgroundResource(myself ? R.mipmap.icon_msg_bubble_right : R.mipmap.icon_msg_bubble_left);
            contentText.setTextColor(0xFF333333);
        }

        // A 180-degree turn about the Y axis flips these views horizontally for the user's own
        // level 7+ messages; the zero rotation set near the top clears it for container and text
        // on the next bind.
        if(myself && riceLevel >= 7) {
            container.setRotationY(180);
            contentText.setRotationY(180);
            ivNobleBubble.setRotationY(180);
        }

        // Only the value 1 shows and starts the indicator; any other value calls stop().
        if (isTyping == 1) {
            typingView.setVisibility(VISIBLE);
            typingView.start();
        } else {
            typingView.stop();
        }
        // Null or empty content sets empty text so the previous message's text does not remain.
        if(!TextUtils.isEmpty(content)) {
            if (isHtml) {
                contentText.setHtmlText(content);
            } else {
                contentText.setText(content);
            }
        }else{
            MLog.i("chat","消息内容为空");
            contentText.setText("");
        }


    }


    /**
     * HTML rendering is fixed here; the plain-text path is reached only by calling
     * bindMessageWithTyping with isHtml false.
     */
    public void bindHtmlMessage(String content, Map<String, Emoticon> emoticonMap, int riceLevel, ImageView ivBubbleNoble, String imgUrl, boolean myself, int isTyping) {
        bindMessageWithTyping(true, content, emoticonMap, riceLevel, ivBubbleNoble, imgUrl, myself, isTyping);
    }

}
