/*
 * View contract that extends BaseView and adds no members of its own.
 */
package app.settings;

import app.base.view.BaseView;

public interface MvpView extends BaseView {

}
