/*
 * View callbacks reporting whether playback runs, and at which list position.
 */
package app.dynamic2;

import app.base.view.BaseView;

public interface PlayStateListener extends BaseView {
    void onPlayStateChanged(boolean isPlaying, int position);
    void onPlayStateUpdated(boolean isPlaying, int position);

}
