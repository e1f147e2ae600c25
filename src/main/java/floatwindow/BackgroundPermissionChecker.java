package floatwindow;

/**
 * The floating-window permission check under this package's name (permission.BackgroundPermissionChecker).
 */
public class BackgroundPermissionChecker extends permission.BackgroundPermissionChecker {
}
