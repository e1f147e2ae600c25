package com.yy.leopard.business.msg.favor.swpie;

import android.animation.AnimatorListenerAdapter;

public class AnimationUtils {
    /**
     * An animator listener for the steps a caller needs, mostly the end.
     */
    public abstract static class AnimationEndListener extends AnimatorListenerAdapter {
    }
}
