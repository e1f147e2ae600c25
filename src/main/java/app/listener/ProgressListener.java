/*
 * Callback reporting progress as two integers, a length and a remaining amount.
 */
package app.listener;

import app.base.view.BaseView;

public interface ProgressListener extends BaseView {
    void onProgressChanged(int length, int remaining);
}
