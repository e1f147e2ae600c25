/*
 * Receives the outcome of a permission request: a full grant, a denial with the affected items, or
 * a forced denial, each tagged with its request code.
 */
package app.permission;

import java.util.List;

public interface PermissionCallback {

    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode, List<PermissionItem> perms);

    void onForceDenied(int requestCode);
}
