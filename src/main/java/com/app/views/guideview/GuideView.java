/*
 * Draws a dimmed full-window mask with see-through windows over the highlights, hosts the page
 * views as children, and steps through pages on taps. GuideBuilder feeds it highlights and pages
 * through setViewInfos and setLayoutStyles, and both lists are read by currentIndex, which only
 * showNextPage moves forward. In single mode onDraw cuts out the highlight at currentIndex; in
 * all-at-once mode it cuts out every highlight, and next dismisses instead of advancing. Taps go
 * to onClick or to the page's clickable children, depending on autoNext and whether the current
 * page lists clickable ids.
 */
package com.app.views.guideview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class GuideView extends FrameLayout implements View.OnClickListener {//使用视图容器，包含了高亮和遮罩层

    /**
     * 遮罩层颜色
     */
    public int maskColor;
    /**
     * 遮罩层画笔
     */
    public Paint paint;
    /**
     * 透明混合颜色，视觉上为去除高亮中的遮盖
     */
    public PorterDuffXfermode xfermode;

    /**
     * 边框圆角大小
     */
    public int cornerRadius;

    /**
     * 是否可以自动进入下一个引导
     */
    public boolean autoNext = false;

    /**
     * 高亮模糊半径
     */
    public int blurRadius;

    /**
     * 高亮模糊mask
     */
    public BlurMaskFilter blurMaskFilter;


    /**
     * 当前展示引导层的索引
     */
    public int currentIndex;


    /**
     * 是否一次展示所有引导
     */
    public boolean allAtOnce;

    /**
     * 引导页点击监听
     */
    public GuidePage.OnGuideClickListener clickListener;

    /**
     * 多个高亮的信息
     */
    public List<Highlights.HighlightInfo> highlights;

    /**
     * 每个引导对应的界面
     */
    public List<GuidePage> pages;
    public OnDismissListener dismissListener;

    public GuideView(@NonNull Context context) {
        this(context, null);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShape(HighlightShape shape) {

    }

    public interface OnDismissListener {
        /**
         * 引导层退出消失
         */
        void dismiss();
    }


    //畫高亮部分
    public final void drawHighlight(Canvas canvas, Highlights.HighlightInfo info) {
        Paint paint = this.paint;
        //为了让高亮区域一直是白色
        paint.setColor(Color.WHITE);
        // CUSTOM has no case here, so its area keeps the mask.
        switch (info.shape) {
            //矩形
            case Rectangle:
                canvas.drawRoundRect(info.left, info.top, info.left + info.width, info.top + info.height, cornerRadius, cornerRadius, paint);
                break;
            //圆形
            case Circle:
                // Circles built by GuideBuilder have equal width and height, so width/2 serves as
                // the radius and both centre offsets; max 120 gives radius 60.
                canvas.drawCircle(info.left + info.width / 2, info.top + info.width / 2, info.width / 2, paint);
                break;
            //椭圆
            case Oval:
                canvas.drawOval(new RectF(info.left, info.top, info.left + info.width, info.top + info.height), paint);
                break;
            //无高亮，用近乎透明的颜色绘制目标区域
            case NOLIGHT:
                paint.setColor(0x1ffffff);
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height, paint);
                break;
        }

    }


    public final void drawShape(Canvas canvas, Highlights.HighlightInfo info) {
        drawHighlight(canvas, info);
    }

    /**
     * Only an attached view is removed and reported to dismissListener, so a second call does
     * nothing.
     */
    public void dismiss2() {
        if ((ViewGroup) this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        }
    }

    public void showAllAtOnce() {
        this.allAtOnce = true;
    }

    /**
     * 展示下一个引导页
     */
    public void showNextPage() {
        //清除旧的view
        this.removeAllViews();
        // Removing all children drops the previous page view first; currentIndex must stay below
        // pages.size(), which next() keeps by dismissing on the last index.
        currentIndex++;
        //展示新的引导页
        pages.get(currentIndex).show(highlights.get(currentIndex), this);
    }

    /**
     * 绘制高亮区域的模糊边缘
     */
    public final void drawBlur(Canvas canvas, Highlights.HighlightInfo info) {
        Paint paint = this.paint;
        switch (info.shape) {
            case Rectangle:
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height, paint);
                break;
            case Circle:
                canvas.drawCircle(info.left + info.width / 2, info.top + info.width / 2, info.width / 2, paint);
                break;
            case Oval:
                canvas.drawOval(new RectF(info.left, info.top, info.left + info.width, info.top + info.height), paint);
                break;
            case NOLIGHT:
                paint.setColor(0x1ffffff);
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height, paint);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // When the current page has its own clickable ids, taps on the overlay itself are ignored
        // so only those children act.
        if (hasClickTargets()) {
            return;
        }
        next();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景透明，避免被其他颜色填充遮盖遮罩
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // Because a layer was saved just above, the mask and the XOR cut-outs combine only within
        // that layer and do not clear the window content below.
        canvas.drawColor(maskColor);
        if (allAtOnce) {
            //展示当前引导高亮信息

            for (int i = 0; i < highlights.size(); i++) {
                // Each pass draws the highlight at index i.
                Highlights.HighlightInfo info = highlights.get(i);

                // The first draw runs with the xfermode cleared here; the second draw, after
                // setXfermode, clears that shape.
                paint.setXfermode(null);
                drawHighlight(canvas, info);
                //使用混合模式去除高亮区域的遮罩
                paint.setXfermode(xfermode);
                drawShape(canvas, info);
            }

            //最后绘制全部图形
            for (int i = 0; i < highlights.size(); i++) {
                // This pass runs with the xfermode left set by the last iteration of the loop
                // above.
                drawShape(canvas, highlights.get(i));
            }
        } else {
            //展示当前引导高亮信息
            if (this.highlights == null) {
                return;
            }
            // Drawing the same opaque white shape twice, the second time in XOR, brings alpha to
            // zero there, leaving a hole in the mask.
            Highlights.HighlightInfo info = highlights.get(currentIndex);
            drawHighlight(canvas, info);
            //使用混合模式去除高亮区域的遮罩
            paint.setXfermode(xfermode);
            drawShape(canvas, info);
        }

        // Resetting the xfermode before the restore keeps the blur pass and the next frame from
        // drawing in XOR.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        // The blur is drawn after the layer is restored, straight onto the canvas, with the colour
        // drawHighlight left on the paint; OUTER blurs only outside each shape's edge.
        if (blurRadius > 0) {

            paint.setMaskFilter(blurMaskFilter);
            if (allAtOnce) {
                for (int i = 0; i < highlights.size(); i++) {
                    drawBlur(canvas, highlights.get(i));
                }
            } else {
                drawBlur(canvas, highlights.get(currentIndex));
            }
            paint.setMaskFilter(null);
        }


    }


    /**
     * Indexes pages by currentIndex, so that index must be in range whenever pages is set.
     */
    public final boolean hasClickTargets() {
        if (pages == null) {
            return false;
        }
        return pages.get(currentIndex) != null && pages.get(currentIndex).hasClickableIds();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With autoNext and no clickable ids on the current page, every touch stops at the
        // overlay, so child views never get it and the tap ends in onClick.
        if (autoNext && !hasClickTargets()) {
            return true;
        }
        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    /**
     * 进入下一个引导界面或退出引导，需要判断当前页是否是最后一页
     */
    public void next() {
        // Example: with three highlights, currentIndex 2 is the last page and the overlay is
        // dismissed; at 0 or 1 the next page is shown.
        if (allAtOnce || currentIndex == this.highlights.size() - 1) {
            dismiss2();
        } else {
            showNextPage();
        }
    }


    /**
     * Sets a white fill paint, a black mask at 0.8 * 255, which truncates to alpha 204, and XOR as
     * the default xfermode; setWillNotDraw(false) is needed because a FrameLayout otherwise skips
     * onDraw.
     */
    public final void initPaint() {
        //画笔
        paint = new Paint();
        //默认画笔颜色
        paint.setColor(Color.WHITE);
        //画笔风格
        paint.setStyle(Paint.Style.FILL);
        //抗锯齿
        paint.setAntiAlias(true);
        HighlightShape shape = HighlightShape.Rectangle;
        //半透明遮罩层颜色
        maskColor = Color.argb((int) (255 * 0.8), 0, 0, 0);
        //混合透明颜色
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        }
        //让onDraw被调用以绘制遮罩层
        setWillNotDraw(false);
        //拦截点击事件
        setClickable(true);
    }

    /**
     * This int overload changes only the mask colour's alpha, not the view's own alpha.
     */
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        maskColor = Color.argb(alpha, 0, 0, 0);
    }

    /**
     * 设置是否自动进入下一个引导页，true(返回触摸事件并拦截，如果要点击操作需要在布局View设置属性clickable属性)
     */
    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    /**
     * 设置高亮模糊
     */
    public void setBlur(int blurRadius) {
        this.blurRadius = blurRadius;
        //设置画布的软硬件加速模式 并关闭硬件
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);
    }


    public void setLayoutStyles(List<GuidePage> pages) {
        this.pages = pages;
        //默认点击监听：退出引导层
        clickListener = new GuidePage.OnGuideClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
            }
        };

        // Only the page at currentIndex when this runs gets the listener, and its clickable
        // children then close the whole overlay.
        if (this.pages.get(currentIndex) != null) {
            this.pages.get(currentIndex).setClickListener(clickListener);
        }
    }

    public void setPorterDuffMode(PorterDuff.Mode mode) {
        xfermode = new PorterDuffXfermode(mode);
    }

    public void setRectangleRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }


    /**
     * The list is kept by reference, and GuideBuilder clears and refills that same list on each
     * display call.
     */
    public void setViewInfos(List<Highlights.HighlightInfo> highlights) {
        //将多个高亮信息传入
        this.highlights = highlights;
    }
}
