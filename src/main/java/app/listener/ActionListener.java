/*
 * Callback interface through which a view learns that an action has completed.
 */
package app.listener;

import app.base.view.BaseView;

public interface ActionListener extends BaseView {
    void onActionDone();
}
