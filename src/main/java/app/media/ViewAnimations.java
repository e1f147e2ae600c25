/*
 * Plays short view animations: a matching scale-up and scale-down between 1.0 and 1.12 over 450
 * ms, and a half-turn rotation about the view's centre.
 */
package app.media;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ViewAnimations {
    public static void scaleUpBounce(View content, boolean on) {
        // With the flag off nothing runs, so the view keeps whatever scale it already has.
        if (!on) return;
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator ax = ObjectAnimator.ofFloat(content, "scaleX", 1.0f, 1.12f);
        ObjectAnimator ay = ObjectAnimator.ofFloat(content, "scaleY", 1.0f, 1.12f);
        scaleSet.playTogether(ax, ay);
        scaleSet.setDuration(450);
        scaleSet.start();
    }

    public static void scaleDownBounce(View content, boolean on) {
        if (!on) return;
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator ax = ObjectAnimator.ofFloat(content, "scaleX", 1.12f, 1.0f);
        ObjectAnimator ay = ObjectAnimator.ofFloat(content, "scaleY", 1.12f, 1.0f);
        scaleSet.playTogether(ax, ay);
        scaleSet.setDuration(450);
        scaleSet.start();
    }

    public static void rotateIn(ImageView imageView, boolean on) {
        // The pivot uses the current laid-out size; before layout both are 0, so the turn happens
        // about the top-left corner.
        float cx = imageView.getWidth() / 2.0f;
        float cy = imageView.getHeight() / 2.0f;
        // Turns from 180 to 360 degrees, ending upright after 350 ms.
        RotateAnimation rotate = new RotateAnimation(180.0f, 360.0f, cx, cy);
        rotate.setDuration(350);
        imageView.startAnimation(rotate);
    }
}
