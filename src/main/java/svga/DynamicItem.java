/*
 * Holds per-key overrides for an animation in public string-keyed maps: flags, bitmaps, texts with
 * their paints and layouts, draw callbacks, click handlers and the click areas they record. The
 * getters return these same map objects. Bitmaps can be filled asynchronously: loadImage queues an
 * ImageLoadTask, which downloads and decodes off the calling thread and then posts a BitmapPoster
 * that calls putBitmap. clear empties every map in place and marks the item released.
 */
package svga;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.BoringLayout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.opensource.svgaplayer.SVGAParser;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * 动态数据项，用于支持动画中的动态内容替换
 */
public final class DynamicItem {

    // 标志位映射表
    public HashMap<String, Boolean> flags = new HashMap<>();

    // 位图映射表
    public HashMap<String, Bitmap> bitmaps = new HashMap<>();

    // 文本映射表
    public HashMap<String, String> texts = new HashMap<>();

    // 文本绘制画笔映射表
    public HashMap<String, TextPaint> textPaints = new HashMap<>();

    // 静态布局映射表
    public HashMap<String, StaticLayout> staticLayouts = new HashMap<>();

    // 单行文本布局映射表
    public HashMap<String, BoringLayout> boringLayouts = new HashMap<>();

    // 绘制回调映射表
    public HashMap<String, Function2<Canvas, Integer, Boolean>> drawCallbacks = new HashMap<>();

    // 位置信息映射表
    public HashMap<String, int[]> positions = new HashMap<>();

    // 点击处理器映射表
    public HashMap<String, DialogManager> clickHandlers = new HashMap<>();

    // 动态绘制器映射表
    public HashMap<String, Function4<Canvas, Integer, Integer, Integer, Boolean>> dynamicDrawers = new HashMap<>();

    // 是否已释放资源
    public boolean released = false;

    /**
     * 获取释放状态
     */
    public final boolean isReleased() {
        return released;
    }

    /**
     * 设置释放状态
     */
    public final void setReleased(final boolean value) {
        released = value;
    }

    /**
     * 清空所有数据
     */
    public final void clear() {
        // clear only sets the flag; reusing the item afterwards takes an explicit
        // setReleased(false).
        released = true;

        // Maps are emptied in place rather than replaced, so any map reference obtained earlier
        // from a getter is emptied too.
        flags.clear();
        bitmaps.clear();
        texts.clear();
        textPaints.clear();
        staticLayouts.clear();
        boringLayouts.clear();
        drawCallbacks.clear();
        clickHandlers.clear();
        positions.clear();
        dynamicDrawers.clear();
    }

    /**
     * 获取标志位映射表
     */
    public final HashMap<String, Boolean> getFlags() {
        return flags;
    }

    /**
     * 获取位图映射表
     */
    public final HashMap<String, Bitmap> getBitmaps() {
        return bitmaps;
    }

    /**
     * 获取文本映射表
     */
    public final HashMap<String, String> getTexts() {
        return texts;
    }

    /**
     * 获取文本绘制画笔映射表
     */
    public final HashMap<String, TextPaint> getTextPaints() {
        return textPaints;
    }

    /**
     * 获取静态布局映射表
     */
    public final HashMap<String, StaticLayout> getStaticLayouts() {
        return staticLayouts;
    }

    /**
     * 获取单行文本布局映射表
     */
    public final HashMap<String, BoringLayout> getBoringLayouts() {
        return boringLayouts;
    }

    /**
     * 获取绘制回调映射表
     */
    public final HashMap<String, Function2<Canvas, Integer, Boolean>> getDrawCallbacks() {
        return drawCallbacks;
    }

    /**
     * 获取位置信息映射表
     */
    public final HashMap<String, int[]> getPositions() {
        return positions;
    }

    /**
     * 获取点击处理器映射表
     */
    public final HashMap<String, DialogManager> getClickHandlers() {
        return clickHandlers;
    }

    /**
     * 获取动态绘制器映射表
     */
    public final HashMap<String, Function4<Canvas, Integer, Integer, Integer, Boolean>> getDynamicDrawers() {
        return dynamicDrawers;
    }

    /**
     * 注册点击处理器
     */
    public final void registerClickHandler(final String clickKey) {
        // The handler records each reported click area into positions under the key given to
        // onClickArea, which need not be clickKey.
        final DialogManager dialog = new DialogManager() {

            @Override
            public void onClickArea(final String key, final int x, final int y, final int width, final int height) {
                final HashMap<String, int[]> dict = getPositions();
                // The first report for a key allocates a four-int array; later reports overwrite
                // that same array, so an int[] fetched from positions earlier keeps seeing the
                // latest area.
                if (dict.get(key) == null) {
                    // 创建新的位置信息数组
                    final int[] positionArray = new int[4];
                    // Layout is x, y, width, height: onClickArea("k", 10, 20, 30, 40) stores [10,
                    // 20, 30, 40] under "k".
                    positionArray[0] = x;
                    positionArray[1] = y;
                    positionArray[2] = width;
                    positionArray[3] = height;
                    dict.put(key, positionArray);
                } else {
                    final int[] value = dict.get(key);
                    if (value != null) {
                        // 更新已存在的位置信息
                        value[0] = x;
                        value[1] = y;
                        value[2] = width;
                        value[3] = height;
                    }
                }
            }
        };

        // A second registration for the same key replaces the earlier handler.
        clickHandlers.put(clickKey, dialog);
    }

    /**
     * 加载图片
     */
    public final void loadImage(final String url, final String forKey) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one; the decoded bitmap is posted back to that thread, where putBitmap
        // stores it.
        final Handler handler = new Handler();
        // Download and decoding run on the executor returned here, not on the calling thread.
        SVGAParser.sM7.Xp0().execute(new ImageLoadTask(this, url, handler, forKey));
    }

    /**
     * 放置位图
     */
    public final void putBitmap(final Bitmap bitmap, final String forKey) {
        // An existing bitmap under the same key is replaced.
        bitmaps.put(forKey, bitmap);
    }
}
