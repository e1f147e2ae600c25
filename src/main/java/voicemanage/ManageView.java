package voicemanage;

import app.base.view.BaseView;

/**
 * One voice room management list (the elders or the muted users).
 */
public interface ManageView extends BaseView {

    /** The list is loaded (or a row removed): the empty hint shows when isShowEmpty. */
    void updateEmptyState(boolean isShowEmpty);
}
