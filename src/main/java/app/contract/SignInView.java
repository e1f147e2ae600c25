/*
 * Callbacks for showing the sign-in list and the result of a successful sign-in.
 */
package app.contract;

import app.base.view.BaseView;

import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;

/**
 * The daily sign-in dialog.
 */
public interface SignInView extends BaseView {

    void showSignInList(SignInListP signInList);

    void onSignInSucceed(SignIn signIn);
}
