package guard;

import com.app.util.BaseUtil;

/**
 * Drops a repeated tap: true when the call comes within the app's fast-click window after the
 * last accepted one (BaseUtil.isFastDoubleClick).
 */
public class CallFrequencyGuard {

    public static boolean isTooFrequent() {
        return BaseUtil.isFastDoubleClick();
    }

    public static boolean isFastClick() {
        return BaseUtil.isFastDoubleClick();
    }

    public static boolean isLimited() {
        return BaseUtil.isFastDoubleClick();
    }

    public static boolean isTooFast() {
        return BaseUtil.isFastDoubleClick();
    }
}
