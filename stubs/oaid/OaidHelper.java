// Stand-in for the OAID (anonymous device id) SDK (oaid, never rebuilt here): no id provider is
// present, so the callback is told "not supported" with an empty id.
package oaid;

import android.content.Context;

public class OaidHelper {
    public interface OaidCallback {
        void onOaid(boolean support, String id);

        void onAaid(boolean support, String id);

        void onVaid(boolean support, String id);
    }

    private final OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void start(Context context) {
        if (callback != null) {
            callback.onOaid(false, "");
            callback.onAaid(false, "");
            callback.onVaid(false, "");
        }
    }
}
