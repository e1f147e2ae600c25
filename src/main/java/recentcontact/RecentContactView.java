package recentcontact;

import app.base.view.BaseView;

/**
 * The "recent contacts" tab of the share picker.
 */
public interface RecentContactView extends BaseView {

    /** The list changed; {@code isEmpty}: show the empty view. */
    void onDataChanged(boolean isEmpty);

    /** The share went out: leave the picker shortly. */
    void finishDelayed();

    /** The ticked contacts changed (the activity shows their count). */
    void updateSelectedCount();
}
