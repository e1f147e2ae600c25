package account;

import app.base.view.BaseView;

/**
 * The delete-account screen as its presenter sees it.
 */
public interface AccountView extends BaseView {
}
