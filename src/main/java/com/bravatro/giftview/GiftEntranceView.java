/*
 * Shows a gift entrance icon with a red dot that signals a gift version newer than the one last
 * seen. changeGiftVersion or refreshVersion compares a given version with the value stored in
 * SPManager under versionKey plus scene, and shows the dot only when the given one is larger. A
 * later touch hides the dot and writes that version back, so the dot stays hidden until a larger
 * version arrives.
 */
package com.bravatro.giftview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.util.MLog;
import com.app.util.SPManager;
import com.y.c.m.giftview.R;

import utils.ViewUtils;

/**
 * <pre>
 *     desc   : 礼物入口的view，封装显示红点的功能
 * </pre>
 */
public final class GiftEntranceView extends ConstraintLayout {

    /**
     * Base preference key; the scene is appended so each scene keeps its own last-seen version.
     */
    public final String versionKey;

    public ImageView mainView;

    public ImageView redView;
    /**
     * 礼物入口的图片
     */
    public Drawable drawable;

    /**
     * oldVersion is the stored value read at the last comparison; newVersion stays 0 until a
     * version is supplied.
     */
    public long oldVersion;
    public long newVersion;

    /**
     * 场景，不同场景的礼物入口，刷新礼物版本的时候可能用到
     */
    public String scene = "";

    public GiftEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        versionKey = "gift_version_key";

        LayoutInflater.from(context).inflate(R.layout.layout_gift_entrance_view, this, true);

        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.GiftEntranceView);
        this.drawable = typeArray.getDrawable(R.styleable.GiftEntranceView_src);

        // getNonResourceString gives null when the attribute is absent or not a literal string,
        // and string concatenation then makes the key suffix "null".
        this.scene = typeArray.getNonResourceString(R.styleable.GiftEntranceView_scene);

        // Sizing order: a non-negative expect_high_wide makes the icon square, e.g. 40px gives 40
        // by 40; otherwise non-empty drawable bounds are used; otherwise the layout's own size
        // stays.
        float dimension = typeArray.getDimension(R.styleable.GiftEntranceView_expect_high_wide, -1);

        redView = (ImageView) findViewById(R.id.iv_red);

        mainView = (ImageView) findViewById(R.id.iv_main);

        if (dimension >= 0) {
            MLog.d("devtag", "widthHeight " + dimension);
            ViewGroup.LayoutParams layoutParams = mainView.getLayoutParams();
            layoutParams.width = (int) dimension;
            layoutParams.height = (int) dimension;
            mainView.setLayoutParams(layoutParams);
        } else if (drawable != null) {
            Rect bounds = drawable.getBounds();
            MLog.d("devtag", "!it.bounds.isEmpty " + !bounds.isEmpty());
            if (!bounds.isEmpty()) {
                ViewGroup.LayoutParams layoutParams = mainView.getLayoutParams();
                layoutParams.width = bounds.width();
                layoutParams.height = bounds.height();
                mainView.setLayoutParams(layoutParams);
            }
        }

        mainView.setImageDrawable(drawable);

        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be used again.
        typeArray.recycle();
    }

    /**
     * 更新礼物version的变量，
     * 逻辑：获取当前的version变量，存起来，等view触摸的时候，才告知sp
     */
    public void refreshVersion(long newVersion) {
        changeGiftVersion(newVersion, scene);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            MLog.d("devtag", "GiftEntranceView onTouchEvent ->newVersion = " + newVersion);
            ViewUtils.hide(redView);

            // Zero means no version was supplied, so nothing is saved, though the dot is still
            // hidden; the event then goes to super so normal click handling still runs.
            if (newVersion != 0) {
                SPManager.getInstance().putLong(versionKey + scene, newVersion);
            }
        }

        return super.onTouchEvent(event);
    }

    public void changeGiftVersion(long newVersion, String scene) {
        this.scene = scene;
        this.newVersion = newVersion;

        long version = SPManager.getInstance().getLong(versionKey + this.scene);
        this.oldVersion = version;

        MLog.d("devtag", "GiftEntranceView changeGiftVersion ->" + "sence = " + this.scene + " /newVersion =" + newVersion + " / version = " + version + " " +
                "大于版本吗？ = " + (newVersion > version));

        // Example: stored 5 and new 7 shows the dot; new 5 or 3 hides it.
        if (newVersion > version) {
            ViewUtils.show(redView);
        } else {
            ViewUtils.hide(redView);
        }
    }

    public GiftEntranceView(Context context) {
        this(context, null);
    }

    public GiftEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
