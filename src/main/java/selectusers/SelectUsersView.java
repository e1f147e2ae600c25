package selectusers;

import app.base.view.BaseView;

/**
 * A users tab of the share picker (friends, followers ... from the tab's url).
 */
public interface SelectUsersView extends BaseView {

    /** The list changed; {@code isEmpty}: show the empty view. */
    void onDataLoaded(boolean isEmpty);

    /** The share went out: leave the picker shortly. */
    void finishDelayed();

    /** The ticked users changed (the activity shows their count). */
    void onSelectionChanged();
}
