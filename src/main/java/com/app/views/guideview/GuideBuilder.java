/*
 * Collects target views paired with guide pages, measures each target into a highlight box, and
 * attaches a full-window GuideView overlay to the activity's decor view. addTarget appends to
 * targetViews and pages together, and display walks both lists by index, so the nth target is
 * drawn with the nth page. display rebuilds the highlights, passes them and the pages to the
 * GuideView, shows every page or only the first, then puts the overlay back on top of the decor
 * view. show, showAll and showWhenReady all end in display, and dismiss hands off to the
 * GuideView.
 */
package com.app.views.guideview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 高亮遮罩层构造类
 */
public class GuideBuilder {

    /**
     * 高亮目标view
     */
    public List<View> targetViews;
    /**
     * 目标对应的高亮范围
     */
    public List<Highlights.HighlightInfo> highlights;
    /**
     * 每个引导页
     */
    public List<GuidePage> pages;

    /**
     * 上下文
     */

    public Context context;

    /**
     * 高亮形状 圆形 矩形 还是椭圆
     */
    public HighlightShape shape = HighlightShape.Rectangle;

    /**
     * 是否已经展示在界面上
     */
    public boolean showing = false;

    public GuideView guideView;

    //根部view，引导层添加到其中
    public ViewGroup decorView;

    //引导页附加的边距
    public int offset;

    //高亮范围的padding
    public int padding;

    //offset是否已加到引导页
    private boolean offsetApplied = false;


    public GuideBuilder(Activity activity) {
        this.decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.context = activity;
        guideView = new GuideView(this.context);
        this.highlights = new ArrayList<>();
        this.targetViews = new ArrayList<>();
        pages = new ArrayList<>();
    }

    public static ViewGroup getDecorView(GuideBuilder builder) {
        return builder.decorView;
    }

    /**
     * 一次性展示所有引导界面
     */
    public void showAll() {
        // An exception from display is only printed, so showAll never throws to the caller.
        try {
            display(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加高亮目标
     */
    public GuideBuilder addTarget(View targetView, GuidePage guidePage) {
        // A null target is dropped together with its page, which keeps the two lists the same
        // length.
        if (targetView != null) {
            this.targetViews.add(targetView);
            pages.add(guidePage);
        }
        return this;
    }

    /**
     * 设置引导层消失监听
     */
    public GuideBuilder setOnDismissListener(GuideView.OnDismissListener listener) {
        guideView.setOnDismissListener(listener);
        return this;
    }

    /**
     * 设置引导默认Shape
     */
    public GuideBuilder setShape(HighlightShape shape) {
        this.shape = shape;
        guideView.setShape(shape);
        return this;
    }

    public final void display(boolean showAll) {
        //解析目标的位置和高亮形状信息
        this.highlights.clear();
        for (View targetView : targetViews) {
            // Highlights are rebuilt on each display call so index pairing with pages holds.
            this.highlights.add(createHighlightInfo(targetView));
        }
        //传递高亮信息 对于多个高亮 需要考虑顺序
        guideView.setViewInfos(this.highlights);

        // Example: offset 8 on a page with padding 4 gives 12, and offsetApplied stops a second
        // display call from raising it to 20.
        if (this.offset != 0 && !offsetApplied) {
            for (GuidePage page : pages) {
                // offset is added to each page's padding once, on the first display call.
                page.addPadding(offset);
            }
            offsetApplied = true;
        }
        //传递引导页
        guideView.setLayoutStyles(this.pages);
        // With showAll every page is shown against its own highlight; otherwise only index 0 is
        // shown, and the GuideView steps through the rest in next().
        if (showAll) {
            guideView.showAllAtOnce();
            for (int i = 0; i < this.pages.size(); i++) {
                //展示每一个
                this.pages.get(i).show(this.highlights.get(i), guideView);
            }
        } else {
            //单个展示
            this.pages.get(0).show(this.highlights.get(0), guideView);

        }

        // MATCH_PARENT makes the mask cover the whole window; removing the overlay first lets a
        // repeated display re-add it on top of the decor view's children.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //添加高亮mask
        if (guideView.getParent() != null) {
            decorView.removeView(guideView);
        }
        decorView.addView(guideView, params);
        showing = true;

    }

    /**
     * 获取高亮区域的基本信息
     */
    public final Highlights.HighlightInfo createHighlightInfo(View targetView) {
        // getLocationOnScreen and getWidth give real values only after layout, which showWhenReady
        // waits for.
        int[] location = new int[2];

        //获取目标在屏幕上的位置
        targetView.getLocationOnScreen(location);
        // A HighlightShape stored as the tag keyed by the target's own id overrides the builder's
        // default shape; any other tag value, or none, falls back to this.shape.
        Highlights.HighlightInfo info = new Highlights.HighlightInfo();

        //以便于对每个view添加自定义属性
        if (targetView.getTag(targetView.getId()) == null) {
            info.shape = this.shape;
        } else {
            if (targetView.getTag(targetView.getId()) instanceof HighlightShape) {
                info.shape = (HighlightShape) targetView.getTag(targetView.getId());
            } else {
                info.shape = this.shape;
            }
        }

        switch (info.shape) {
            //矩形
            case Rectangle:
            case Oval:
            case NOLIGHT:
            case CUSTOM:
                // Box shapes grow by padding on every side: a 100x40 view at (50,200) with padding
                // 10 becomes left 40, top 190, 120x60.
                info.left = location[0] - padding;
                info.top = location[1] - padding;
                info.width = targetView.getWidth() + padding * 2;
                info.height = targetView.getHeight() + padding * 2;
                break;

            case Circle:
                //依然以高亮对应中心为圆心
                int max = Math.max(targetView.getWidth() + 2 * padding, targetView.getHeight() + 2 * padding);
                info.width = max;
                info.height = max;
                info.left = location[0] - padding;
                info.top = location[1] - padding - (max / 2 - targetView.getHeight() / 2 - padding);
                break;
        }
        return info;
    }

    /**
     * Description: 是否已经被显示
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * The GuideView becomes its own click listener, and with autoNext it intercepts touches, so a
     * tap anywhere advances unless the current page lists clickable ids.
     */
    public GuideBuilder enableAutoNext() {
        this.guideView.setOnClickListener(this.guideView);
        this.guideView.setAutoNext(true);
        return this;
    }

    public void show() {
        try{
            display(false);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * showing is cleared even if the overlay is not attached; the dismiss listener fires only if
     * it was.
     */
    public void dismiss() {
        this.showing = false;
        guideView.dismiss2();
    }

    /**
     * 等待根view绘制完成之后添加引导
     */
    public void showWhenReady() {
        // The listener removes itself on the first global layout, so show runs once, after the
        // targets have been measured.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getDecorView(GuideBuilder.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                show();
            }
        });
    }

}
