/*
 * Opens this app's details page in the system settings from the given activity. Each getInstance
 * call makes a new wrapper, so nothing is cached between screens.
 */
package com.yy.qxqlive.multiproduct.live.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app its permissions.
 */
public class PermissionPageUtils {
    private final Activity activity;

    private PermissionPageUtils(Activity activity) {
        this.activity = activity;
    }

    public static PermissionPageUtils getInstance(Activity activity) {
        return new PermissionPageUtils(activity);
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
