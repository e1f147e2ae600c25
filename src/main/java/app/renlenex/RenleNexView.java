package app.renlenex;

import app.base.view.BaseView;

/**
 * Receives row taps, avatar taps and empty-list state from RenleNexPresenter.
 */
public interface RenleNexView extends BaseView {
    void onAvatarClick(int i);

    void onItemClick(int i);

    void updateEmptyState(boolean isEmpty, int position);
}
