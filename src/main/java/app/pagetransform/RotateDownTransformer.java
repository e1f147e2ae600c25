/*
 * Rotates each page about its horizontal centre axis by position × 180 degrees (0.25 gives 45) and
 * sets alpha 0 beyond ±90, i.e. past half a page.
 */
package app.pagetransform;

import android.view.View;

import viewhelper.ViewAnimator;

public class RotateDownTransformer extends PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        float rotation = position * 180.0f;
        ViewAnimator.setAlpha(view, (rotation > 90.0f || rotation < -90.0f) ? 0.0f : 1.0f);
        ViewAnimator.setPivotY(view, ((float) view.getHeight()) * 0.5f);
        ViewAnimator.setPivotX(view, ((float) view.getWidth()) * 0.5f);
        ViewAnimator.setRotationX(view, rotation);
    }
}
