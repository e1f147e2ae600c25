/*
 * Callbacks the presenter uses for the empty state and a chosen word.
 */
package pellatix.ui;

import app.base.view.BaseView;

import com.app.model.protocol.bean.PellaTix;

public interface WidgetView extends BaseView {
    void showEmpty(boolean empty);

    void onWordSelected(PellaTix word);
}
