package com.yy.leopard.business.setting;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiProvider;
import c.m.m.activity.EditInfoActivityCMM;

/**
 * Changes the user's avatar: the app's edit-info screen, opened on its avatar tip (its "type"
 * temp data); it answers RESULT_OK once the change is saved.
 */
public class SettingUploadHeadActivity {

    public static void openActivity(Activity activity, int source, int requestCode) {
        ApiProvider.getPrimaryApi().putExtra("type", "avatar");
        activity.startActivityForResult(new Intent(activity, EditInfoActivityCMM.class), requestCode);
    }
}
