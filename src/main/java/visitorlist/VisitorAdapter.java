package visitorlist;

import app.follow.FollowAdapter;

/**
 * Rows of the visitors list.
 */
public class VisitorAdapter extends FollowAdapter {

    public VisitorAdapter(VisitorPresenter presenter) {
        super(presenter);
    }
}
