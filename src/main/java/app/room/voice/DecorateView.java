/*
 * Callbacks for DecoratePresenter: the history list changed, or a decoration was removed.
 */
package app.room.voice;

import app.base.view.BaseView;

/**
 * 所有装扮接口
 */
public interface DecorateView extends BaseView {
    void showDecorates();

    void onDecorateRemoved();
}
