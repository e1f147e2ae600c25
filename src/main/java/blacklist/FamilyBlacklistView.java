/*
 * Screen callbacks the blacklist presenter invokes, keyed by row position.
 */
package blacklist;

import app.base.view.BaseView;

public interface FamilyBlacklistView extends BaseView {
	void setEmpty(boolean empty);
    void openProfile(int position);
    void showItemDetail(int position);
}
