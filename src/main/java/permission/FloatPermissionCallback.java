package permission;

import com.yhao.floatwindow.PermissionListener;

/**
 * Result of asking for the floating-window permission (the FloatWindow library's listener).
 */
public interface FloatPermissionCallback extends PermissionListener {
}
