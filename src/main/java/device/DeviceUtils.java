package device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device identifiers the request's platform info carries.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device's own id where apps may no longer read the phone's hardware ids: the Android id.
     */
    public static String getDeviceIdentifier(Context context) {
        String id = getAndroidId(context);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
