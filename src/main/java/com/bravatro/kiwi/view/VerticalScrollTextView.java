/*
 * Cycles a list of HTML strings through a TextSwitcher, animating each new line in from the bottom
 * on a fixed interval. A Handler drives the loop: startScroll posts message 2, which queues
 * message 0. Each message 0 shows the next string and schedules itself again after scrollInterval,
 * until stopScroll's message 1 removes the pending ones. Styling fields are applied when views are
 * made and again on every setText, and a registered OnLinkClickListener receives both whole-line
 * clicks and link clicks.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import listener.NormalClickListener;

import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动显示文本列表
 **/
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Held in pixels and applied with COMPLEX_UNIT_PX.
     */
    public float textSize = 15;
    public int textColor;
    public int scrollInterval = 3000;
    public int padding = 5;
    public int sleepTime = 1000;
    public int gravity = Gravity.CENTER;
    public int maxLines = 1;
    /**
     * Starts at -1 so the first pre-increment in the handler shows index 0.
     */
    public int currentIndex = -1;
    public boolean singleLine;
    public HtmlTextView textView;

    public Context context;
    public ArrayList<String> textList;
    public OnLinkClickListener clickListener;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalScrollTextView);
        sleepTime = mTypedArray.getInt(R.styleable.VerticalScrollTextView_vst_sleepTime, sleepTime);
        // The interval comes from the vst_scrollOrientation attribute and is used in milliseconds
        // by sendEmptyMessageDelayed.
        scrollInterval = mTypedArray.getInt(R.styleable.VerticalScrollTextView_vst_scrollOrientation, scrollInterval);
        // The default is 15sp converted to pixels for the current display.
        textSize = mTypedArray.getDimensionPixelSize(R.styleable.VerticalScrollTextView_vst_textSize, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        // -1 as an ARGB int is opaque white.
        textColor = mTypedArray.getColor(R.styleable.VerticalScrollTextView_vst_textColor, -1);
        singleLine = mTypedArray.getBoolean(R.styleable.VerticalScrollTextView_vst_singleLine, false);
        mTypedArray.recycle();

        textList = new ArrayList<>();

        initAnimations();
    }

    public void initAnimations() {
        // setFactory calls makeView right away for both switcher children, so they are built with
        // the field values at construction time; later setMaxLines calls do not reach them.
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.scrolltextview_bottom_enter));
        setOutAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.scrolltextview_bottom_exit));
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (textList.size() > 0) {
                        // The index wraps by modulo: with three strings it goes 0, 1, 2, then 3 %
                        // 3 = 0.
                        setText(textList.get(++currentIndex % textList.size()));
                    }
                    // Rescheduled even for an empty list, so the loop keeps polling until it is
                    // stopped.
                    handler.sendEmptyMessageDelayed(0, scrollInterval);
                    break;
                case 1:
                    // Removes every pending tick; a tick already being handled is unaffected.
                    handler.removeMessages(0);
                    break;
                case 2:
                    // Each startScroll adds its own chain of ticks, so starting twice while
                    // running doubles the rate until stopScroll removes them all.
                    handler.sendEmptyMessageDelayed(0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View makeView() {
        textView = new HtmlTextView(context);
        textView.setGravity(gravity);
        textView.setMaxLines(maxLines);
        textView.setSingleLine(singleLine);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (clickListener != null) {
            textView.setCallback(htmlCallback);
        }
        return textView;
    }

    public void startScroll() {
        handler.sendEmptyMessage(2);
    }

    public void stopScroll() {
        handler.sendEmptyMessage(1);
    }

    public void setTextList(List<String> list) {
        // Null or empty input is ignored, so clearing needs clearTextList. currentIndex is not
        // reset, so a new list continues from the next index modulo its size.
        if (list != null && list.size() > 0) {
            textList.clear();
            textList.addAll(list);
        }
    }

    public void setTextList(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Appends rather than replaces.
            textList.add(text);
        }
    }

    public void clearTextList() {
        if (textList != null) {
            textList.clear();
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        // The hidden child is styled and filled before showNext swaps it in with the animations.
        textView = (HtmlTextView) getNextView();
        if (textView == null)
            return;
        textView.setGravity(gravity);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setHtmlText(text);
        textView.setOnClickListener(itemClickListener);
        // The link callback is attached here as well, so a listener set after construction reaches
        // views made earlier.
        if (clickListener != null) {
            textView.setCallback(htmlCallback);
        }
        showNext();
    }

    public NormalClickListener itemClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    };

    public HtmlTextView.LinkClickCallback htmlCallback = new HtmlTextView.LinkClickCallback() {
        @Override
        public void onLinkClick(View view, String url) {
            if (clickListener != null) {
                clickListener.onLinkClick(url);
            }
        }

        @Override
        public void onEmptyLinkClick() {
            // An empty link gets the callback's default handling.
            HtmlTextView.LinkClickCallback.super.onEmptyLinkClick();
        }
    };

    public void setClicViewCallback(OnLinkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnLinkClickListener {
        void onClick();

        void onLinkClick(String url);
    }
}
