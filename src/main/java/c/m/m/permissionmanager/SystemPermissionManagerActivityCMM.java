package c.m.m.permissionmanager;

import c.m.m.activity.PermissionSettingActivityCMM;

/**
 * 系统权限管理: the permission page (PermissionSettingWidget), as PermissionSettingActivityCMM hosts it.
 */
public class SystemPermissionManagerActivityCMM extends PermissionSettingActivityCMM {
}
