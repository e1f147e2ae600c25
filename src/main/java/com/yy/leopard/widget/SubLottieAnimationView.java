/*
 * A Lottie animation view with no behaviour of its own. Both constructors only pass through, so it
 * can be created in code or declared in XML.
 */
package com.yy.leopard.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The volume animation over a mic seat.
 */
public class SubLottieAnimationView extends LottieAnimationView {
    public SubLottieAnimationView(Context context) {
        super(context);
    }

    public SubLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
