package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Line above a chat that tells of the message connection's state.
 */
public class WsTipView extends AppCompatTextView {

    public WsTipView(Context context) {
        super(context);
    }

    public WsTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
