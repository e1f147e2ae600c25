/*
 * View callbacks that update a post's like, delete and audio state by its position.
 */
package app.dynamic3;

import app.base.view.BaseView;

public interface DynamicView extends BaseView {

    void setLikeState(boolean isLike, int pos);

    void setDeleteState(boolean isMine, int pos);

    void setAudioState(boolean isPlaying, int pos);
}
