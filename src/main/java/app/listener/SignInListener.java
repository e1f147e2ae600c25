/*
 * Callbacks for a loaded sign-in list and for a successful sign-in, which delivers the SignIn
 * record.
 */
package app.listener;

import app.base.view.BaseView;

import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;

public interface SignInListener extends BaseView{

    void onSignInList(SignInListP signInListP);

    void onSignInSuccess(SignIn signIn);
}
