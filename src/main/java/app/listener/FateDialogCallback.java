/*
 * View callback with a single no-argument request to refresh chat content.
 */
package app.listener;

import app.base.view.BaseView;

public interface FateDialogCallback extends BaseView {

    void refreshChat();
}
