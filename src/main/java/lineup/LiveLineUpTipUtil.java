package lineup;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Tells the user that lining up opens only at live time, showing when that is.
 */
public final class LiveLineUpTipUtil {

    private LiveLineUpTipUtil() {
    }

    public static void showTip(Activity activity, String liveTime) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(liveTime)) {
            return;
        }
        Toast.makeText(activity, liveTime, Toast.LENGTH_LONG).show();
    }
}
