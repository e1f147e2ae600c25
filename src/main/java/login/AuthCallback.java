/*
 * Receives events from a login flow built on PhoneNumberAuthHelper: errors, view readiness,
 * cancel, dismiss, token results, finish and success.
 */
package login;

import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public interface AuthCallback {
    void onError(String report);

    void onViewReady(View mRootView);

    void onCancel();

    /**
     * The user left the one-key login page without finishing.
     */
    void onDismiss();

    /**
     * Does nothing by default, so implementers override it only if they handle switching.
     */
    default void onSwitch() {
    }

    void onTokenResult(String content, Object extra, PhoneNumberAuthHelper phoneNumberAuthHelper);

    void onFinish();

    void onSuccess(String code);
}
