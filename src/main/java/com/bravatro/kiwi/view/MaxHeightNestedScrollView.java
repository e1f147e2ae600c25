/*
 * A NestedScrollView that is never measured taller than maxHeight. readStyleAttributes takes the
 * cap from an XML dimension attribute, defaulting to 400 dp, and onMeasure rewrites the height
 * spec before the parent class measures. The one-argument constructor skips the attribute read, so
 * there the cap stays at the field's 400, used as raw pixels.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import com.app.util.DisplayHelper;
import com.bravatro.kiwi.R;

public class MaxHeightNestedScrollView extends NestedScrollView {

    public float maxHeight = 400;

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView);
        maxHeight = array.getDimension(R.styleable.MaxHeightNestedScrollView_snn_maxHeight, DisplayHelper.dp2px(400));
        final float minHeight = array.getDimension(R.styleable.MaxHeightNestedScrollView_snn_minHeight, DisplayHelper.dp2px(120));
        Log.d("snn", "mMaxHeight :  " + maxHeight);
        // The TypedArray is recycled once the values are read and must not be touched afterwards.
        array.recycle();
    }

    public MaxHeightNestedScrollView(Context context) {
        super(context);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);

    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY and AT_MOST clamp the size to maxHeight and keep the mode, so EXACTLY stays exact at
        // the capped size; UNSPECIFIED becomes AT_MOST maxHeight.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            if (height > maxHeight) {
                // The int cast truncates: a cap of 600.8 px with a parent offering EXACTLY 900
                // yields EXACTLY 600.
                height = (int) maxHeight;
            }

        } else if (mode == MeasureSpec.UNSPECIFIED) {
            // Whatever size the parent passed is ignored here, so even a size of 0 with
            // UNSPECIFIED becomes AT_MOST maxHeight.
            height = (int) maxHeight;
            mode = MeasureSpec.AT_MOST;

        } else if (mode == MeasureSpec.AT_MOST) {
            if (height > maxHeight) {
                height = (int) maxHeight;
            }

        }
        Log.d("snn", "heightSize :  " + height);
        // Passes the mode (AT_MOST for UNSPECIFIED) with the clamped size, e.g. AT_MOST 900 with a 600 cap becomes
        // AT_MOST 600.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));


    }
}
