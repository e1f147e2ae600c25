/*
 * Lets the presenter ask the screen to redraw one settings row.
 */
package generalsetting;

import app.base.view.BaseView;

public interface GeneralSettingView extends BaseView {

    void refreshItem(int position);

}
