package fate;

import app.base.view.BaseView;

/**
 * View side of the today's-fate dialog (the users the app suggests to greet).
 */
public interface FateDialogCallback extends BaseView {

    /** the greeting went out: close the dialog */
    void closeFate();
}
