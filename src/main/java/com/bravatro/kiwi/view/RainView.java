/*
 * Animates a one-shot shower of cake bitmaps falling from above the view. setRaining builds a
 * fresh set of drops and starts redrawing. Each onDraw moves every drop by its own step and
 * schedules the next frame until all have fallen past the bottom, then hides the view and frees
 * the bitmaps.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rain.RainDrop;

public class RainView extends View
{
    public List<RainDrop> drops;
    public Paint paint;
    public Matrix matrix;
    public Random random;
    /**
     * Gate for onDraw; while false, nothing is drawn and no further frames are requested.
     */
    public boolean raining;

    public RainView(Context context) {
        this(context, null);
    }

    public RainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    public final void initState() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        drops = new ArrayList<>();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(raining == false){
            return;
        }

        boolean isRaining = false;
        for (int i = 0; i < drops.size(); i++) {
            matrix.reset();
            // Scale is set before the translate, so each drop is scaled about its own top-left
            // corner rather than the view origin.
            matrix.setScale(drops.get(i).scale, drops.get(i).scale);
            //按各自步长移动x、y坐标
            drops.get(i).x = drops.get(i).x + drops.get(i).dx;
            drops.get(i).y = drops.get(i).y + drops.get(i).dy;
            // Tests the drop's top edge, so a drop counts as on screen until its top passes the
            // bottom.
            if (drops.get(i).y <= getHeight()) {
                isRaining = true;
            }
            matrix.postTranslate(drops.get(i).x, drops.get(i).y);
            canvas.drawBitmap(drops.get(i).bitmap, matrix, paint);
        }
        if (isRaining) {
            // A single drop still on screen is enough to request another frame.
            postInvalidate();
        }else{
            // setRaining does not change visibility, so the caller must show the view again before
            // the next shower.
            setVisibility(View.GONE);
            recycleDrops();
        }
    }

    public final void initDrops(){
        recycleDrops();
        int[] icons = new int[]{
                R.mipmap.icon_cake_1,
                R.mipmap.icon_cake_2,
                R.mipmap.icon_cake_3,
                R.mipmap.icon_cake_4,
                R.mipmap.icon_cake_5,
                R.mipmap.icon_cake_5,
                R.mipmap.icon_cake_4,
                R.mipmap.icon_cake_3,
                R.mipmap.icon_cake_2,
                R.mipmap.icon_cake_1,
                R.mipmap.icon_cake_1,
                R.mipmap.icon_cake_2,
                R.mipmap.icon_cake_3,
                R.mipmap.icon_cake_4,
                R.mipmap.icon_cake_5,
        };
        int dropsCount = icons.length;

        for (int i = 0; i < dropsCount; i++) {
            RainDrop drop = new RainDrop();
            drop.bitmap = BitmapFactory.decodeResource(getResources(), icons[i]);
            // x falls in [100, width - 101] and y in [-(height - 1), 0], so drops start staggered
            // above the top. nextInt throws unless width > 200 and height > 0, so this needs a
            // laid-out view.
            drop.x = random.nextInt(getWidth()-200)+100;
            drop.y = -random.nextInt(getHeight());
            //每次移动步长
            drop.dy = 12;
            // dx is -2 to 1, a slight sideways drift; scale is 0.80 to 1.19.
            drop.dx = random.nextInt(4)-2;

            drop.scale = ((float) (80 + random.nextInt(40))) / 100;
            drops.add(drop);

        }
    }

    public final void recycleDrops() {
        if (drops != null && drops.size() > 0) {
            for (RainDrop drop : drops) {
                if (!drop.bitmap.isRecycled()) {
                    drop.bitmap.recycle();
                }
            }
            drops.clear();
        }
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
        initDrops();
        postInvalidate();
    }
}
