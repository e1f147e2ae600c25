/*
 * Drawable that paints one frame of a PageNavigator animation at a time through a FrameRenderer
 * built from the same item and its DynamicItem overrides. The owner drives it by setting
 * currentFrame and paused. Each of these setters invalidates only when the value changes, and draw
 * renders nothing while paused, which is the initial state. release pauses, stops any playing
 * sounds and clears the animation and dynamic data.
 */
package svga;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.widget.ImageView;

import drawer.FrameRenderer;

import audio.SoundEntry;

/**
 * 支持 SVGA 动画绘制的 Drawable
 */
public final class SvgaDrawable extends Drawable {

    public final PageNavigator videoItem;

    public final DynamicItem dynamicItem;

    public boolean paused;

    public int currentFrame;

    public final FrameRenderer renderer;

    // 保存 ScaleType
    public ImageView.ScaleType scaleType;

    public SvgaDrawable(final PageNavigator videoItem, final DynamicItem dynamicItem) {
        super();

        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
        // Starts paused, so nothing is drawn until setPaused(false) is called.
        this.paused = true;
        this.scaleType = ImageView.ScaleType.MATRIX;

        this.renderer = new FrameRenderer(videoItem, dynamicItem);
    }

    /**
     * Uses a new, empty DynamicItem, so no per-key overrides are set.
     */
    public SvgaDrawable(final PageNavigator videoItem) {
        this(videoItem, new DynamicItem());
    }

    /**
     * 获取动画数据项
     */
    public final PageNavigator getVideoItem() {
        return videoItem;
    }

    /**
     * 获取动态数据项
     */
    public final DynamicItem getDynamicItem() {
        return dynamicItem;
    }

    /**
     * 获取当前帧
     */
    public final int getCurrentFrame() {
        return currentFrame;
    }

    /**
     * 设置当前帧
     *
     * @param value 要设置的帧索引
     */
    public final void setCurrentFrame(final int value) {
        // An unchanged value returns early, avoiding a redundant redraw request.
        if (currentFrame == value) {
            return;
        }
        currentFrame = value;
        invalidateSelf();
    }

    /**
     * 设置暂停状态
     *
     * @param value true 表示暂停，false 表示播放
     */
    public final void setPaused(final boolean value) {
        if (paused == value) {
            return;
        }
        paused = value;
        invalidateSelf();
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Pausing first makes later draw calls return early instead of rendering the data cleared
        // below.
        setPaused(true);

        // 释放音频资源
        for (final SoundEntry soundEntry : videoItem.getSoundEntries()) {
            // A null play id means there is nothing to stop; each entry's id is reset to null
            // either way.
            final Number soundID = soundEntry.getPlayId();
            if (soundID != null) {
                final int id = soundID.intValue();
                final SoundPool soundPool = videoItem.getSoundPool();
                if (soundPool != null) {
                    soundPool.stop(id);
                }
            }
            soundEntry.setPlayId(null);
        }
        videoItem.clear();

        // 清理动态数据
        final DynamicItem drawer = renderer.getDynamicItem();
        if (drawer != null) {
            drawer.clear();
        }

        final PageNavigator item = renderer.getVideoItem();
        if (item != null) {
            item.clear();
        }
    }

    /**
     * 设置缩放类型
     *
     * @param value 要设置的缩放类型
     */
    public final void setScaleType(final ImageView.ScaleType value) {
        // No invalidate here; the new scale type takes effect on the next draw.
        scaleType = value;
    }

    @Override
    public int getOpacity() {
        // Reports TRANSPARENT; setAlpha and setColorFilter below do nothing, so alpha and color
        // filters have no effect.
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
    }

    @Override
    public void draw(final Canvas canvas) {
        if (paused) {
            return;
        }

        if (canvas != null) {
            renderer.drawFrame(canvas, currentFrame, scaleType);
        }
    }
}
