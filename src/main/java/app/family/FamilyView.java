/*
 * Screen callbacks the family chat presenter calls after successful quit and update.
 */
package app.family;

import app.base.view.BaseView;

public interface FamilyView extends BaseView {
    void onQuitSuccess();

    void onUpdateSuccess();
}
