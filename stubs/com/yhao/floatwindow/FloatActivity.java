// Stand-in for the FloatWindow library (com.yhao.floatwindow, not served by Maven Central): asks for
// the draw-over-other-apps permission through request(): the listener hears onSuccess
// when the permission is held; otherwise the system's overlay settings page of this package is opened
// and the listener hears onFail.
package com.yhao.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class FloatActivity {
    public static void request(Context context, PermissionListener listener) {
        if (Settings.canDrawOverlays(context)) {
            listener.onSuccess();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no settings screen to open
        }
        listener.onFail();
    }
}
