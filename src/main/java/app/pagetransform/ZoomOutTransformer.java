/*
 * Shrinks pages toward 85% as they move off centre, fades them down to half opacity, and shifts
 * each toward the centre with translationX.
 */
package app.pagetransform;

import android.view.View;

import viewhelper.ViewAnimator;

public class ZoomOutTransformer extends PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position >= -1.0f || position <= 1.0f) {
            int height = view.getHeight();
            // Scale follows 1 - |position| but never drops below 0.85, which it reaches at
            // |position| 0.15.
            float max = Math.max(0.85f, 1.0f - Math.abs(position));
            float shrink = 1.0f - max;
            float vertMargin = (((float) height) * shrink) / 2.0f;
            float horzMargin = (shrink * ((float) view.getWidth())) / 2.0f;
            ViewAnimator.setPivotY(view, ((float) height) * 0.5f);
            if (position < 0.0f) {
                ViewAnimator.setTranslationX(view, horzMargin - (vertMargin / 2.0f));
            } else {
                ViewAnimator.setTranslationX(view, (-horzMargin) + (vertMargin / 2.0f));
            }
            ViewAnimator.setScaleX(view, max);
            ViewAnimator.setScaleY(view, max);
            // Alpha maps scale 0.85..1 linearly onto 0.5..1; at position 0.1 scale is 0.9 and
            // alpha is about 0.67.
            ViewAnimator.setAlpha(view, (((max - 0.85f) / 0.14999998f) * 0.5f) + 0.5f);
        }
    }
}
