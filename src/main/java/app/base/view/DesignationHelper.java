/*
 * Static designation hooks for a RoomItemView; both method bodies are empty, so calls do nothing.
 */
package app.base.view;

import com.app.model.protocol.bean.Designation;

/**
 * 默认为空实现
 */
public final class DesignationHelper {

    public static void showDesignation(RoomItemView view, Designation designation) {
    }

    public static void setDesignationVisible(RoomItemView view, boolean visible) {
    }
}
