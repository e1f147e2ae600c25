package svga;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Animation events of an SVGA view. Every event has an empty default, so a caller overrides only
 * the ones it reacts to (most react to onFinished).
 */
public interface SvgaCallback extends SVGACallback {

    default void onStart() {
    }

    @Override
    default void onPause() {
    }

    @Override
    default void onFinished() {
    }

    @Override
    default void onRepeat() {
    }

    /**
     * The library reports progress as onStep; callers that listen under the names onProgress or
     * onFrame get it there.
     */
    @Override
    default void onStep(int frame, double percentage) {
        onProgress(frame, percentage);
    }

    default void onProgress(int frame, double percentage) {
        onFrame(frame, percentage);
    }

    default void onFrame(int frame, double percentage) {
    }
}
