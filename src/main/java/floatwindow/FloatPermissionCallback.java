package floatwindow;

/**
 * The floating-window permission result under this package's name (permission.FloatPermissionCallback).
 */
public interface FloatPermissionCallback extends permission.FloatPermissionCallback {
}
