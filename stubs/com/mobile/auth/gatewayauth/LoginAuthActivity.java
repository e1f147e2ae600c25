// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth, never rebuilt here):
// the SDK's sign-in page; it is never opened here because no carrier gateway answers.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
