/*
 * Builds a title bar in code instead of from a layout: a back text button at the start edge and a
 * title centred across the whole bar. The constructor creates both views once. Callers set the
 * title text and attach the back click handler. The ids navi_left_btn and navi_center_title let
 * other code look the two views up.
 */
package com.yy.leopard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.leopard.R;

/**
 * The title bar of the com.yy screens: a back button (id navi_left_btn) and a centred title.
 */
public class NavigationBar extends FrameLayout {
    private final TextView mLeftBtn;
    private final TextView mCenterTitle;

    public NavigationBar(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attrs, so both views exist before any
     * setter runs.
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.yy_nav_bg);
        mLeftBtn = new TextView(context);
        mLeftBtn.setId(R.id.navi_left_btn);
        mLeftBtn.setText("返回");
        mLeftBtn.setTextColor(getResources().getColor(R.color.yy_text));
        mLeftBtn.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp, so its visible width changes with screen density.
        mLeftBtn.setPadding(24, 0, 24, 0);
        addView(mLeftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        mCenterTitle = new TextView(context);
        mCenterTitle.setId(R.id.navi_center_title);
        mCenterTitle.setTextColor(getResources().getColor(R.color.yy_text));
        mCenterTitle.setGravity(Gravity.CENTER);
        addView(mCenterTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setmCenterTitleText(String title) {
        mCenterTitle.setText(title);
    }

    /**
     * Returns an empty string until a title is set.
     */
    public String getCenterTitleText() {
        return mCenterTitle.getText().toString();
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }
}
