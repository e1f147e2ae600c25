/*
 * View-side callback interface with one no-argument notification, onDismiss.
 */
package app.listener;

import app.base.view.BaseView;

/**
 * 告诉外部消失
 */
public interface DismissListener extends BaseView {
    void onDismiss();
}
