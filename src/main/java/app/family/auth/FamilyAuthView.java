/*
 * Callbacks the family authorization presenter uses to refresh its screen.
 */
package app.family.auth;

import app.base.view.BaseView;

public interface FamilyAuthView extends BaseView {

    void onMembersReset();

    void showEmptyState(boolean show);
}
