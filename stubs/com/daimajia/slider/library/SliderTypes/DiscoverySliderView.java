// Stand-in for the banner slide of AndroidImageSlider (com.daimajia.slider, served only built on
// the old support library): one full-size image with a loading bar, shown through SliderItem.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daimajia.slider.library.R;

import slider.view.SliderItem;

public class DiscoverySliderView extends SliderItem {

    public DiscoverySliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout v = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(scaleType);
        v.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ProgressBar loading = new ProgressBar(getContext());
        loading.setId(R.id.loading_bar);
        v.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        display(v, image);
        return v;
    }
}
