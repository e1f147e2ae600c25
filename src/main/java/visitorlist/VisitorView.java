package visitorlist;

import app.follow.FollowView;

/**
 * View side of the visitors list.
 */
public interface VisitorView extends FollowView {
}
