// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// the SDK's toast helper.
package com.bytedance.msdk.api;

import android.content.Context;
import android.widget.Toast;

public class TToast {
    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
