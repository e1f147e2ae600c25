/*
 * Callback contract through which the presenter delivers a freshly loaded user.
 */
package app.personal;

import app.base.view.BaseView;

import com.app.model.protocol.bean.User;

public interface PersonalView extends BaseView {
    void onUserLoaded(User user);
}
