/*
 * An AppCompatImageView whose three constructors all run initImageLoader, which creates an
 * ImagePresenter; the shorter constructors delegate with null attributes and a zero default style.
 */
package com.bravatro.kiwi.view;

import app.base.ImagePresenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoSizeImgeView extends androidx.appcompat.widget.AppCompatImageView {

    public AutoSizeImgeView(Context context) {
        this(context, null);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageLoader();
    }
    // 创建的加载器未被保存
    public final void initImageLoader(){
        new ImagePresenter();
    }
}
