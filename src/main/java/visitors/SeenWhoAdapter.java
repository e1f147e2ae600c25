package visitors;

import visitorlist.VisitorAdapter;

/**
 * Rows of the who-saw-me list (the visitors rows). They play nothing, so there is never anything
 * to pause or release.
 */
public class SeenWhoAdapter extends VisitorAdapter {

    public SeenWhoAdapter(SeenWhoPresenter presenter) {
        super(presenter);
    }

    public boolean isActive() {
        return false;
    }

    public void pause() {
    }

    public void release() {
    }
}
