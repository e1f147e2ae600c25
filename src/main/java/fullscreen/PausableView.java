package fullscreen;

import app.base.view.BaseView;

/**
 * View contract of the full-screen video player.
 */
public interface PausableView extends BaseView {

    /** pauses the video being played */
    void pausePlayback();
}
