// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth, never rebuilt here):
// a view to add to the sign-in page.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    public final View view;
    public final int rootViewId;
    public final CustomInterface customInterface;

    AuthRegisterViewConfig(Builder b) {
        view = b.view;
        rootViewId = b.rootViewId;
        customInterface = b.customInterface;
    }

    public static class Builder {
        View view;
        int rootViewId;
        CustomInterface customInterface;

        public Builder setView(View view) { this.view = view; return this; }
        public Builder setRootViewId(int id) { this.rootViewId = id; return this; }
        public Builder setCustomInterface(CustomInterface ci) { this.customInterface = ci; return this; }
        public AuthRegisterViewConfig build() { return new AuthRegisterViewConfig(this); }
    }
}
