/*
 * Login view that adds a mobile-binding prompt and a login-auth hook whose default does nothing.
 */
package login2;

import app.base.view.UserInfoView;

public interface OneKeyLoginView extends UserInfoView {
    default void showLoginAuth() {
    }
    void showBindMobile(String mobile);
}
