package c.m.m.permissionmanager;

import c.m.m.activity.PermissionSettingActivityCMM;

/**
 * 系统权限管理: the permission page (EwkoPermissionSettingWidget), as PermissionSettingActivityCMM hosts it.
 */
public class SystemPermissionManagerActivityCMM extends PermissionSettingActivityCMM {
}
