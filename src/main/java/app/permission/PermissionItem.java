package app.permission;

/**
 * One permission of a request. A necessary item must be granted before the request counts as
 * granted; fallbackPermission and extraPermission are asked for in the same system dialog.
 */
public class PermissionItem {
    public String permission;
    public String name;
    public String description;
    public boolean necessary;
    public String fallbackPermission;
    public String extraPermission;

    public PermissionItem(String permission, String name, boolean necessary) {
        this.permission = permission;
        this.name = name;
        this.necessary = necessary;
    }
}
