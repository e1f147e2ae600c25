/*
 * Page transform where the page to the right fades and shrinks while staying in place, and pages
 * at or left of centre are shown unchanged.
 */
package app.pagetransform;

import android.view.View;

import viewhelper.ViewAnimator;

public class DepthTransformer extends PageTransformer {
    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void transformPage(View view, float position) {
        // Pages at or left of centre are reset to identity and made fully opaque.
        if (position <= 0.0f) {
            ViewAnimator.setAlpha(view, 1.0f);
            ViewAnimator.setTranslationX(view, 0.0f);
            ViewAnimator.setScaleX(view, 1.0f);
            ViewAnimator.setScaleY(view, 1.0f);
        } else if (position <= 1.0f) {
            // Scale runs from 1 at position 0 to 0.75 at 1. At 0.5 scale is 0.875 and alpha 0.5,
            // and a translationX of minus half the width cancels the page's offset.
            float scale = 0.75f + (0.25f * (1.0f - Math.abs(position)));
            ViewAnimator.setAlpha(view, 1.0f - position);
            ViewAnimator.setPivotY(view, ((float) view.getHeight()) * 0.5f);
            ViewAnimator.setTranslationX(view, ((float) view.getWidth()) * (-position));
            ViewAnimator.setScaleX(view, scale);
            ViewAnimator.setScaleY(view, scale);
        }
    }
}
