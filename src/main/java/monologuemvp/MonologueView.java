package monologuemvp;

import app.base.view.BaseView;

/**
 * View contract of the monologue editing screen.
 */
public interface MonologueView extends BaseView {

    /** the monologue was saved: hand the text back to the host activity */
    void returnResult();
}
