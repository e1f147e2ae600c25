/*
 * Shows a TagInfo as a small horizontal chip. update fills the title, loads the icon through
 * ImagePresenter and paints the background, or hides the whole view when no tag is given.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.TagInfo;

import app.base.ImagePresenter;

/**
 * One of the week-rank tags of a profile: the tag's icon and its title, on the tag's background
 * colour; hidden until a tag is set.
 */
public class WeekRankTagView extends LinearLayout {
    public ImageView iconView;
    public TextView titleView;
    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public WeekRankTagView(Context context) {
        this(context, null);
    }

    public WeekRankTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 4 dp of side padding in pixels, e.g. 8 px at density 2; the icon below uses 16 dp the
        // same way.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        iconView = new ImageView(context);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(11);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden until update gets a non-null tag.
        setVisibility(GONE);
    }

    public void update(TagInfo tag) {
        if (tag == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The tag title wins; the name is used only when the title is null or empty.
        String title = TextUtils.isEmpty(tag.getTagtitle()) ? tag.getName() : tag.getTagtitle();
        titleView.setText(title);
        // With no icon URL the icon is hidden, so the title moves to the chip's start.
        if (TextUtils.isEmpty(tag.getIcon_url())) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            imageLoader.loadImageDefault(tag.getIcon_url(), iconView);
        }
        // Color.parseColor throws an unchecked exception for a missing or malformed colour string;
        // that case falls back to the fixed colour instead of failing the bind.
        try {
            setBackgroundColor(Color.parseColor(tag.getBg_color()));
        } catch (RuntimeException e) {
            setBackgroundColor(0xffff9800);
        }
    }
}
