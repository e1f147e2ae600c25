/*
 * SVGA view that resizes itself to the loaded animation's own size. It overrides the onVideoLoaded
 * hook that SVGAImageView calls on each successful parse, before playback starts.
 */
package com.app.svga;

import com.opensource.svgaplayer.SVGAVideoEntity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AutoSvgaImageView extends SVGAImageView {
    public AutoSvgaImageView(Context context) {
        super(context);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onVideoLoaded(SVGAVideoEntity videoEntity) {
        super.onVideoLoaded(videoEntity);
        // getLayoutParams returns null before the view is attached to a parent, so new layout
        // params are created in that case.
        if (videoEntity != null) {
            // Reusing the current params keeps any parent-specific subclass, such as margins, and
            // changes only width and height.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The video size is a floating value truncated to whole pixels, so a width of 300.7
            // becomes 300.
            layoutParams.width = (int) videoEntity.getVideoSize().getWidth();
            layoutParams.height = (int) videoEntity.getVideoSize().getHeight();
            setLayoutParams(layoutParams);
        }
    }
}
