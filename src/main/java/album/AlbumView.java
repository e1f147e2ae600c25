package album;

import app.base.view.BaseView;

/**
 * The user's own album page.
 */
public interface AlbumView extends BaseView {

    /**
     * A cell was tapped: a photo's menu, or the trailing add cell (position == album count).
     */
    void showItemMenu(int position);

    /**
     * The list or its pending photos changed (the save button follows the pending ones).
     */
    void updateSaveState(boolean isEmpty);

    void finish();
}
