package com.yy.leopard.business.setting;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * Asks the user to upload a head photo; answers the caller with the request code.
 */
public class SettingUploadHeadActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, int source, int requestCode) {
        Intent intent = new Intent(activity, SettingUploadHeadActivity.class);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getScreenTitle() {
        return "上传头像";
    }
}
