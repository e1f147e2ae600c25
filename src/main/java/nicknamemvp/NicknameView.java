package nicknamemvp;

import app.base.view.BaseView;

/**
 * View contract of the nickname editing screen; the edited name goes back to the host activity
 * as its result.
 */
public interface NicknameView extends BaseView {
}
