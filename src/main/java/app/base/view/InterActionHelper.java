/*
 * Static hooks for showing, hiding, resetting or clearing interaction content on an
 * InteractionView; every method body is empty, so calling any of them changes nothing.
 */
package app.base.view;

import com.app.model.protocol.bean.InterAction;

/**
 * 默认为空实现
 */
 public final class InterActionHelper {
    public static void showInterAction(InteractionView view, InterAction interAction) {
    }

    public static void hideInterAction(InteractionView view, InterAction interAction) {
    }

    public static void showInterActionResult(InteractionView view, InterAction interAction) {
    }

    public static void resetInterAction(InteractionView view) {
    }

    public static void clearInterAction(InteractionView view) {
    }
}
