/*
 * Runs one runtime-permission request at a time. startRequest records the request code, items,
 * callback and force flag in instance fields, and every later step reads and updates that same
 * state: the system dialog, the EasyPermissions result callbacks, the explanation dialog and the
 * return from app settings. The counters deniedCount and retryCount carry over between calls and
 * decide whether the next attempt shows the system dialog, an explanation dialog or the settings
 * screen; both are reset on a full grant or a cancel. Items flagged necessary decide success,
 * while the others never block a grant. The callback is cleared after its first use, so a later
 * result for the same request cannot report twice.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.CoreTimeUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import listener.ConfirmListener;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import app.base.view.ActivityResultListener;

public class PermissionRequester implements EasyPermissions.PermissionCallbacks, ActivityResultListener {

    /**
     * Field copy of startRequest's forAlwaysRefuse. When true, onPermissionsDenied restarts the
     * request after a necessary item is denied, and requestPendingPermissions passes the value
     * back in.
     */
    public boolean forceSettings = false;

    /**
     * State of the pending request, overwritten by every startRequest; the callback is set to null
     * once it has been notified.
     */
    public PermissionCallback callback;
    public int requestCode;
    public String requestTag;
    public List<PermissionItem> permissions;
    // 连续未同意的次数
    public int deniedCount = 0;

    public int retryCount = 0;// 用于判断不再提醒
    /**
     * The listener the current CoreActivity held when app settings was opened from the dialog; it
     * is put back on the activity when the settings result arrives.
     */
    public ActivityResultListener activityResultListener = null;

    /**
     * Starts as a plain requester; registerInstance replaces it, for example when a
     * PermissionHelper is constructed or a system request is launched.
     */
    public static class RequesterHolder {
        public static PermissionRequester instance = new PermissionRequester();

        public static PermissionRequester setInstance(PermissionRequester requester) {
            instance = requester;
            return instance;
        }

        public static PermissionRequester getInstance() {
            return instance;
        }
    }

    public static PermissionRequester getInstance() {
        return RequesterHolder.getInstance();
    }

    public void registerInstance(PermissionRequester instance) {
        RequesterHolder.setInstance(instance);
    }

    /**
     * Called with the permissions the system granted. If a necessary item is still missing,
     * nothing is reported here and the denial path decides what happens.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permList) {
        if (allGranted(permList)) {
            deniedCount = 0;
            retryCount = 0;
            if (null != callback) {
                callback.onPermissionsGranted(requestCode);
                // callback使用一次后就清空,避免多次请求时计算结果出错
                callback = null;
            }
        }
    }

    /**
     * Returns true unless some necessary item is absent from the granted list, compared
     * case-insensitively. Non-necessary items are ignored, so a list with no necessary items
     * always passes. Example: with necessary RECORD_AUDIO and CAMERA and a granted list of
     * [RECORD_AUDIO], the result is false. Reads the permissions field, so startRequest must have
     * set it.
     */
    public final boolean allGranted(List<String> grantedPermList) {
        boolean allGranted = true;
        for (PermissionItem item : permissions) {
            if (item.necessary) {
                allGranted = false;
                for (String permission : grantedPermList) {
                    if (item.permission.equalsIgnoreCase(permission)) {
                        // 只有必须权限才能被当做grant授权
                        allGranted = true;
                        break;
                    }
                }
                if (!allGranted) {
                    // 必须权限有一个没有被同意即为未同意
                    break;
                }
            }

        }
        return allGranted;
    }

    /**
     * Returns true when the system dialog can still be raised: every missing necessary item must
     * be one for which ActivityCompat reports that a rationale should be shown, meaning it was
     * denied before without blocking further prompts. Any missing necessary item without that flag
     * gives false, as does a missing current activity while something is missing. Held items are
     * skipped, so a fully granted list yields true.
     */
    public final boolean isPermanentlyDenied() {
        boolean hasNecessary = false;
        boolean permanentDenied = true;
        for (PermissionItem item : permissions) {
            if (item.necessary) {
                hasNecessary = true;
            }
            if (hasPermissions(item.permission)) {
                continue;
            }
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            // 缺少的必须权限已无法再弹出系统申请说明
            if (activity == null || item.necessary && !ActivityCompat
                    .shouldShowRequestPermissionRationale(activity, item.permission)) {
                permanentDenied = false;
                break;
            }
        }

        // 有可能全部都是不必须权限
        if (!hasNecessary) {
            // With no necessary items, the first loop fails only on a missing activity, so this
            // pass applies the same rationale rule to every missing item.
            for (PermissionItem item : permissions) {
                if (hasPermissions(item.permission) || RuntimeData.getInstance().getCurrentActivity() != null
                        && ActivityCompat.shouldShowRequestPermissionRationale(RuntimeData.getInstance()
                        .getCurrentActivity(), item.permission)) {
                    continue;
                }
                return false;
            }
        }
        return permanentDenied;
    }

    /**
     * Builds the dialog text. The first entry quotes each item's label plus its description, joins
     * them with '、' and appends a fixed suffix; for example, labels A and B give "A"、"B" followed
     * by the suffix. A second entry naming the settings page is added only when PermissionLabels
     * supplies one. With ignoreGranted, items already held are left out, and if every item is
     * skipped the first entry is the suffix alone.
     */
    public final List<String> buildDeniedMessages(List<PermissionItem> deniedList, boolean ignoreGranted) {
        PermissionLabels labels = new PermissionLabels();
        String permissionList = "";
        for (PermissionItem item : deniedList) {
            if (ignoreGranted
                    && hasPermissions(item.permission)) {
                continue;
            }
            String name = labels.getLabel(item.permission);
            if (!TextUtils.isEmpty(item.description)) {
                name += item.description;
            }

            if (permissionList.length() > 0) {
                permissionList += "、\"" + name + "\"";
            } else {
                permissionList = "\"" + name + "\"";
            }
        }

        String line1Text = permissionList + "权限";
        final String line2Text = labels.getSettingsName();
        List<String> messages = new ArrayList<>(2);
        messages.add(line1Text);
        if (!TextUtils.isEmpty(line2Text)) {
            messages.add("点击下个界面中的\"" + line2Text + "\"进行设置");
        }
        return messages;
    }

    /**
     * Re-runs startRequest with the stored request state; used after the explanation dialog, on
     * return from settings, and for a forced re-request after a denial.
     */
    public final void requestPendingPermissions() {
        startRequest(requestCode, "", permissions, forceSettings, callback);
    }


    /**
     * Entry point for every request. A null or empty list returns without touching the callback.
     * The request state is stored before the all-granted check, so later callbacks refer to this
     * request.
     */
    public void startRequest(int requestCode, String requestTag, List<PermissionItem> permissions,
                             boolean forAlwaysRefuse, PermissionCallback callback) {
        if (permissions == null || permissions.size() == 0) {
            return;
        }
        boolean hasAllPermissions = true;
        for (PermissionItem item : permissions) {
            if (!hasPermissions(item.permission)) {
                hasAllPermissions = false;
                break;
            }
        }
        this.requestCode = requestCode;
        this.requestTag = requestTag;
        this.permissions = permissions;
        this.callback = callback;
        this.forceSettings = forAlwaysRefuse;

        // Everything is already held, so a grant is reported at once without any dialog.
        if (hasAllPermissions) {
            if (null != callback) {
                callback.onPermissionsGranted(requestCode);
                // callback使用一次后就清空
                this.callback = null;
            }
            return;
        }
        MLog.r("申请权限");
        final Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // 先系统请求,必须项未同意和拒绝后则强制给出提示
        if (isPermanentlyDenied()) {
            // A rationale is still available, so attempts alternate between the system dialog and
            // the explanation stage. The first pass sets deniedCount to 0 and falls through to
            // launchSystemRequest below. The second pass sets deniedCount to 1 and resets
            // retryCount, moving on to the dialog.
            retryCount++;
            this.forceSettings = false;
            if (retryCount == 1) {
                deniedCount = 0;
            } else {
                // 多次都拒绝则强制
                deniedCount = 1;
                retryCount = 0;
            }
        } else {
            // No rationale covers both a permission never asked for and one the user has blocked.
            // The first such attempt since the counter was reset shows the system dialog, and
            // later ones go on to the dialog stage. Example: a blocked camera permission on a
            // fresh counter goes 0→1 and launches the system dialog; the next call makes it 2 and
            // reaches the explanation dialog.
            deniedCount++;
            if (deniedCount == 1) {
                launchSystemRequest();
                return;
            }
        }
        if (deniedCount <= 0) {
            launchSystemRequest();
            return;
        }

        // Dialogs and the settings screen need a CoreActivity; without one the call ends with the
        // callback still pending.
        if (!(activity instanceof CoreActivity)) {
            return;
        }

        final CoreActivity coreActivity = (CoreActivity) activity;
        // forAlwaysRefuse skips the dialog and opens app settings with activity request code 1;
        // the result returns through onActivityResult.
        if (forAlwaysRefuse) {
            deniedCount = 0;
            Util.openAppSetting(coreActivity, this, 1);
            return;
        }

        // Only missing items are named. When a settings hint exists, the first message becomes
        // part of the title; otherwise it becomes the message and the title stays empty.
        List<String> messages = buildDeniedMessages(permissions, true);
        String title = "";
        String message = "";
        if (messages.size() == 2) {
            title = messages.get(0);
            message = messages.get(1);
        } else if (messages.size() == 1) {
            message = messages.get(0);
        } else {
            if (null != callback) {
                callback.onForceDenied(requestCode);
                this.callback = null;
            }
            return;
        }
        coreActivity.showAlertDialog(activity.getString(R.string.open_permission) + title, message,
                coreActivity.getString(R.string.to_setting),
                coreActivity.getString(R.string.cancel), new ConfirmListener() {

                    @Override
                    public void confirm(Dialog dialog) {
                        // Rechecks whether the system dialog can still be raised. If it can,
                        // retryCount is reset so that requestPendingPermissions goes back to the
                        // system dialog; otherwise the user is sent to app settings.
                        deniedCount = 0;
                        if (isPermanentlyDenied()) {
                            // 仍可通过系统弹框申请,直接申请
                            retryCount = 0;
                            requestPendingPermissions();
                            return;
                        }
                        coreActivity.showToast(R.string.open_permission_tip);
                        // Keeps the activity's current result listener so that onActivityResult
                        // can put it back after settings; this requester is passed along with code
                        // 1.
                        activityResultListener = coreActivity.getActivityResult();
                        Util.openAppSetting(coreActivity, PermissionRequester.this,
                                1);
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        // Cancelling ends the request; both counters are reset so the next request
                        // starts from the system dialog.
                        deniedCount = 0;
                        retryCount = 0;
                        if (null != callback) {
                            callback.onForceDenied(requestCode);
                            // callback使用一次后就清空
                            PermissionRequester.this.callback = null;
                        }
                    }
                });
    }

    /**
     * Delegates to EasyPermissions with the app context held in RuntimeData; the result is true
     * only if every given permission is held.
     */
    public boolean hasPermissions(String... permissions) {
        return EasyPermissions.hasPermissions(RuntimeData.getInstance().getContext(), permissions);
    }

    public boolean hasPermission(String permission) {
        return hasPermissions(permission);
    }

    /**
     * True when the stored show time falls on the same calendar day as now; the key is shared with
     * saveShowTime.
     */
    public boolean shownToday() {
        long time = SPManager.getInstance().getLong("lancher_show_permission_time");
        return CoreTimeUtil.isSameDay(time, System.currentTimeMillis());
    }

    /**
     * Returns the first item whose permission matches case-insensitively. With onlyNecessary,
     * non-necessary matches are skipped and scanning continues. Returns null if nothing matches;
     * fallback and extra permissions are never matched.
     */
    public final PermissionItem findPermissionItem(String permission, boolean onlyNecessary) {
        PermissionItem findedItem = null;
        for (PermissionItem item : permissions) {
            if (item.permission.equalsIgnoreCase(permission)) {
                if (onlyNecessary && !item.necessary) {
                    continue;
                }
                findedItem = item;
                break;
            }
        }
        return findedItem;
    }

    /**
     * Maps system permission strings back to items and drops those without a match, such as a
     * returned fallback coarse-location entry.
     */
    public final List<PermissionItem> findPermissionItems(List<String> permList, boolean onlyNecessary) {
        List<PermissionItem> deniedList = new ArrayList<>();
        for (String p : permList) {
            // 只有包含在里面的权限才认为是真实的权限
            PermissionItem item = findPermissionItem(p, onlyNecessary);
            if (item != null) {
                deniedList.add(item);
            }
        }
        return deniedList;
    }

    public final void launchSystemRequest() {
        final String[] permArray;
        // Results come back through the shared requester instance, which the activity hands to
        // EasyPermissions, so only one request can be in flight.
        registerInstance(this);
        // Each item contributes its main permission plus any fallback or extra permission, so a
        // location item asks for fine and coarse location together.
        List<String> fullPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            PermissionItem permissionItem = permissions.get(i);
            fullPermissions.add(permissionItem.permission);
            if (!TextUtils.isEmpty(permissionItem.fallbackPermission)) {
                // 额外的一些权限也要查查
                fullPermissions.add(permissionItem.fallbackPermission);
            }
            if (!TextUtils.isEmpty(permissionItem.extraPermission)) {
                // 额外的一些权限也要查查
                fullPermissions.add(permissionItem.extraPermission);
            }
        }
        permArray = new String[fullPermissions.size()];
        for (int i = 0; i < fullPermissions.size(); i++) {
            permArray[i] = fullPermissions.get(i);
        }
        // The stored requestTag is the rationale text, and the current activity hosts the system
        // dialog.
        final PermissionRequest.Builder builder = new PermissionRequest.Builder(RuntimeData.getInstance().getCurrentActivity()
                , requestCode, permArray);
        EasyPermissions.requestPermissions(builder.setRationale(requestTag).build());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the one used when app settings is opened from startRequest or the dialog.
        if (requestCode == 1) {
            if (activityResultListener != null) {
                AppCompatActivity acc = RuntimeData.getInstance().getCurrentActivity();
                if (acc instanceof CoreActivity) {
                    ((CoreActivity) acc).setActivityResult(activityResultListener);
                }
            }
            // 重新继续检查权限
            forceSettings = false;
            requestPendingPermissions();
        }
    }

    /**
     * Called with the permissions the system denied. The caller is told of the denial, with every
     * matched item, only when no necessary item is among them. If a necessary item was denied, the
     * request restarts when forceSettings is set; otherwise the callback stays pending and nothing
     * is reported.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        MLog.r("申请权限被拒");
        // 有必须权限的必须被同意了才允许进入
        List<PermissionItem> denied = findPermissionItems(perms, true);
        List<PermissionItem> deniedAll = findPermissionItems(perms, false);
        if (denied.size() == 0) {
            // 被拒的都不是必须权限,清空
            deniedCount = 0;
            retryCount = 0;
            if (null != callback) {
                callback.onPermissionsDenied(requestCode, deniedAll);
                // callback使用一次后就清空
                callback = null;
            }
        } else if (forceSettings) {
            requestPendingPermissions();
        }
    }

    /**
     * Same as startRequest with forAlwaysRefuse false, so repeated denials lead to the explanation
     * dialog rather than straight to settings.
     */
    public void requestPermissionsNoForce(int requestCode, String requestTag,
                                          List<PermissionItem> permissions, PermissionCallback callback) {
        startRequest(requestCode, requestTag, permissions, false, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions sorts the results and calls back into onPermissionsGranted and
        // onPermissionsDenied on this instance.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Records the current time as today's prompt time, which shownToday reads.
     */
    public void saveShowTime() {
        SPManager.getInstance().putLong("lancher_show_permission_time", System.currentTimeMillis());
    }
}
