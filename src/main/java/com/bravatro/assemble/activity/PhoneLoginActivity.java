package com.bravatro.assemble.activity;

import android.os.Bundle;

/**
 * The login screen opened straight on phone-number login.
 */
public class PhoneLoginActivity extends LoginActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        loginWidget.showPhoneLoginDialog("phone");
    }
}
