/*
 * Animates a loading label by appending one, two or three dots to a captured base text, changing
 * once a second through a Handler message that reposts itself. startLoading records the current
 * text and posts the first message. Each handled message posts the next one with what 1, so
 * removing what 1 (in stopLoading or on detach) ends the loop.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义加载中组件.
 */

public class LoadingTextView extends AppCompatTextView {

    public int dotCount = 0;
    public String baseText;

    public Handler animHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The value before the increment picks the suffix, so dotCount 0, 1, 2, 3 give one,
            // two, three, then one dot again; it is never reset, so a restart resumes mid-cycle.
            switch (dotCount++ % 3) {
                case 0:
                    setText(baseText + ".");
                    break;
                case 1:
                    setText(baseText + "..");
                    break;
                case 2:
                    setText(baseText + "...");
                    break;
            }
            animHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LoadingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animHandler.removeMessages(1);
    }

    /**
     * 停止动画.
     */
    public void stopLoading() {
        animHandler.removeMessages(1);
    }

    /**
     * 开始动画.
     */
    public void startLoading() {
        stopLoading();
        // Stopping first drops any pending tick; the base is the text shown at this moment, so it
        // should be the text without dots.
        baseText = getText().toString();
        animHandler.sendEmptyMessage(1);

    }
}
