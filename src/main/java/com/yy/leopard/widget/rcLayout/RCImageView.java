/*
 * An AppCompat image view with no behaviour of its own. Its two constructors only pass through, so
 * it works from code and from XML.
 */
package com.yy.leopard.widget.rcLayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners.
 */
public class RCImageView extends AppCompatImageView {
    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
