/*
 * Shows a level badge by inflating one of several layouts, chosen by the initialViewStatus
 * attribute, and filling in its number text, background image and icon. The constructor reads the
 * attribute, inflates the layout and looks up the child views. findViewById returns null for any
 * id the inflated layout lacks, so every later step null-checks them. bindLevel stores the level
 * and either hides the whole view with the caller's visibility value or starts asynchronous image
 * loads, and each load callback sets the whole view's visibility from its result.
 * displayLocalLevel skips the network and picks bundled icons by level band. setLevelIconUrl
 * reuses or creates the stored level and binds it again.
 */
package com.app.views;

import app.base.ImagePresenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.braletia.shape.AnsenTextView;
import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Level;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;

public class LevelView extends ConstraintLayout {
    public Level level;
    /**
     * Read from the attribute with -1 as default. It picks the layout and, in bindLevel, selects
     * the sized-background path (6) or allows the describe text (-1).
     */
    public int viewStatus;
    public ImageView backgroundView, iconView;
    public TextView describeView, levelNumView,levelNumFiveView;
    /**
     * Set to true when a load callback for that image runs; nothing in this class resets them.
     */
    public boolean backgroundLoaded, iconLoaded;
    /**
     * Created in inflateLayout with -1 only when no loader has been set yet.
     */
    public ImagePresenter imageLoader;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens here, so the child view fields are already set when the constructor
        // returns.
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Any value outside 0 to 7, including the default -1, falls to the fortune layout; for
     * example, 4 gives the charm layout and 9 the fortune layout.
     */
    public final void inflateLayout(int viewStatus) {
        int layoutId;
        switch (viewStatus) {
            case 0:
                layoutId = R.layout.layout_simple_fortune_level_view;
                break;
            case 1:
                layoutId = R.layout.layout_live_level_view;
                break;
            case 2:
                layoutId = R.layout.layout_normal_noble_level_view;
                break;
            case 3:
                layoutId = R.layout.layout_family_level_view;
                break;
            case 4:
                layoutId = R.layout.layout_charm_level_view;
                break;
            case 5:
                layoutId = R.layout.layout_family_level_view_has_border;
                break;
            case 6:
                layoutId = R.layout.layout_fortune_charm_level_view_new_style;
                break;
            case 7:
                layoutId = R.layout.layout_family_level_view_designation;
                break;
            default:
                layoutId = R.layout.layout_fortune_level_view;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the newly added children.
        View view = layoutInflater.inflate(layoutId, this, true);
        levelNumView = view.findViewById(R.id.tv_level_num_value);
        describeView = view.findViewById(R.id.tv_level_text_value);
        backgroundView = view.findViewById(R.id.iv_level_background);
        iconView = view.findViewById(R.id.iv_level_icon);
        levelNumFiveView= view.findViewById(R.id.tv_level_num_value_five);
        AnsenTextView designationView = view.findViewById(R.id.tv_designation_value);
        HtmlTextView senderNicknameView = view.findViewById(R.id.tv_sender_nickname);
        ImageView designationBg = view.findViewById(R.id.iv_designation_bg);
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
    }

    /**
     * Hides the view with GONE when the level is null or zero.
     */
    public void setLevel(Level level) {
        bindLevel(level, GONE,false);
    }

    public void setLocalLevel(Level level) {
        displayLocalLevel(level, GONE,false);
    }


    /**
     * 仅仅设置level_num 和图标（直接通过本地R文件设置图标）
     *
     * @param level
     * @param model 不显示时的可见性
     */
    public void displayLocalLevel(Level level, int model,boolean showZero) {
        // Level 0 without showZero applies model. Level 7 shows "7" with the second-band
        // background and icon.
        if (level == null || (level.level == 0 && !showZero)) {
            setVisibility(model);
        } else {
            setVisibility(View.VISIBLE);
            if (levelNumView != null) {
                levelNumView.setText(String.valueOf(level.getLevel()));
            }
            if (backgroundView != null) {
                backgroundView.setImageResource(getLevelIconRes(true, level.level));
            }
            if (iconView != null) {
                iconView.setImageResource(getLevelIconRes(false, level.level));
            }
        }
    }

    /**
     * model is the visibility used whenever nothing is shown. ignoreLevelZero lets a level of zero
     * still be shown.
     */
    public void bindLevel(Level level, int model,boolean ignoreLevelZero) {
        this.level = level;
        if (level == null) {
            setVisibility(model);
        } else {
            // Status 6 sets only the background, sized from the URL's dimensions or else 37 by 18
            // dp, with no number text and no zero check. Without a URL, visibility is left
            // unchanged.
            if (viewStatus == 6) {
                if (backgroundView != null && !TextUtils.isEmpty(level.getLevel_icon_url())) {
                    Size imageSizeByUrl = BaseUtil.getImageSizeByUrl(level.getLevel_icon_url());
                    ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
                    if (imageSizeByUrl != null) {
                        layoutParams.width = DisplayHelper.dp2px(imageSizeByUrl.getWidth());
                        layoutParams.height = DisplayHelper.dp2px(imageSizeByUrl.getHeight());
                    } else {
                        layoutParams.width = DisplayHelper.dp2px(37);
                        layoutParams.height = DisplayHelper.dp2px(18);
                    }
                    backgroundView.setLayoutParams(layoutParams);
                    // A true result shows the view; false or null applies model.
                    imageLoader.loadImageWithCallback(level.getLevel_icon_url(), backgroundView, new RequestDataCallback<Boolean>() {
                        @Override
                        public void dataCallback(Boolean object) {
                            super.dataCallback(object);
                            if (object != null) {
                                setVisibility(object ? View.VISIBLE : model);
                            } else {
                                setVisibility(model);
                            }
                            backgroundLoaded = true;
                        }
                    });
                }
            } else {
                // With all three URLs empty there is nothing to draw, so the view takes model.
                if (TextUtils.isEmpty(level.getLeft_icon_url())
                        && TextUtils.isEmpty(level.getRight_icon_url())
                        && TextUtils.isEmpty(level.getLevel_icon_url())) {
                    this.setVisibility(model);
                } else {
                    if (level.level == 0 && !ignoreLevelZero) {
                        this.setVisibility(model);
                    } else {
                        setVisibility(VISIBLE);
                        if (levelNumView != null) {
                            levelNumView.setText(String.valueOf(level.getLevel()));
                        }
                        if (levelNumFiveView!=null){
                            // For example, level 12 shows "Lv.12".
                            levelNumFiveView.setText(String.format("Lv.%d",level.getLevel()));
                        }
                        // Only the default status -1 shows the describe text.
                        if (describeView != null && viewStatus == -1 &&
                                level.getDescribe() != null) {
                            describeView.setText(level.getDescribe());
                        }
                        if (backgroundView != null) {
                            // When both are present, the right icon wins over the level icon for
                            // the background.
                            if (!TextUtils.isEmpty(level.getRight_icon_url())) {
                                imageLoader.loadImageWithCallback(level.getRight_icon_url(), backgroundView, new RequestDataCallback<Boolean>() {
                                    @Override
                                    public void dataCallback(Boolean object) {
                                        super.dataCallback(object);
                                        if (object != null) {
                                            setVisibility(object ? VISIBLE : model);
                                        } else {
                                            setVisibility(model);
                                        }
                                        backgroundLoaded = true;
                                    }
                                });
                            } else if (!TextUtils.isEmpty(level.getLevel_icon_url())) {
                                imageLoader.loadImageWithCallback(level.getLevel_icon_url(), backgroundView, new RequestDataCallback<Boolean>() {
                                    @Override
                                    public void dataCallback(Boolean object) {
                                        super.dataCallback(object);
                                        if (object != null) {
                                            setVisibility(object ? VISIBLE : model);
                                        } else {
                                            setVisibility(model);
                                        }
                                        backgroundLoaded = true;
                                    }
                                });
                            } else {
                                // Hides only the background image, not the whole view.
                                backgroundView.setVisibility(GONE);
                            }
                        }
                        if (iconView != null) {
                            if (!TextUtils.isEmpty(level.getLeft_icon_url())) {
                                imageLoader.loadImageWithCallback(level.getLeft_icon_url(), iconView, new RequestDataCallback<Boolean>() {
                                    @Override
                                    public void dataCallback(Boolean object) {
                                        super.dataCallback(object);
                                        if (object != null) {
                                            // Every callback sets the whole view's visibility, so
                                            // the load that finishes last decides. If the
                                            // background succeeds but the icon fails later, the
                                            // view ends with model.
                                            setVisibility(object ? VISIBLE : model);
                                        } else {
                                            setVisibility(model);
                                        }
                                        iconLoaded = true;
                                    }
                                });
                            } else {
                                iconView.setVisibility(GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelView);
        // The layout is inflated before the TypedArray is recycled, and viewStatus must be set
        // first because it chooses the layout.
        viewStatus = typedArray.getInt(R.styleable.LevelView_initialViewStatus, -1);
        inflateLayout(viewStatus);
        typedArray.recycle();
    }

    /**
     * Maps levels to bands of five: 3 gives band 01, 12 gives 03 and 46 or more gives 10. Zero or
     * negative values fail the first test and fall into band 02.
     */
    public final int getLevelIconRes(boolean isBackground, int levelNum) {
        if (levelNum > 0 && levelNum <= 5) {
            return isBackground ? R.mipmap.icon_live_lv_bg_01 : R.mipmap.icon_live_lv_fg_01;
        } else if (levelNum <= 10) {
            return isBackground ? R.mipmap.icon_live_lv_bg_02 : R.mipmap.icon_live_lv_fg_02;
        } else if (levelNum <= 15) {
            return isBackground ? R.mipmap.icon_live_lv_bg_03 : R.mipmap.icon_live_lv_fg_03;
        } else if (levelNum <= 20) {
            return isBackground ? R.mipmap.icon_live_lv_bg_04 : R.mipmap.icon_live_lv_fg_04;
        } else if (levelNum <= 25) {
            return isBackground ? R.mipmap.icon_live_lv_bg_05 : R.mipmap.icon_live_lv_fg_05;
        } else if (levelNum <= 30) {
            return isBackground ? R.mipmap.icon_live_lv_bg_06 : R.mipmap.icon_live_lv_fg_06;
        } else if (levelNum <= 35) {
            return isBackground ? R.mipmap.icon_live_lv_bg_07 : R.mipmap.icon_live_lv_fg_07;
        } else if (levelNum <= 40) {
            return isBackground ? R.mipmap.icon_live_lv_bg_08 : R.mipmap.icon_live_lv_fg_08;
        } else if (levelNum <= 45) {
            return isBackground ? R.mipmap.icon_live_lv_bg_09 : R.mipmap.icon_live_lv_fg_09;
        } else {
            return isBackground ? R.mipmap.icon_live_lv_bg_10 : R.mipmap.icon_live_lv_fg_10;
        }
    }

    /**
     * Hides with GONE when the icon cannot be shown.
     */
    public void setLevel(String iconUrl) {
        setLevelIconUrl(iconUrl, GONE);
    }

    /**
     * Keeps the other fields of an existing level and replaces only its icon URL. It binds with
     * ignoreLevelZero true, so a zero level does not hide the icon.
     */
    public void setLevelIconUrl(String iconUrl, int model) {
        if (level == null) {
            level = new Level();
        }
        level.setLevel_icon_url(iconUrl);
        bindLevel(level, model,true);
    }
}
