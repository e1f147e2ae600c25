// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth, never rebuilt here):
// told of clicks on the sign-in page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
