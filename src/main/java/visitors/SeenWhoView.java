package visitors;

import visitorlist.VisitorView;

/**
 * View side of the who-saw-me list: the visitors list told as one change callback.
 */
public interface SeenWhoView extends VisitorView {

    /**
     * position -1: the whole list changed, else that row; needRefreshLoadView: show the empty text.
     */
    void onDataChanged(boolean needRefreshLoadView, int position);

    @Override
    default void onFinishRefresh() {
    }

    @Override
    default void showEmpty(boolean show) {
        onDataChanged(show, -1);
    }
}
