/*
 * Supplies images for Html.fromHtml to a TextView: each image tag gets an empty UrlDrawable at
 * once, and the real bitmap is put inside it later. Bitmaps come from ApiProvider's loadBitmap
 * callback; when it delivers, the inner drawable and bounds are set and the TextView's text is set
 * again so the layout picks up the new size. In rounded mode (roundPx > 0) a cached file in the
 * image cache folder is read first, and new downloads are saved there as JPEG on the IO pool.
 * Offsets are kept per instance, and createRoundImageWithBorder may replace them on screens below
 * 480 dpi.
 */
package com.app.util;

import app.threadpool.AppExecutors;
import app.api.ApiProvider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.app.model.net.RequestDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HtmlImageGetter implements Html.ImageGetter {

    private TextView container;

    /**
     * Width and height are given in dp and turned into pixels with DisplayHelper.dp2px each time
     * bounds are set.
     */
    private int imgWidth = 0;       //图片宽度
    private int imgHeight = 0;      //图片高度
    private int roundPx = 0;    //图片圆角像素
    private boolean autoAdjust = true;       //图片大小是否自适应
    /**
     * Given in the order left, top, right, bottom: left and top are used as they stand, while
     * right and bottom are added to the pixel width and height. With a width of w px and a height
     * of h px, the bounds become (10, -5, w+10, h-5).
     */
    private int[] drawableOffset = new int[]{10, -5, 10, -5};       //图片的偏移量
    private int[] urlDrawableOffset = new int[]{10, 0, 10, -2};       //对URLDrawable的偏移

    /**
     * 使用默认图片尺寸10x10
     * @param textView 需要显示Html的TextView控件
     */
    public HtmlImageGetter(TextView textView) {
        // Uses 10×10 dp and roundPx stays 0, so images are loaded without rounded corners.
        this(textView, 10, 10);
    }

    /**
     * 指定图片尺寸
     * @param textView 需要显示html的TextView控件
     * @param width 图片宽度
     * @param height 图片高度
     */
    public HtmlImageGetter(TextView textView, int width, int height) {
        container = textView;
        imgWidth = width;
        imgHeight=height;
    }

    /**
     * 圆角模式，如果roundPx 大于0
     * 则采用圆角模式显示图片，圆角值等于roundPx
     * @param textView
     * @param width
     * @param height
     * @param roundPx
     */
    public HtmlImageGetter(TextView textView, int width, int height, int roundPx){
        container = textView;
        imgWidth = width;
        imgHeight=height;
        this.roundPx = roundPx;
    }


    @Override
    public Drawable getDrawable(String source) {
        // The mode is read on each call, so setRoundPx changes how later images are built.
        if(roundPx > 0) {
            return getRoundedCornerDrawable(source);
        } else {
            return getNomalDrawable(source);
        }
    }

    /**
     * 获取不带圆角的Drawable
     * @param source
     * @return
     */
    public Drawable getNomalDrawable(final String source){
        final UrlDrawable urlDrawable = new UrlDrawable();
        BaseUtil.getImageSizeByUrl(source);
        // Returns before the bitmap arrives; until then the UrlDrawable draws nothing.
        ApiProvider.getUserApi().loadBitmap(source, false, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (bitmap != null) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    int width = DisplayHelper.dp2px(imgWidth);
                    int height = DisplayHelper.dp2px(imgHeight);
                    drawable.setBounds(drawableOffset[0], drawableOffset[1], width + drawableOffset[2], height + drawableOffset[3]);
                    urlDrawable.setDrawable(drawable);
                    urlDrawable.setBounds(urlDrawableOffset[0], urlDrawableOffset[1], width + urlDrawableOffset[2], height + urlDrawableOffset[3]);
                    container.invalidate();
                    // Setting the text again makes the TextView lay out its spans once more, so
                    // the new bounds take effect; invalidate alone only redraws.
                    container.setText(container.getText());
                }
            }
        });

        return urlDrawable;
    }

    /**
     * 获取带圆角的Drawable
     * @param source 图片地址
     * @return 带圆角的Drawable
     */
    public Drawable getRoundedCornerDrawable(final String source){
        final UrlDrawable urlDrawable = new UrlDrawable();

        //先尝试从本地加载，如果本地没有再从网络创建
        Bitmap newBitmap = getBitmap(source);
        int width = DisplayHelper.dp2px(imgWidth);
        int height = DisplayHelper.dp2px(imgHeight);
        if( newBitmap != null){
            // Must run before the bounds are set, because on a screen below 480 dpi it replaces
            // both offset arrays and the new values must be used here.
            Drawable drawable = createRoundImageWithBorder(newBitmap);
            drawable.setBounds(drawableOffset[0], drawableOffset[1], width + drawableOffset[2], height + drawableOffset[3]);
            urlDrawable.setDrawable(drawable);
            urlDrawable.setBounds(urlDrawableOffset[0], urlDrawableOffset[1], width + urlDrawableOffset[2], height + urlDrawableOffset[3]);
        } else {
            ApiProvider.getUserApi().loadBitmap(source, false, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if(bitmap != null) {
                        //先保存一份到本地
                        saveBitmap(bitmap, source);
                        Drawable drawable = createRoundImageWithBorder(bitmap);
                        drawable.setBounds(drawableOffset[0], drawableOffset[1], width + drawableOffset[2], height + drawableOffset[3]);
                        urlDrawable.setDrawable(drawable);
                        urlDrawable.setBounds(urlDrawableOffset[0], urlDrawableOffset[1], width + urlDrawableOffset[2], height + urlDrawableOffset[3]);
                        container.invalidate();
                        container.setText(container.getText());
                    }

                }
            });
        }
        return urlDrawable;
    }

    /**
     * 创建带圆角的图像
     * @param bitmap 图片数据
     */
    private Drawable createRoundImageWithBorder(Bitmap bitmap) {
        // 140 / width × 0.3 is 42 / width, so the scaled bitmap is about 42 px wide whatever its
        // source size. For example, a 420 px wide bitmap gets a scale of 0.1.
        float scaleWidth = 140.0f / bitmap.getWidth() * 0.3f;
        float scaleHeight = 140.0f / bitmap.getHeight() * 0.3f;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        RoundedBitmapDrawable roundCornerBitmap = RoundedBitmapDrawableFactory.create(container.getContext().getResources(), resizeBmp);
        roundCornerBitmap.setGravity(Gravity.CENTER);
        roundCornerBitmap.setCornerRadius(roundPx);
        int dpi = DisplayHelper.getDensityDPI(container.getContext());
        //适配小屏幕手机
        if(dpi < 480) {
            // Replacing the fields changes the offsets for this call and for every later image
            // from this getter.
            drawableOffset = new int[]{10, -5, 5, 0};       //图片的偏移量
            urlDrawableOffset = new int[]{15, 0, 15, 5};       //对URLDrawable的偏移
            // Integer math: at 320 dpi the target density is 640 / 3 = 213.
            roundCornerBitmap.setTargetDensity(dpi * 2/3);
        }
        return roundCornerBitmap;
    }

    private Bitmap getBitmap(String url) {
        if(TextUtils.isEmpty(url)) return null;
        File file = new File(getFileName(url));
        if (file.exists()) {
            return ImageUtil.loadFile(file.getAbsolutePath());
        }
        return null;
    }

    private String getFileName(String url){
        // The cache name comes from the URL's last path segment with ".temp" added, so URLs that
        // share a final segment map to the same file.
        return FileUtil.getImageCachePath() + "/" + FileUtil.getFileNameByUrl(url)+  ".temp";
    }


    /**
     * Serves as a holder returned before the image exists: it draws nothing until setDrawable
     * gives it a drawable, and it has no bitmap of its own.
     */
    public class UrlDrawable extends BitmapDrawable{

        private Drawable drawable;

        private UrlDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            if(drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable){
            this.drawable = drawable;
        }

    }


    /**
     * 保存图片到指定文件
     * @param bitmap 图片数据
     * @param url 图片地址
     */
    public void saveBitmap(final Bitmap bitmap, final String url){
        if(bitmap == null) return;
        // Runs on the IO pool so the UI thread does not wait on disk writes. Write failures are
        // swallowed, and the only effect is that a later call loads from the network again.
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(getFileName(url));
                    if(!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    // Saved as JPEG at quality 100 even though the name ends in ".temp"; getBitmap
                    // reads it back through ImageUtil.loadFile.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                }
            }
        });

    }

    public void setDrawableOffset(int[] drawableOffset) {
        // The array is stored as given and not copied, and createRoundImageWithBorder may replace
        // it on screens below 480 dpi.
        this.drawableOffset = drawableOffset;
    }

    public void setRoundPx(int roundPx) {
        this.roundPx = roundPx;
    }

    public void setUrlDrawableOffset(int[] urlDrawableOffset) {
        this.urlDrawableOffset = urlDrawableOffset;
    }



}
